// Stand-in for the Hyphenate (Easemob) chat SDK 3.x message body (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bodies are saved as JSON by EMChatManager.
 */
public abstract class EMMessageBody {
    abstract JSONObject toJson() throws JSONException;

    static EMMessageBody fromJson(JSONObject o) throws JSONException {
        String kind = o.getString("kind");
        switch (kind) {
            case "txt":
                return new EMTextMessageBody(o.getString("message"));
            case "cmd":
                return new EMCmdMessageBody(o.getString("action"));
            case "image":
                return new EMImageMessageBody(new java.io.File(o.getString("localUrl")));
            case "voice":
                return new EMVoiceMessageBody(new java.io.File(o.getString("localUrl")), o.optInt("length"));
            case "video":
                return new EMVideoMessageBody(o.getString("localUrl"), o.optString("thumb", null), o.optInt("length"), o.optLong("size"));
            default:
                return new EMNormalFileMessageBody(new java.io.File(o.getString("localUrl")));
        }
    }
}
