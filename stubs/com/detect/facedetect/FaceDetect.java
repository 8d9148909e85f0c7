// Stand-in for the liveness SDK's native face detector (its JNI engine can't load here): loading
// succeeds when the model files are in place; with no engine, detection finds no face.
package com.detect.facedetect;

import java.io.File;

public class FaceDetect {
    static final String CASCADE_FILE = "haarcascade_frontalface_alt2.xml";
    static final String MODEL_FILE = "model.bin";

    /** Loads the face model from path (the folder AssetUtils.copyModels fills, or one model file): 0 on success, -1 if missing. */
    public int a(String path) {
        if (path == null || path.length() == 0) return -1;
        File f = new File(path);
        if (f.isDirectory()) {
            return present(new File(f, CASCADE_FILE)) && present(new File(f, MODEL_FILE)) ? 0 : -1;
        }
        return present(f) ? 0 : -1;
    }

    /** Size of the array detect returns. */
    public static final int RESULT_SIZE = 10;

    /**
     * Looks for faces in one camera frame (NV21, width x height as delivered; rotation is the
     * display rotation in degrees, so the result is in the upright image). Returns RESULT_SIZE
     * values: [0] number of faces, then for the main face [1..4] box x, y, w, h, [5..7] pitch,
     * yaw, roll in degrees, [8] eye-open ratio and [9] mouth-open ratio (0..1). There is no engine
     * here, so it always reports no face found ([0] = 0).
     */
    public float[] detect(byte[] frame, int width, int height, int rotation) {
        return new float[RESULT_SIZE];
    }

    /** Clears the engine's tracking state between sessions; this stand-in keeps none. */
    public void initial_Global() {
    }

    private static boolean present(File f) {
        return f.isFile() && f.length() > 0;
    }
}
