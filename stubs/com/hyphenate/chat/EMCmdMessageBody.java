// Stand-in for the Hyphenate (Easemob) chat SDK 3.x command body (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("kind", "cmd").put("action", action);
    }
}
