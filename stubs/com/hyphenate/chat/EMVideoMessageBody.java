// Stand-in for the Hyphenate (Easemob) chat SDK 3.x video body (the SDK needs native libraries and a chat server that can't be had).
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String localThumb;
    private final int duration;
    private final long videoFileLength;

    public EMVideoMessageBody(String videoFilePath, String thumbPath, int duration, long videoFileLength) {
        super(new File(videoFilePath));
        this.localThumb = thumbPath;
        this.duration = duration;
        this.videoFileLength = videoFileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("kind", "video").put("localUrl", getLocalUrl()).put("thumb", localThumb)
                .put("length", duration).put("size", videoFileLength);
    }
}
