// Stand-in for the liveness SDK's native face detector (its JNI engine can't load here): loading
// succeeds when the model files are in place; detection is a plain measure of the frame's
// brightness. Read upright, skin-bright samples (luma 100..230) outline the face: one face when
// they cover 4%..60% of the frame (a blank frame has none or all of it) and their box is centred in
// the frame's middle half. Yaw and pitch are the box centre's offset from the frame centre (90° at
// the edges); the eye-open ratio is the share of dark samples (luma < 60) in the box's eye band
// against 2%, the mouth-open ratio that in its lowest third against 15%, both at most 1. So a
// turn, a nod, a blink or an open mouth shows as the change between successive frames.
package com.detect.facedetect;

import java.io.File;

public class FaceDetect {
    static final String CASCADE_FILE = "haarcascade_frontalface_alt2.xml";
    static final String MODEL_FILE = "model.bin";
    private static final int SKIN_MIN = 100, SKIN_MAX = 230, DARK = 60;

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
     * Looks for a face in one camera frame (NV21, width x height as delivered; rotation is the
     * display rotation in degrees, so the result is in the upright image). Returns RESULT_SIZE
     * values: [0] number of faces, then for the face [1..4] box x, y, w, h, [5..7] pitch, yaw,
     * roll in degrees, [8] eye-open ratio and [9] mouth-open ratio (0..1).
     */
    public float[] detect(byte[] frame, int width, int height, int rotation) {
        float[] r = new float[RESULT_SIZE];
        if (frame == null || width <= 0 || height <= 0 || frame.length < width * height) return r;
        boolean turned = rotation == 90 || rotation == 270;
        int w = turned ? height : width, h = turned ? width : height;
        int step = Math.max(1, Math.min(w, h) / 120);
        int samples = 0, skin = 0, left = w, top = h, right = -1, bottom = -1;
        for (int v = 0; v < h; v += step) {
            for (int u = 0; u < w; u += step) {
                samples++;
                int y = luma(frame, width, height, rotation, u, v);
                if (y >= SKIN_MIN && y <= SKIN_MAX) {
                    skin++;
                    left = Math.min(left, u);
                    right = Math.max(right, u);
                    top = Math.min(top, v);
                    bottom = Math.max(bottom, v);
                }
            }
        }
        float share = skin / (float) samples;
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        if (share < 0.04f || share > 0.6f || Math.abs(cx - w / 2f) > w / 4f || Math.abs(cy - h / 2f) > h / 4f) {
            return r;
        }
        int bw = right - left + 1, bh = bottom - top + 1;
        r[0] = 1;
        r[1] = left;
        r[2] = top;
        r[3] = bw;
        r[4] = bh;
        r[5] = (cy - h / 2f) / (h / 2f) * 90;
        r[6] = (cx - w / 2f) / (w / 2f) * 90;
        r[8] = Math.min(1f, dark(frame, width, height, rotation, left, right, top + bh / 5, top + bh / 2, step) / 0.02f);
        r[9] = Math.min(1f, dark(frame, width, height, rotation, left, right, top + bh * 2 / 3, bottom, step) / 0.15f);
        return r;
    }

    /** Clears the engine's tracking state between sessions; this stand-in keeps none. */
    public void initial_Global() {
    }

    /** Share of dark samples in the upright rows top..bottom, columns left..right. */
    private static float dark(byte[] frame, int width, int height, int rotation, int left, int right, int top, int bottom, int step) {
        int samples = 0, dark = 0;
        for (int v = top; v <= bottom; v += step) {
            for (int u = left; u <= right; u += step) {
                samples++;
                if (luma(frame, width, height, rotation, u, v) < DARK) dark++;
            }
        }
        return samples == 0 ? 0 : dark / (float) samples;
    }

    /** Luma of the upright image's pixel (u, v): the raw frame turned clockwise by rotation. */
    private static int luma(byte[] frame, int width, int height, int rotation, int u, int v) {
        int x = u, y = v;
        if (rotation == 90) {
            x = v;
            y = height - 1 - u;
        } else if (rotation == 180) {
            x = width - 1 - u;
            y = height - 1 - v;
        } else if (rotation == 270) {
            x = width - 1 - v;
            y = u;
        }
        return frame[y * width + x] & 0xff;
    }

    private static boolean present(File f) {
        return f.isFile() && f.length() > 0;
    }
}
