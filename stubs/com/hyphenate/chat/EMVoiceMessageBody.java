// Stand-in for the Hyphenate (Easemob) chat SDK 3.x voice body (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    /** Length in seconds. */
    public int getLength() {
        return length;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("kind", "voice").put("localUrl", getLocalUrl()).put("length", length);
    }
}
