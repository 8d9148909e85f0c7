// Stand-in for the Hyphenate (Easemob) chat SDK 3.x file body (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {
    public EMNormalFileMessageBody(File file) {
        super(file);
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("kind", "file").put("localUrl", getLocalUrl());
    }
}
