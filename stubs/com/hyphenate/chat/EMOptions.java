// Stand-in for the Hyphenate (Easemob) chat SDK 3.x options (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

public class EMOptions {
    private boolean autoLogin = true;

    /** With auto login, EMClient.init signs the last user in again. */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }
}
