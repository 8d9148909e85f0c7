/*
 * Holds four string values in public fields that are read and written directly, with no accessors.
 */
package com.dorromex.yiguo.bean;

public class FSBean22 {

    public String is_vip;
    public String vip_burn_time;
    public String second;
    public String is_state;

}
