/*
 * Holds the state of a face liveness session in one shared instance. init loads the two native
 * detectors, checkShake tracks head yaw from frame to frame, and reset returns the per-session
 * counters and flags to their start values between runs. Listeners are public fields set by
 * callers, and each notify method forwards to its listener only when one is set. Every field is
 * public, so other code reads and writes the counters directly. init needs context to be set
 * first, because it reads assets through it.
 */
package com.torsatra.liveness.core;

import android.content.Context;
import android.os.Handler;

import com.detect.facedetect.FaceDetect;
import com.detect.live.Live;
import com.torsatra.liveness.utils.LogUtils;

public final class LivenessDetector {
    public Context context;
    public FaceDetect faceDetector;
    public Live liveDetector;
    public String imagePath;
    public String imageSavePath;
    public boolean isDetecting;
    public boolean isPaused;
    public int maxScore = 100;
    public int stepCount;
    public boolean isRunning;
    public int retryCount;
    public StartCallback startListener;
    public MessageCallback messageListener;
    public FinishCallback finishListener;
    public CancelCallback stopListener;
    public FaceLostCallback faceLostListener;
    public StopCallback cancelListener;
    public TimeoutCallback timeoutListener;
    public boolean isFinished = false;
    public boolean isStarted = false;
    /**
     * Each min field starts at 100 and each max field at 0, so the first real sample replaces it;
     * reset restores the same starting values.
     */
    public float minYaw = 100, maxShakeDis = 0, minPitch = 100, maxPitch = 0;
    public double minEyeRatio = 100, lastBlinkTime = 0, maxEyeRatio = 0;
    public int blinkCount = 0;
    public double minMouthRatio = 100, maxMouthRatio = 0;
    public double minNodRatio = 100, maxNodRatio = 0;
    public int yawCount = 0, pitchCount = 0, mouthCount = 0;
    public double mouthOpenTime = 0;
    public int frameIndex = 0;
    public double lastValue = 0;
    public double sumValue = 0;
    public double avgValue = 0;
    public int sampleCount;
    public float leftCount = 0, rightCount = 0, beforeYaw = 0, yawRightDis = 0;
    public boolean rightDone = false, leftDone = false;
    public float yawLeftDis = 0;
    public int headCount = 0, frameSkip = 0, eyeCount = 0;
    public int minFaceSize, maxFaceSize;
    public CompleteCallback completeListener;
    static LivenessDetector instance;
    private Handler handler;
    private String savedPath;
    private String savedImage;
    private String pendingPath, pendingImage;

    public LivenessDetector() {
    }

    /**
     * Restores the session counters, flags and stored paths to the values their declarations give,
     * and reinitialises the face detector when it exists. Listeners, context, the detectors,
     * handler and the face size bounds are kept, so a session can run again without calling init.
     */
    public final void reset() {
        stepCount = 0;
        blinkCount = 0;
        minYaw = 100;
        maxShakeDis = 0;
        minPitch = 100;
        maxPitch = 0;
        minEyeRatio = 100;
        lastBlinkTime = 0;
        maxEyeRatio = 0;
        minMouthRatio = 100;
        maxMouthRatio = 0;
        minNodRatio = 100;
        maxNodRatio = 0;
        eyeCount = 0;
        maxScore = 100;
        isDetecting = false;
        isPaused = false;
        isRunning = false;
        isFinished = false;
        isStarted = false;
        lastBlinkTime =0;
        yawCount = 0;
        pitchCount = 0;
        sumValue = 0;
        avgValue = 0;
        retryCount = 0;
        sampleCount = 0;
        imagePath = null;
        imageSavePath = null;
        savedPath = null;
        savedImage = null;
        pendingPath = null;
        pendingImage = null;
        mouthCount = 0;
        mouthOpenTime = 0;
        lastValue = 0;
        frameIndex = 0;
        if (faceDetector != null) {
            faceDetector.initial_Global();
        }
        leftCount = 0;
        rightCount = 0;
        beforeYaw = 0;
        yawRightDis = 0;
        rightDone = false;
        leftDone = false;
        yawLeftDis = 0;
        headCount = 0;
        frameSkip = 0;
    }

    public final void notifyMessage(String msg) {
        if (messageListener != null) {
            messageListener.onMessage(msg);
        }
    }

    public final void notifyStop() {
        if (stopListener != null) {
            stopListener.onCancel();
        }
    }

    public final void notifyFaceLost() {
        if (faceLostListener != null) {
            faceLostListener.onFaceLost();
        }
    }

    public final void notifyComplete() {
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    /**
     * Reports one completed head turn per direction. Frames whose yaw keeps moving the same way
     * build a run, and a turn counts once the run reaches three frames and 20 units of total yaw
     * change. Example from beforeYaw 0: yaw 5, 12, 27 gives counts 1, 2, 3 and distance 27, so the
     * third call sets rightDone and returns true. A reversal clears the other direction's run, and
     * an unchanged yaw changes nothing. A finished direction is not counted again until reset.
     */
    public final boolean checkShake(float pitch, float yaw, float roll) {
        // minYaw only feeds the log line below; the turn decision uses beforeYaw.
        minYaw = (minYaw > yaw) ? yaw : minYaw;
        float disMin = Math.abs(yaw - minYaw);
        LogUtils.error("isShake headPos: P:" + pitch + " Y:" + yaw + " R:" + roll + " minShake:" + minYaw
                + " disMin:" + disMin + " maxShakeDis:" + maxShakeDis);
        if (yaw > beforeYaw) {
            leftCount = 0;
            yawLeftDis = 0;
            if (!rightDone) {
                rightCount++;
                yawRightDis += yaw - beforeYaw;
                if (rightCount >= 3 && yawRightDis >= 20) {
                    rightDone = true;
                    // Returns before beforeYaw is updated, so the next frame is still compared
                    // with the yaw from before this one.
                    return true;
                } else {
                    LogUtils.error("headPos toRightOK: toRightCnt:" + rightCount + " yawRightDis:" + yawRightDis + " yaw:" + yaw + " beforeYaw:" + beforeYaw);
                }
            }
        }
        if (yaw < beforeYaw) {
            rightCount = 0;
            yawRightDis = 0;
            if (!leftDone) {
                leftCount++;
                // yawLeftDis sums negative steps, hence the absolute value in the check below.
                yawLeftDis += yaw - beforeYaw;
                if (leftCount >= 3 && Math.abs(yawLeftDis) >= 20) {
                    leftDone = true;
                    return true;
                } else {
                    LogUtils.error("headPos toLeftOK: toLeftCnt:" + leftCount + " yawLeftDis:" + yawLeftDis + " yaw:" + yaw + " beforeYaw:" + beforeYaw);
                }
            }
        }
        beforeYaw = yaw;
        return false;
    }

    public interface StartCallback {
        void onStart();
    }

    public interface MessageCallback {
        void onMessage(String msg);
    }

    public interface FinishCallback {
        void onFinish();
    }

    public interface StopCallback {
        void onStop();
    }

    public interface FaceLostCallback {
        void onFaceLost();
    }

    public interface CompleteCallback {
        void onComplete();
    }

    public interface CancelCallback {
        void onCancel();
    }

    public interface TimeoutCallback {
        void onTimeout();
    }

    /**
     * Creates the shared instance lazily under the class lock; the constructor is public, so other
     * instances can still exist.
     */
    public static synchronized LivenessDetector getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new LivenessDetector();
        return instance;
    }

    /**
     * Returns 1 when the face detector's check call gives a nonzero result; faceDetector is then
     * left null, so a later call tries again. Otherwise it returns 0. The live detector is created
     * only on the call that creates the face detector, and its model load result is only logged.
     */
    public final synchronized int init(String path, Handler handler) {
        this.handler = handler;
        if (null == faceDetector) {
            faceDetector = new FaceDetect();
            int check = faceDetector.a(path);
            if (check != 0){
                faceDetector = null;
                return 1;/*faceDetector模型加载失败*/
            }
            if (null == liveDetector) {
                liveDetector = new Live();
                check = liveDetector.loadModel(this.context.getAssets());
                LogUtils.error("LIVE SLIENT:"+check);
            }
        }
        return 0;
    }



}
