/*
 * Robot chat account; only the username is set, through EaseUser's constructor.
 */
package com.dorromex.yiguo.ease;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * A chat robot account; messages to a robot carry the "em_robot_message" attribute.
 */
public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username);
    }
}
