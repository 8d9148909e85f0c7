// Stand-in for the Hyphenate (Easemob) chat SDK 3.x group manager (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

/**
 * Groups live on the chat server, so there are none to load.
 */
public class EMGroupManager {
    EMGroupManager() {
    }

    /**
     * An empty body here, unlike the SDK, which loads the locally stored groups into memory.
     */
    public void loadAllGroups() {
    }
}
