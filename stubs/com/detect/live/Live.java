// Stand-in for the liveness SDK's native silent-liveness engine (its JNI engine can't load here):
// loading succeeds when the model asset is packaged.
package com.detect.live;

import android.content.res.AssetManager;

import java.io.InputStream;

public class Live {
    static final String MODEL_ASSET = "model.bin";

    /** Loads the liveness model from the app's assets: 0 on success, -1 if the asset is missing. */
    public int loadModel(AssetManager assets) {
        if (assets == null) return -1;
        try (InputStream in = assets.open(MODEL_ASSET)) {
            return in.read() >= 0 ? 0 : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
