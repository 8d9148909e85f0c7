// Stand-in for EaseUI 3.x constants (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /** Fragment argument keys of EaseChatFragment: the peer (or group) id and the chat type (default single). */
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
}
