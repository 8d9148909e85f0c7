/*
 * Runs one face liveness session on the main thread and a single worker HandlerThread. The main
 * thread owns the views, the camera, the countdown tick and the result. The worker loads models,
 * runs face detection and plays voice prompts, handing results back as UiHandler messages. The
 * AtomicInteger phase is what the two share: each step moves it with compareAndSet, so a late
 * frame, sound end or timeout that finds another phase does nothing. Permissions, loaded models, a
 * resumed screen and a ready surface may arrive in any order; maybeStartCamera opens the camera
 * and starts a session once all of them hold.
 */
package com.torsatra.liveness;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.detect.facedetect.FaceDetect;
import com.torsatra.liveness.core.LivenessDetector;
import com.torsatra.liveness.utils.AssetUtils;
import com.torsatra.liveness.utils.BitmapUtils;
import com.torsatra.liveness.utils.CameraHelper;
import com.torsatra.liveness.utils.CheckUtils;
import com.torsatra.liveness.utils.Config;
import com.torsatra.liveness.utils.LogUtils;
import com.torsatra.liveness.utils.PathUtils;
import com.torsatra.liveness.utils.ToastUtils2;
import com.torsatra.liveness.utils.UIConfig;
import com.torsatra.liveness.utils.WeakHandler;
import com.torsatra.liveness.view.DrawImageView;
import com.torsatra.liveness.view.FaceGuideView;
import com.torsatra.liveness.view.PermissionDialog;
import com.torsatra.liveness.view.RoundProgressBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Action liveness check. Input: Bundle extra "liveness" with "actions" (action digits, e.g.
 * "1279"), "actionsNum" (how many of them to ask for, e.g. "3") and an optional "uiConfig"
 * (UIConfig). Output: Bundle extra "result" with "code", "msg" and, on a pass, "passImgPath" (JPEG
 * of the passing frame) and "passFace" (Base64 JPEG of the face).
 *
 * Codes: "0" passed, "14" timed out, "1016" camera/storage permission refused, "-1012" the check
 * could not run (models, camera, action list, saving the image). A finished check returns
 * RESULT_OK and shows the result on SuccessActivity or FailActivity, so the caller reads it when
 * that screen closes; leaving with back or the return icon returns RESULT_CANCELED.
 *
 * Flow: permissions, model copy and LivenessDetector.init on a worker thread, camera preview, voice
 * prompt "face in", wait until one face is seen, then for each action a voice prompt followed by
 * checking frames until the action is done, all within Config.getTimeoutSeconds(). Every
 * Config.getFrameInterval()-th preview frame goes to the face detector on the worker thread.
 */
public class LivenessMainActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Values of the result's code; only CODE_PASS leads to SuccessActivity.
     */
    public static final String CODE_PASS = "0";
    public static final String CODE_TIMEOUT = "14";
    public static final String CODE_PERMISSION = "1016";
    public static final String CODE_FAIL = "-1012";

    // Action digits from Config.getActionOrder(); they equal FaceGuideView's sound ids.
    private static final int ACTION_SHAKE = 0;
    private static final int ACTION_NOD = 1;
    private static final int ACTION_GAZE = 2;
    private static final int ACTION_LEFT = 6;
    private static final int ACTION_OPEN_MOUTH = 7;
    private static final int ACTION_BLINK = 9;
    // Other FaceGuideView sound ids.
    private static final int SOUND_PASS = 3;
    private static final int SOUND_TIMEOUT = 5;
    private static final int SOUND_FACE_IN = 10;
    private static final int SOUND_NEXT_ONE = 11;
    /** FaceGuideView keeps the timeout prompt this long before it lets the next sound play. */
    private static final long TIMEOUT_PROMPT_MS = 1500;

    // Session phases. Frames are only checked in PH_WAIT_FACE and PH_ACTION; the prompt phases end
    // when FaceGuideView reports the end of their sound.
    private static final int PH_IDLE = 0;
    private static final int PH_FACE_PROMPT = 1;
    private static final int PH_WAIT_FACE = 2;
    private static final int PH_ACTION_PROMPT = 3;
    private static final int PH_ACTION = 4;
    private static final int PH_NEXT_PROMPT = 5;
    private static final int PH_DONE = 6;

    // Action thresholds, for an engine reporting angles in degrees and open ratios in 0..1.
    private static final int FACE_IN_DETECTIONS = 2;
    /**
     * Pitch must span at least this many degrees between the lowest and highest sample of one nod.
     */
    private static final float NOD_RANGE = 15f;
    /**
     * The mouth ratio must span at least this much, for example from 0.1 closed to 0.3 open.
     */
    private static final double MOUTH_RANGE = 0.2;
    /**
     * An eye ratio under 60% of the widest seen counts as closed, and reopening to 80% counts the
     * blink; the gap keeps a ratio hovering near one line from counting many blinks.
     */
    private static final double EYE_CLOSED = 0.6;
    private static final double EYE_REOPENED = 0.8;
    /**
     * Gaze needs yaw within GAZE_MAX_YAW of straight ahead and within GAZE_TOLERANCE of the
     * running mean, for GAZE_DETECTIONS detections in a row.
     */
    private static final float GAZE_TOLERANCE = 5f;
    private static final float GAZE_MAX_YAW = 15f;
    private static final int GAZE_DETECTIONS = 3;

    private static final int REQUEST_PERMISSIONS = 1016;
    /**
     * The interval of the countdown refresh; the timeout itself is measured against deadline, so
     * late ticks don't stretch it.
     */
    private static final long TICK_MS = 100;

    /**
     * The what values of UiHandler messages. All are handled on the main thread by
     * handleUiMessage, which is how worker code reaches the views.
     */
    private static final int MSG_MODELS = 1;
    private static final int MSG_TICK = 2;
    private static final int MSG_TIP = 3;
    private static final int MSG_GUIDE = 4;
    private static final int MSG_FACE_RECT = 5;
    private static final int MSG_PASS = 6;
    private static final int MSG_FAIL = 7;
    private static final int MSG_TIMEOUT_FINISH = 8;

    private RelativeLayout navBar;
    private TextView navTitle;
    private ImageView returnIcon;
    private SurfaceView previewView;
    private DrawImageView faceRectView;
    private LinearLayout bottomArea;
    private TextView tipText;
    private TextView countText;
    private ImageView guideImage;
    private RoundProgressBar roundProgressBar;
    private Dialog loadingDialog;
    private PermissionDialog permissionDialog;
    private final Paint faceRectPaint = new Paint();
    /**
     * Whether the overlay holds a box, so a clear is skipped when the overlay is already empty.
     */
    private boolean faceRectShown;

    private UiHandler uiHandler;
    private HandlerThread worker;
    private Handler workerHandler;
    private FaceGuideView guide;
    private LivenessDetector detector;
    private LivenessDetector.MessageCallback messageListener;
    private LivenessDetector.FaceLostCallback faceLostListener;
    private LivenessDetector.CompleteCallback completeListener;

    /**
     * Read and written on both threads; steps use compareAndSet, so of two racing events only one
     * wins a step.
     */
    private final AtomicInteger phase = new AtomicInteger(PH_IDLE);
    /**
     * The action digits of this session; detector.stepCount is the index of the one being asked
     * for.
     */
    private int[] actions = new int[0];
    /**
     * The uptime at which the session times out; uptimeMillis is not moved by wall-clock changes.
     */
    private long deadline;
    private long timeoutMillis;
    /**
     * Set once a result or cancel goes out; every entry point checks it so the screen reports only
     * once.
     */
    private boolean finished;
    private boolean resumed;
    /**
     * True while the app's settings page is open, so onResume checks permissions again instead of
     * going for the camera.
     */
    private boolean awaitingSettings;
    /**
     * modelsLoading stops a second load while one runs; modelsReady stays true for the life of the
     * screen.
     */
    private boolean modelsLoading;
    private boolean modelsReady;
    private boolean surfaceReady;
    private boolean cameraOpen;
    /**
     * The camera that delivered the latest frame. Buffers only go back to it, and stopSession
     * clears it so a released camera gets none.
     */
    private Camera previewCamera;
    /**
     * Set on the main thread from the first frame and read on the worker. frameWidth is written
     * last, so a non-zero width means height and format are already set.
     */
    private volatile int frameWidth;
    private volatile int frameHeight;
    private volatile int frameFormat;

    // Worker-thread state of the current session.
    private int faceStreak;
    private boolean faceSeen;
    private boolean firstSample;
    /**
     * Written on the worker when the last action passes, and read on the main thread for MSG_PASS.
     */
    private volatile String passImgPath;
    private volatile String passFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The camera rotation and the frame geometry are worked out for portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_liveness_main);

        LogUtils.setEnabled(Config.isDebugEnabled());
        PathUtils.init(getApplicationContext());
        // Config is filled from the intent here, before applyUiConfig and the countdown text read
        // it.
        readArguments();

        navBar = (RelativeLayout) findViewById(R.id.rl_nav);
        navTitle = (TextView) findViewById(R.id.tv_nav_title);
        returnIcon = (ImageView) findViewById(R.id.iv_return);
        previewView = (SurfaceView) findViewById(R.id.sfv_preview);
        faceRectView = (DrawImageView) findViewById(R.id.iv_facerect);
        bottomArea = (LinearLayout) findViewById(R.id.ll_bottom_area);
        tipText = (TextView) findViewById(R.id.tv_tip);
        countText = (TextView) findViewById(R.id.tv_count);
        guideImage = (ImageView) findViewById(R.id.iv_guider);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        applyUiConfig(Config.getUiConfig());

        faceRectPaint.setAntiAlias(true);
        faceRectPaint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke, scaled by the screen density.
        faceRectPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        faceRectPaint.setColor(getResources().getColor(R.color.htjc_green));

        returnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCheck();
            }
        });
        // Shows the full timeout before the session starts.
        countText.setText(String.valueOf(Config.getTimeoutSeconds()));
        tipText.setText(R.string.htjc_face_in_box);

        uiHandler = new UiHandler(this);
        // The worker runs model loading, detection and every guide.play, in the order they are
        // posted.
        worker = new HandlerThread("liveness-detect");
        worker.start();
        workerHandler = new Handler(worker.getLooper());

        guide = new FaceGuideView(this);
        guide.faceInCallback = new FaceGuideView.FaceInCallback() {
            @Override
            public void onFaceInCompleted() {
                // Moves on only if the face prompt is still the current phase; after a stop or
                // timeout it does nothing.
                phase.compareAndSet(PH_FACE_PROMPT, PH_WAIT_FACE);
            }
        };
        guide.actionCallback = new FaceGuideView.ActionCallback() {
            @Override
            public void onActionCompleted() {
                // Likewise, checking of the action starts only when its voice prompt ends.
                phase.compareAndSet(PH_ACTION_PROMPT, PH_ACTION);
            }
        };
        guide.nextOneCallback = new FaceGuideView.NextOneCallback() {
            @Override
            public void onNextOneCompleted() {
                // Posted to the worker because beginActionPrompt uses worker-only state and calls
                // guide.play, which runs only there.
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (phase.compareAndSet(PH_NEXT_PROMPT, PH_ACTION_PROMPT)) {
                            beginActionPrompt();
                        }
                    }
                });
            }
        };

        // The detector is shared across screens and its fields are set directly; each listener is
        // also kept here, so onDestroy clears only its own.
        detector = LivenessDetector.getInstance();
        detector.context = getApplicationContext();
        detector.messageListener = messageListener = new LivenessDetector.MessageCallback() {
            @Override
            public void onMessage(String msg) {
                // Detector messages come from the worker, so they are passed to the main thread as
                // MSG_TIP.
                uiHandler.obtainMessage(MSG_TIP, msg).sendToTarget();
            }
        };
        detector.faceLostListener = faceLostListener = new LivenessDetector.FaceLostCallback() {
            @Override
            public void onFaceLost() {
                uiHandler.obtainMessage(MSG_TIP, getString(R.string.htjc_no_face)).sendToTarget();
            }
        };
        detector.completeListener = completeListener = new LivenessDetector.CompleteCallback() {
            @Override
            public void onComplete() {
                // The pass is reported on the main thread, which reads passImgPath and passFace
                // there.
                uiHandler.sendEmptyMessage(MSG_PASS);
            }
        };

        // Registered before permissions are checked, so surfaceCreated and the model load may
        // finish in either order.
        previewView.getHolder().addCallback(this);
        checkPermissions();
    }

    private void readArguments() {
        Bundle args = getIntent().getBundleExtra("liveness");
        if (args == null) {
            return;
        }
        String sequence = args.getString("actions");
        // A missing or empty value leaves the earlier Config setting in place.
        if (CheckUtils.isNotEmpty(sequence)) {
            Config.setFaceSequence(sequence);
        }
        String count = args.getString("actionsNum");
        if (CheckUtils.isNotEmpty(count)) {
            Config.setMaxActions(count);
        }
        // Absent on the result screens' "again" launch; the previous UIConfig then stays in Config.
        Serializable ui = args.getSerializable("uiConfig");
        if (ui instanceof UIConfig) {
            Config.setUiConfig((UIConfig) ui);
        }
    }

    private void applyUiConfig(UIConfig ui) {
        int bottomColor = getResources().getColor(R.color.htjc_main_bg);
        if (ui != null) {
            // Each field applies only if it is present and parses; otherwise the layout's value
            // stays.
            Integer color = parseColor(ui.getNavBgColor());
            if (color != null) navBar.setBackgroundColor(color);
            color = parseColor(ui.getNavTitleColor());
            if (color != null) navTitle.setTextColor(color);
            if (CheckUtils.isNotEmpty(ui.getNavTitle())) navTitle.setText(ui.getNavTitle());
            Float size = parseSize(ui.getNavTitleSize());
            if (size != null) navTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            color = parseColor(ui.getBottomAreaBgColor());
            if (color != null) bottomColor = color;
            color = parseColor(ui.getNoticeTextColor());
            if (color != null) {
                tipText.setTextColor(color);
                countText.setTextColor(color);
            }
            size = parseSize(ui.getNoticeTextSize());
            if (size != null) tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            color = parseColor(ui.getRoundBgColor());
            if (color != null) roundProgressBar.setCricleColor(color);
            color = parseColor(ui.getRoundProgressColor());
            if (color != null) roundProgressBar.setCricleProgressColor(color);
        }
        // The bottom area falls back to htjc_main_bg when no colour is given.
        bottomArea.setBackgroundColor(bottomColor);
        // The ring paints its whole square in this colour, so it matches the area around it.
        roundProgressBar.setColorForBg(bottomColor);
    }

    private static Integer parseColor(String value) {
        if (!CheckUtils.isNotEmpty(value)) return null;
        String hex = value.trim();
        try {
            // 'FF0000' and '#FF0000' both give red; text that Color.parseColor rejects gives null.
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Float parseSize(String value) {
        if (!CheckUtils.isNotEmpty(value)) return null;
        try {
            float size = Float.parseFloat(value.trim());
            // Zero or negative counts as absent: '0' gives null, while '16.5' gives 16.5 sp.
            return size > 0 ? size : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- permissions ----

    private String[] missingPermissions() {
        List<String> missing = new ArrayList<>();
        // Before API 23 permissions come with the install, so nothing is ever missing.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> needed = new ArrayList<>();
            needed.add(Manifest.permission.CAMERA);
            // Shared storage needs no grant from Android 10 on (and can't get one from 13 on); the
            // check keeps its files in the app's own folder.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                needed.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            for (String p : needed) {
                if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
        }
        return missing.toArray(new String[0]);
    }

    private void checkPermissions() {
        String[] missing = missingPermissions();
        if (missing.length == 0) {
            onPermissionsReady();
        } else if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(missing, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result that arrives after the screen has ended is ignored.
        if (requestCode != REQUEST_PERMISSIONS || finished) return;
        // Grants are read afresh rather than from grantResults, which can be empty when the
        // request is interrupted.
        if (missingPermissions().length == 0) {
            onPermissionsReady();
        } else {
            showPermissionDialog();
        }
    }

    /** "Settings" opens the app's settings page (checked again on return); "return" ends with 1016. */
    private void showPermissionDialog() {
        // A second failed pass doesn't stack another dialog.
        if (permissionDialog != null && permissionDialog.isShowing()) return;
        permissionDialog = new PermissionDialog(this, R.style.CustomDialog);
        permissionDialog.message = getString(R.string.htjc_fail_camera_quanxian);
        permissionDialog.yesText = getString(R.string.htjc_str_main_btn_setting);
        permissionDialog.noText = getString(R.string.htjc_timerdialog_return);
        // Not cancellable, so the user has to choose one of the two buttons.
        permissionDialog.setCancelable(false);
        permissionDialog.yesCallback = new PermissionDialog.YesCallback() {
            @Override
            public void onYesClick() {
                permissionDialog.dismiss();
                // Set before leaving, so the return to onResume runs the permission check again.
                awaitingSettings = true;
                try {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null)));
                } catch (RuntimeException e) {
                    // With no settings screen to open, the check ends as a refused permission.
                    awaitingSettings = false;
                    finishWithResult(CODE_PERMISSION, getString(R.string.htjc_fail_camera_quanxian), null, null);
                }
            }
        };
        permissionDialog.noCallback = new PermissionDialog.NoCallback() {
            @Override
            public void onNoClick() {
                permissionDialog.dismiss();
                finishWithResult(CODE_PERMISSION, getString(R.string.htjc_fail_camera_quanxian), null, null);
            }
        };
        permissionDialog.show();
        fitDialog(permissionDialog);
    }

    private void fitDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Fixed at 300 dp wide, converted with the screen density.
            int width = (int) (300 * getResources().getDisplayMetrics().density);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // ---- models ----

    private void onPermissionsReady() {
        // When models are already loaded or loading, or the screen has finished, only the camera
        // is tried; models load at most once per screen, even after a second permission pass from
        // settings.
        if (modelsReady || modelsLoading || finished) {
            maybeStartCamera();
            return;
        }
        modelsLoading = true;
        loadingDialog = new Dialog(this, R.style.CustomDialog);
        loadingDialog.setContentView(R.layout.htjc_loading_alert);
        ((TextView) loadingDialog.findViewById(R.id.txt_message)).setText(R.string.htjc_pic_decting);
        // The user can't dismiss the loading dialog; onModelsLoaded and onDestroy close it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        fitDialog(loadingDialog);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                String dir = PathUtils.getDataDir();
                AssetUtils.copyModels(getApplicationContext(), dir);
                int rc = detector.init(dir, uiHandler);
                if (rc != 0) {
                    // init keeps a detector whose model failed to load and would report success
                    // next time; drop it so the next check loads again.
                    detector.faceDetector = null;
                }
                // An rc of 0 means loaded; any other code ends the check in onModelsLoaded.
                uiHandler.obtainMessage(MSG_MODELS, rc, 0).sendToTarget();
            }
        });
    }

    private void onModelsLoaded(int rc) {
        modelsLoading = false;
        dismiss(loadingDialog);
        if (rc != 0) {
            finishWithResult(CODE_FAIL, "检测模型加载失败", null, null);
            return;
        }
        modelsReady = true;
        maybeStartCamera();
    }

    // ---- camera ----

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        maybeStartCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A lost surface ends the session and frees the camera; a new surface starts a fresh
        // session through maybeStartCamera.
        surfaceReady = false;
        stopSession();
    }

    private void maybeStartCamera() {
        // Each condition's setter calls this method, so whichever arrives last opens the camera;
        // cameraOpen keeps it from opening twice.
        if (finished || !resumed || !modelsReady || !surfaceReady || cameraOpen) return;
        if (!CameraHelper.openCamera(this, previewView.getHolder())) {
            finishWithResult(CODE_FAIL, getString(R.string.htjc_camera_not_start), null, null);
            return;
        }
        cameraOpen = true;
        // A zero width makes onPreviewFrame read this camera's preview size before any detection.
        frameWidth = 0;
        CameraHelper.startPreview(this, new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                LogUtils.info("autofocus " + success);
            }
        }, uiHandler);
        // startSession picks the actions and starts the clock only once the camera runs.
        startSession();
    }

    @Override
    public void onPreviewFrame(byte[] data, final Camera camera) {
        // Frames that arrive after stopSession are dropped, and their buffer is not returned.
        if (!cameraOpen || data == null) return;
        previewCamera = camera;
        if (frameWidth == 0) {
            try {
                // The size is read on the first frame of each opened camera; if reading it throws,
                // that frame is only handed back.
                Camera.Size size = camera.getParameters().getPreviewSize();
                frameHeight = size.height;
                frameFormat = CameraHelper.previewFormat;
                frameWidth = size.width;
                fitPreview();
            } catch (RuntimeException e) {
                returnBuffer(camera, data);
                return;
            }
        }
        int p = phase.get();
        // frameIndex advances only in checking phases. With an interval of 3, every third such
        // frame is detected, and an interval below 1 counts as 1.
        boolean detect = (p == PH_WAIT_FACE || p == PH_ACTION)
                && ++detector.frameIndex % Math.max(1, Config.getFrameInterval()) == 0;
        if (!detect) {
            returnBuffer(camera, data);
            return;
        }
        // The one preview buffer goes back to the camera only after detection, so no frame
        // overwrites it meanwhile.
        final byte[] frame = data;
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    processFrame(frame);
                } finally {
                    // The buffer goes back on the main thread even when processFrame throws, since
                    // returnBuffer compares against camera state kept there.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            returnBuffer(camera, frame);
                        }
                    });
                }
            }
        });
    }

    private void returnBuffer(Camera camera, byte[] data) {
        // A stopped or replaced camera gets no buffer back.
        if (!cameraOpen || camera != previewCamera) return;
        try {
            camera.addCallbackBuffer(data);
        } catch (RuntimeException e) {
            LogUtils.error("addCallbackBuffer: " + e.getMessage());
        }
    }

    private boolean isTurned() {
        // At 90 or 270 degrees the upright image has the frame's width and height swapped.
        return CameraHelper.displayOrientation == 90 || CameraHelper.displayOrientation == 270;
    }

    /** Sizes the preview and its overlay to the upright frame's aspect inside their frame. */
    private void fitPreview() {
        View box = (View) previewView.getParent();
        int boxW = box.getWidth(), boxH = box.getHeight();
        int imgW = isTurned() ? frameHeight : frameWidth;
        int imgH = isTurned() ? frameWidth : frameHeight;
        if (boxW == 0 || boxH == 0 || imgW == 0 || imgH == 0) return;
        // The image is fitted whole: a 1080 × 1200 box and a turned 640 × 480 frame (upright 480 ×
        // 640) give a scale of min(2.25, 1.875) = 1.875 and a 900 × 1200 preview.
        float scale = Math.min(boxW / (float) imgW, boxH / (float) imgH);
        int w = (int) (imgW * scale), h = (int) (imgH * scale);
        // The overlay gets the same size, so box coordinates scaled to it line up with the
        // picture.
        for (View v : new View[]{previewView, faceRectView}) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = w;
            lp.height = h;
            v.setLayoutParams(lp);
        }
    }

    // ---- session ----

    private void startSession() {
        actions = pickActions();
        // With no usable action, the check ends with CODE_FAIL before detection starts.
        if (actions.length == 0) {
            finishWithResult(CODE_FAIL, "检测动作设置无效", null, null);
            return;
        }
        // The detector's session state is cleared and marked running for this session.
        detector.reset();
        detector.isRunning = true;
        detector.isStarted = true;
        passImgPath = null;
        passFace = null;
        timeoutMillis = Config.getTimeoutSeconds() * 1000L;
        deadline = SystemClock.uptimeMillis() + timeoutMillis;
        // The ring starts full and empties toward the deadline.
        roundProgressBar.setProgress(roundProgressBar.getMax());
        countText.setText(String.valueOf(Config.getTimeoutSeconds()));
        tipText.setText(R.string.htjc_face_in_box);
        guideImage.setImageResource(R.drawable.htjc_main_face);
        // Frames stay unchecked until the face-in voice ends and faceInCallback moves the phase
        // on.
        phase.set(PH_FACE_PROMPT);
        // Drops any tick from an earlier session, so only one chain runs.
        uiHandler.removeMessages(MSG_TICK);
        uiHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_MS);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Worker-only state is reset on the worker, behind any frame already queued.
                faceStreak = 0;
                faceSeen = false;
                guide.play(SOUND_FACE_IN);
            }
        });
    }

    /** Config's shuffled and cut action digits, keeping those this screen can check. */
    private static int[] pickActions() {
        int[] order;
        try {
            order = Config.getActionOrder();
        } catch (RuntimeException e) {
            // Any failure reading the order becomes an empty list, which startSession turns into
            // CODE_FAIL.
            LogUtils.error("action order: " + e.getMessage());
            return new int[0];
        }
        List<Integer> kept = new ArrayList<>();
        for (int a : order) {
            // Digits outside the six known actions are dropped: an order of 1, 3, 7 keeps 1 and 7.
            if (a == ACTION_SHAKE || a == ACTION_NOD || a == ACTION_GAZE || a == ACTION_LEFT
                    || a == ACTION_OPEN_MOUTH || a == ACTION_BLINK) {
                kept.add(a);
            }
        }
        int[] result = new int[kept.size()];
        for (int i = 0; i < result.length; i++) result[i] = kept.get(i);
        return result;
    }

    /** FaceGuideView.play can wait for the previous sound, so it is only called on the worker. */
    private void playSound(final int id) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                guide.play(id);
            }
        });
    }

    private void stopSession() {
        // PH_IDLE makes queued frames, sound-end callbacks and ticks of this session do nothing.
        phase.set(PH_IDLE);
        uiHandler.removeMessages(MSG_TICK);
        detector.isRunning = false;
        // The camera is released and the guide stopped only once, however many times stopSession
        // runs.
        if (cameraOpen) {
            cameraOpen = false;
            previewCamera = null;
            CameraHelper.releaseCamera();
            guide.stop();
        }
        // Clears any face box still shown.
        drawFaceRect(null);
    }

    private void onTick() {
        int p = phase.get();
        // Returning without posting a new message ends the chain of ticks.
        if (p == PH_IDLE || p == PH_DONE) return;
        long left = deadline - SystemClock.uptimeMillis();
        if (left <= 0) {
            roundProgressBar.setProgress(0);
            countText.setText("0");
            onTimeout();
            return;
        }
        // With 4500 of 10000 ms left and a max of 100, the ring shows 45 and (4500 + 999) / 1000
        // shows 5 seconds. The count rounds up, so 0 appears only at the timeout.
        roundProgressBar.setProgress((int) (left * roundProgressBar.getMax() / timeoutMillis));
        countText.setText(String.valueOf((left + 999) / 1000));
        uiHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_MS);
    }

    private void onTimeout() {
        // Loops until it sets PH_DONE itself, or leaves if the session has already ended; a pass
        // that reaches PH_DONE first wins over the timeout.
        while (true) {
            int p = phase.get();
            if (p == PH_IDLE || p == PH_DONE) return;
            if (phase.compareAndSet(p, PH_DONE)) break;
        }
        // The detector is marked finished, as it is on a pass.
        detector.isFinished = true;
        tipText.setText(R.string.htjc_guide_time_out);
        playSound(SOUND_TIMEOUT);
        // The result screen waits until the timeout prompt has had its time.
        uiHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_FINISH, TIMEOUT_PROMPT_MS);
    }

    // ---- worker thread ----

    private void processFrame(byte[] frame) {
        // Read once, since a failed init clears faceDetector.
        FaceDetect faceDetect = detector.faceDetector;
        if (faceDetect == null || frameWidth == 0) return;
        float[] r = faceDetect.detect(frame, frameWidth, frameHeight, CameraHelper.displayOrientation);
        // r[0] holds the face count; a missing or short result counts as no face.
        int faces = (r == null || r.length < FaceDetect.RESULT_SIZE) ? 0 : (int) r[0];
        // The box is drawn only for exactly one face; any other count clears it.
        uiHandler.obtainMessage(MSG_FACE_RECT, faces == 1 ? r : null).sendToTarget();
        int p = phase.get();
        // The phase can change while a frame waits in the queue.
        if (p != PH_WAIT_FACE && p != PH_ACTION) return;
        if (faces == 0) {
            // Losing the face restarts the face-in streak and lets the instruction show again when
            // a face returns.
            faceStreak = 0;
            faceSeen = false;
            detector.notifyFaceLost();
            return;
        }
        if (faces > 1) {
            faceStreak = 0;
            faceSeen = false;
            detector.notifyMessage(getString(R.string.htjc_multi_face));
            return;
        }
        if (!faceSeen) {
            // On first sighting, the tip says what to do now: the current action's text, or
            // htjc_look_at_me while waiting for the face.
            faceSeen = true;
            detector.notifyMessage(p == PH_ACTION
                    ? getString(actionText(actions[detector.stepCount]))
                    : getString(R.string.htjc_look_at_me));
        }
        if (p == PH_WAIT_FACE) {
            // Two single-face detections in a row move on to the first action's prompt, unless a
            // timeout has already ended the phase.
            if (++faceStreak >= FACE_IN_DETECTIONS && phase.compareAndSet(PH_WAIT_FACE, PH_ACTION_PROMPT)) {
                beginActionPrompt();
            }
            return;
        }
        // Only the action at detector.stepCount is checked; a pass moves on to the next one.
        if (checkAction(actions[detector.stepCount], r)) {
            onActionPassed(frame, r);
        }
    }

    /** Shows and voices the action at detector.stepCount; checking starts when the voice ends. */
    private void beginActionPrompt() {
        // Extremes from the previous action must not count toward this one.
        resetActionTrackers();
        int action = actions[detector.stepCount];
        detector.notifyMessage(getString(actionText(action)));
        // The guide image is a view, so it is set through MSG_GUIDE.
        uiHandler.obtainMessage(MSG_GUIDE, actionImage(action), 0).sendToTarget();
        // The phase stays PH_ACTION_PROMPT until actionCallback reports the end of this sound.
        guide.play(action);
    }

    private void onActionPassed(byte[] frame, float[] r) {
        // Advanced before the check: with three actions, passes at steps 0 and 1 lead to the next
        // prompt, and the pass at step 2 finishes the session.
        detector.stepCount++;
        if (detector.stepCount < actions.length) {
            // If the timeout has already taken the phase, the next prompt isn't played.
            if (phase.compareAndSet(PH_ACTION, PH_NEXT_PROMPT)) {
                detector.notifyMessage(getString(R.string.htjc_friendly_tip_3));
                guide.play(SOUND_NEXT_ONE);
            }
            return;
        }
        // Only one of this pass and the timeout reaches PH_DONE.
        if (!phase.compareAndSet(PH_ACTION, PH_DONE)) return;
        detector.isFinished = true;
        // The passing frame itself is saved, turned by the display orientation.
        String path = BitmapUtils.saveFrameAsJpeg(this, frame, frameWidth, frameHeight, frameFormat,
                CameraHelper.displayOrientation, "pass");
        if (!CheckUtils.isNotEmpty(path)) {
            // Without a saved image the check fails rather than passing without one.
            uiHandler.obtainMessage(MSG_FAIL, getString(R.string.htjc_no_best_pic)).sendToTarget();
            return;
        }
        // The face box from r[1..4], as left, top, width and height the way drawFaceRect reads
        // them, after a leading 1.
        int[] location = {1, (int) r[1], (int) r[2], (int) r[3], (int) r[4]};
        detector.imagePath = path;
        passFace = BitmapUtils.cropFaceToBase64(frame, frameWidth, frameHeight, frameFormat,
                CameraHelper.displayOrientation, location);
        // Both values are set before notifyComplete, so they are in place when MSG_PASS is
        // handled.
        passImgPath = path;
        guide.play(SOUND_PASS);
        detector.notifyComplete();
    }

    /** Clears the per-action trackers of the detector (reset() would also clear the session). */
    private void resetActionTrackers() {
        LivenessDetector d = detector;
        d.minYaw = 100;
        d.maxShakeDis = 0;
        d.beforeYaw = 0;
        d.leftCount = 0;
        d.rightCount = 0;
        d.yawLeftDis = 0;
        d.yawRightDis = 0;
        d.leftDone = false;
        d.rightDone = false;
        // Extreme values start at the far end, so the first sample sets both.
        d.minPitch = Float.MAX_VALUE;
        d.maxPitch = -Float.MAX_VALUE;
        d.minMouthRatio = Double.MAX_VALUE;
        d.maxMouthRatio = -Double.MAX_VALUE;
        d.minEyeRatio = Double.MAX_VALUE;
        d.maxEyeRatio = 0;
        d.eyeCount = 0;
        d.blinkCount = 0;
        d.sampleCount = 0;
        d.sumValue = 0;
        d.avgValue = 0;
        d.headCount = 0;
        // The next checkAction takes a fresh yaw baseline.
        firstSample = true;
    }

    /** r holds one face as FaceDetect.detect describes it. */
    private boolean checkAction(int action, float[] r) {
        LivenessDetector d = detector;
        // r[5..9] are pitch, yaw, roll, eye ratio and mouth ratio.
        float pitch = r[5], yaw = r[6], roll = r[7];
        double eye = r[8], mouth = r[9];
        if (firstSample) {
            // Turns are measured from where the head is when checking starts.
            firstSample = false;
            d.beforeYaw = yaw;
            d.minYaw = yaw;
        }
        switch (action) {
            case ACTION_SHAKE:
                d.checkShake(pitch, yaw, roll);
                // checkShake is left to set leftDone and rightDone: a shake needs both sides, a
                // left turn only the left.
                return d.leftDone && d.rightDone;
            case ACTION_LEFT:
                d.checkShake(pitch, yaw, roll);
                return d.leftDone;
            case ACTION_NOD:
                d.minPitch = Math.min(d.minPitch, pitch);
                d.maxPitch = Math.max(d.maxPitch, pitch);
                // Pitch moving from −5 to 11 degrees spans 16 and passes.
                return d.maxPitch - d.minPitch >= NOD_RANGE;
            case ACTION_OPEN_MOUTH:
                d.minMouthRatio = Math.min(d.minMouthRatio, mouth);
                d.maxMouthRatio = Math.max(d.maxMouthRatio, mouth);
                return d.maxMouthRatio - d.minMouthRatio >= MOUTH_RANGE;
            case ACTION_BLINK:
                d.minEyeRatio = Math.min(d.minEyeRatio, eye);
                d.maxEyeRatio = Math.max(d.maxEyeRatio, eye);
                // With the widest eye at 0.5, ratios of 0.5, 0.25 and 0.45 count as open, closed
                // and reopened: one blink, which is enough.
                if (eye < d.maxEyeRatio * EYE_CLOSED) {
                    d.eyeCount++;
                } else if (d.eyeCount > 0 && eye >= d.maxEyeRatio * EYE_REOPENED) {
                    d.eyeCount = 0;
                    d.blinkCount++;
                }
                return d.blinkCount >= 1;
            case ACTION_GAZE:
                // Looking at the screen: yaw near straight ahead and steady for a few detections.
                d.sampleCount++;
                d.sumValue += yaw;
                d.avgValue = d.sumValue / d.sampleCount;
                // Yaws of 2, 3 and 4 stay close to their means of 2, 2.5 and 3 and pass on the
                // third; a yaw of 20 resets the streak and starts the mean again from that sample.
                if (Math.abs(yaw) <= GAZE_MAX_YAW && Math.abs(yaw - d.avgValue) <= GAZE_TOLERANCE) {
                    d.headCount++;
                } else {
                    d.headCount = 0;
                    d.sampleCount = 1;
                    d.sumValue = yaw;
                    d.avgValue = yaw;
                }
                return d.headCount >= GAZE_DETECTIONS;
            default:
                // An unknown action never passes.
                return false;
        }
    }

    private static int actionText(int action) {
        switch (action) {
            case ACTION_SHAKE:
                return R.string.htjc_shake;
            case ACTION_NOD:
                return R.string.htjc_nod;
            case ACTION_GAZE:
                return R.string.htjc_gaze;
            case ACTION_LEFT:
                return R.string.htjc_left;
            case ACTION_OPEN_MOUTH:
                return R.string.htjc_openmouth;
            default:
                // Any other digit, ACTION_BLINK included, falls through to the blink text.
                return R.string.htjc_blink;
        }
    }

    private static int actionImage(int action) {
        switch (action) {
            case ACTION_SHAKE:
                return R.drawable.htjc_miaodaianim;
            case ACTION_NOD:
                return R.drawable.htjc_miaodaianimnod;
            case ACTION_GAZE:
                return R.drawable.htjc_main_face;
            case ACTION_LEFT:
                return R.drawable.htjc_miaodaianimleft;
            case ACTION_OPEN_MOUTH:
                return R.drawable.htjc_miaodaianimopenmouth;
            default:
                return R.drawable.htjc_miaodaianimblink;
        }
    }

    // ---- UI thread ----

    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_MODELS:
                onModelsLoaded(msg.arg1);
                break;
            case MSG_TICK:
                onTick();
                break;
            case MSG_TIP:
                // Once the session is done, tips are dropped so the timeout or pass text stays.
                if (phase.get() != PH_DONE && msg.obj != null) tipText.setText((String) msg.obj);
                break;
            case MSG_GUIDE:
                guideImage.setImageResource(msg.arg1);
                break;
            case MSG_FACE_RECT:
                // Boxes from frames detected before the camera stopped are ignored.
                if (cameraOpen) drawFaceRect((float[]) msg.obj);
                break;
            case MSG_PASS:
                finishWithResult(CODE_PASS, getString(R.string.htjc_success_result), passImgPath, passFace);
                break;
            case MSG_FAIL:
                finishWithResult(CODE_FAIL, (String) msg.obj, null, null);
                break;
            case MSG_TIMEOUT_FINISH:
                finishWithResult(CODE_TIMEOUT, getString(R.string.htjc_guide_time_out), null, null);
                break;
            default:
                break;
        }
    }

    /** Draws the face box (null clears it) over the preview, mirrored like the front camera's preview. */
    private void drawFaceRect(float[] r) {
        // With nothing to clear, the surface isn't locked.
        if (r == null && !faceRectShown) return;
        SurfaceHolder holder = faceRectView.getHolder();
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas == null) return;
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            faceRectShown = false;
            int imgW = isTurned() ? frameHeight : frameWidth;
            int imgH = isTurned() ? frameWidth : frameHeight;
            if (r != null && imgW > 0 && imgH > 0) {
                float sx = canvas.getWidth() / (float) imgW;
                float sy = canvas.getHeight() / (float) imgH;
                // Mirrored in x: with a 900 px canvas, a scale of 1.875 and a box at x 100 with
                // width 200, the rectangle spans 337.5 to 712.5.
                float left = canvas.getWidth() - (r[1] + r[3]) * sx;
                float right = canvas.getWidth() - r[1] * sx;
                canvas.drawRect(left, r[2] * sy, right, (r[2] + r[4]) * sy, faceRectPaint);
                faceRectShown = true;
            }
        } catch (RuntimeException e) {
            LogUtils.error("face rect: " + e.getMessage());
        } finally {
            // Once locked, the canvas is always posted back, even after an error.
            if (canvas != null) holder.unlockCanvasAndPost(canvas);
        }
    }

    private void finishWithResult(String code, String msg, String imgPath, String face) {
        if (finished) return;
        finished = true;
        // The camera and session stop before the result screen starts.
        stopSession();
        Bundle result = new Bundle();
        result.putString("code", code);
        result.putString("msg", msg);
        // passImgPath and passFace are added only on a pass.
        if (imgPath != null) result.putString("passImgPath", imgPath);
        if (face != null) result.putString("passFace", face);
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        // The result screen gets the same bundle.
        Intent screen = new Intent(this, CODE_PASS.equals(code) ? SuccessActivity.class : FailActivity.class);
        screen.putExtra("result", result);
        startActivity(screen);
        finish();
    }

    private void cancelCheck() {
        if (finished) return;
        finished = true;
        stopSession();
        // A cancel carries no result bundle.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Coming back from the settings page checks permissions again; otherwise the camera starts
        // if everything else is ready.
        if (awaitingSettings) {
            awaitingSettings = false;
            checkPermissions();
        } else {
            maybeStartCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Leaving the screen ends the running check; it starts afresh when the screen returns.
        stopSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen ended, so late callbacks and results do nothing.
        finished = true;
        stopSession();
        // Drops pending ticks, tips and results.
        uiHandler.removeCallbacksAndMessages(null);
        roundProgressBar.setProgressRunnable(false);
        dismiss(loadingDialog);
        dismiss(permissionDialog);
        ToastUtils2.cancelToast();
        // The detector is a singleton; a newer instance of this screen may own it already.
        if (detector.messageListener == messageListener) detector.messageListener = null;
        if (detector.faceLostListener == faceLostListener) detector.faceLostListener = null;
        if (detector.completeListener == completeListener) detector.completeListener = null;
        // The guide is released on the worker, after any play() it is running; the interrupt frees
        // a play() that still waits for an earlier sound.
        final FaceGuideView g = guide;
        // Queued frames and prompts are dropped before the release is queued.
        workerHandler.removeCallbacksAndMessages(null);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                g.release();
            }
        });
        worker.interrupt();
        // quitSafely lets the already queued release run before the thread ends.
        worker.quitSafely();
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                LogUtils.error("dismiss: " + e.getMessage());
            }
        }
    }

    /**
     * A handler on the main looper that passes each message to the activity's handleUiMessage.
     */
    static final class UiHandler extends WeakHandler<LivenessMainActivity> {
        UiHandler(LivenessMainActivity activity) {
            super(Looper.getMainLooper(), activity);
        }

        @Override
        protected void dispatchMessage(LivenessMainActivity activity, Message msg) {
            // A null activity means the screen is gone, and the message is dropped.
            if (activity != null) {
                activity.handleUiMessage(msg);
            }
        }
    }
}
