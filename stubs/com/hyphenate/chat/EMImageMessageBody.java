// Stand-in for the Hyphenate (Easemob) chat SDK 3.x image body (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("kind", "image").put("localUrl", getLocalUrl());
    }
}
