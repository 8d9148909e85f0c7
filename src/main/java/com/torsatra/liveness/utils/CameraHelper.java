/*
 * Keeps one camera and its preview settings in static fields shared across the app. openCamera
 * picks and opens a camera, attaches the preview surface and sets the display orientation.
 * startPreview then chooses sizes, installs a single callback buffer and starts frames, and
 * releaseCamera undoes both. previewWidth, previewHeight, previewFormat and displayOrientation are
 * written here for other code to read after these calls.
 */
package com.torsatra.liveness.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CameraHelper {

    public static int previewHeight;
    public static int previewFormat;
    public static int previewWidth;
    public static int displayOrientation;
    static Camera camera = null;
    /**
     * When true, the delayed autofocus scheduled by startPreview is skipped.
     */
    public static boolean focusLocked;

    /**
     * Set to the first three characters of the model name on one manufacturer's devices and kept
     * for later calls; openCamera compares it with a model prefix.
     */
    private static String deviceModelPrefix;

    /**
     * Runs pickResolution twice, first on the preview sizes and then on the picture sizes. The
     * static previewWidth and previewHeight therefore end up holding the picture choice, while the
     * preview size set on the camera is the first choice. When the camera gives no list, the
     * previous static values are applied.
     */
    private static void setPreviewSize() {
        if (CameraHelper.camera == null) {
            return;
        }
        Camera.Parameters params = CameraHelper.camera.getParameters();
        String str = params.get("preview-size-values");//可预览分辨率
        if (CheckUtils.isNotEmpty(str)) {
            pickResolution(str);
        }
        params.setPreviewSize(previewWidth, previewHeight);
        //设置最接近640宽度的拍照大小
        str = params.get("picture-size-values");
        if (CheckUtils.isNotEmpty(str)) {
            pickResolution(str);
        }
        params.setPictureSize(previewWidth, previewHeight);
        CameraHelper.camera.setParameters(params);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void pickResolution(String value) {
        String[] cols = value.split(",");
        int tmp;
        int minW = 1000;
        int width1, height1;
        width1 = 0;
        height1 = 0;
        //先获取宽度为640的分辨率集合
        List<Resolution> v = new ArrayList<>();
        for (int i = 0; i < cols.length; i++) {
            String str = cols[i];
            String[] cols2 = str.split("x");
            tmp = Math.abs(Integer.parseInt(cols2[0]) - 640);
            if (minW > tmp) {
                minW = tmp;
                width1 = Integer.parseInt(cols2[0]);
                height1 = Integer.parseInt(cols2[1]);
            }
            if (tmp == 0) {
                Resolution item = new Resolution();
                item.width = Integer.parseInt(cols2[0]);
                item.height = Integer.parseInt(cols2[1]);
                v.add(item);
            }
        }
        previewWidth = width1;
        previewHeight = height1;
        int size = v.size();
        if (size <= 0) return;
        for (byte i = 0; i < size; i = (byte) (i + 1)) {//获取图片预览尺寸
            Resolution item = v.get(i);
            tmp = item.height;
            if (480 == tmp) {
                previewHeight = tmp;
            }
        }
    }


    /**
     * Opens the first front-facing camera found. The context must be an Activity, because its
     * display rotation is read. A non-front camera is opened instead only on a listed set of
     * device models, or when no front camera exists, and then only when it faces back; otherwise
     * the loop moves on. Returns true once a camera is open and a surface holder was given.
     */
    public static boolean openCamera(Context cx, SurfaceHolder surfaceHolder) {
        boolean flag = false;
        LogUtils.error("打开摄像头");
        int cnt = Camera.getNumberOfCameras();
        int i = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();

        for (i = 0; i < cnt; i++) {
            Camera.getCameraInfo(i, info);

            if (info.facing != 1) {
                if (Build.MODEL.length() > 3 && Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                    deviceModelPrefix = Build.MODEL.substring(0, 3);
                }
                String modelName = Build.MODEL.replaceAll(" ", "");
                String bkModel = Build.MODEL.replaceAll(" ", "");
                boolean oppoN1 = (bkModel.length() >= 6 && Build.MANUFACTURER.equalsIgnoreCase("oppo") && bkModel.equalsIgnoreCase("oppon1")) ? true : false;
                if (modelName.equalsIgnoreCase("MIX") ||
                        modelName.equalsIgnoreCase("MIX2") ||
                        !hasFrontCamera() ||
                        oppoN1 ||
                        modelName.equalsIgnoreCase("OPPON3") ||
                        modelName.equalsIgnoreCase("OPPON5207") ||
                        modelName.equalsIgnoreCase("OPPON5209") ||
                        modelName.equalsIgnoreCase("OPPON5117") ||
                        Build.MODEL.equals("ATH-TL00") ||
                        Build.MODEL.equals("ATH-UL00") ||
                        Build.MODEL.equals("ATH-AL00") ||
                        Build.MODEL.equals("ATH AL00") ||
                        "ATH".equals(deviceModelPrefix) ||
                        Build.MODEL.equals("N1T") ||
                        Build.MODEL.equals("20151129Q") ||
                        (!hasFrontCamera() && hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK))) {
                    LogUtils.error("设置后置摄像头");
                    if (info.facing == 0) {
                        try {
                            // Two of the listed models open camera index 1 rather than the current
                            // index.
                            if (modelName.equalsIgnoreCase("MIX") || modelName.equalsIgnoreCase("MIX2")) {
                                LogUtils.error("打开摄像头后" + "1");
                                camera = Camera.open(1);
                            } else {
                                LogUtils.error("打开摄像头后," + i);
                                camera = Camera.open(i);
                            }
                            if (camera == null) {
                                LogUtils.error("打开摄像头" + "mCamera=null");
                            }
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.error("打开摄像头异常2," + e.getMessage());
                            break;
                        }
                    }
                }
                // Reached for every non-front camera that was not opened, so the search moves to
                // the next index.
                continue;
            } else if (info.facing == 1) {
                try {
                    LogUtils.error("打开摄像头," + i);
                    camera = Camera.open(i);

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("打开摄像头异常1," + e.getMessage());
                }
                break;
            }

        }

        // info still holds the last camera examined, which after a break is the one opened.
        if (camera != null && surfaceHolder != null) {
            flag = true;
            try {
                camera.setPreviewDisplay(surfaceHolder);
                Display display = ((Activity) cx).getWindowManager().getDefaultDisplay();
                int rotation = 0;
                switch (display.getRotation()) {
                    case Surface.ROTATION_0:
                        rotation = 0;
                        break;
                    case Surface.ROTATION_90:
                        rotation = 90;
                        break;
                    case Surface.ROTATION_180:
                        rotation = 180;
                        break;
                    case Surface.ROTATION_270:
                        rotation = 270;
                        break;
                }
                // Front cameras are mirrored, so the sum is negated. Example: sensor orientation
                // 270 with rotation 0 gives 270, then (360 - 270) % 360 = 90. A back camera with
                // orientation 90 and rotation 90 gives (90 - 90 + 360) % 360 = 0.
                int result;
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (info.orientation + rotation) % 360;
                    result = (360 - result) % 360;  // compensate the mirror
                } else {
                    result = (info.orientation - rotation + 360) % 360;
                }
                camera.setDisplayOrientation(result);
                displayOrientation = result;
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.error("打开摄像头异常3," + e.getMessage());
                // On this failure the camera is released and the static field set to null.
                releaseCamera();
            }
        }
        return flag;
    }

    public static void stopPreview() {
        if (CameraHelper.camera == null) {
            return;
        }
        CameraHelper.camera.stopPreview();
    }

    /**
     * Clears all three callbacks before release. If any step throws, the error is only logged and
     * camera keeps its reference.
     */
    public static void releaseCamera() {
        if (CameraHelper.camera == null) {
            return;
        }
        try {
            CameraHelper.camera.stopPreview();
            CameraHelper.camera.setPreviewCallbackWithBuffer(null);
            CameraHelper.camera.setErrorCallback(null);
            CameraHelper.camera.setPreviewCallback(null);
            CameraHelper.camera.release();
            CameraHelper.camera = null;
        } catch (Exception e) {
           LogUtils.error("停止摄像头异常,"+e.getMessage());
        }
    }

    /**
     * Must follow openCamera; with no camera it only logs. handler must not be null, because the
     * autofocus request is posted to it.
     */
    public static void startPreview(Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autofocusCallback, Handler handler) {
        if (camera == null) {
            LogUtils.error("开始预览" + "mCamera=null");
            return;
        }
        setPreviewSize();//获得配合当前照片预览尺寸
        CameraHelper.previewFormat = CameraHelper.camera.getParameters().getPreviewFormat();
        Camera.Size localSize = CameraHelper.camera.getParameters().getPreviewSize();
        // Allocates one buffer of width * height * 1.5 bytes, the 12 bits per pixel of NV21; 640 x
        // 480 gives 460800. With setPreviewCallbackWithBuffer the platform delivers frames only
        // while a queued buffer exists, so the callback must hand the buffer back with
        // addCallbackBuffer to keep frames coming.
        byte[] callbackBuffer = new byte[(int) (localSize.height * localSize.width * 1.5D)];
        CameraHelper.camera.addCallbackBuffer(callbackBuffer);
        CameraHelper.camera.setPreviewCallbackWithBuffer(previewCallback);
        CameraHelper.camera.startPreview();
        // Autofocus is requested once, 3000 ms later, and only if the camera is still open, a
        // callback was given and focus is not locked.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CameraHelper.camera != null && autofocusCallback != null && !focusLocked) {
                    camera.autoFocus(autofocusCallback);
                }
            }
        }, 3000);
        LogUtils.error("开始预览设置完毕");

    }

    /**
     * Returns whether any camera reports the given facing; returns false on SDK levels below 9.
     */
    private static boolean hasCameraFacing(int facing) {
        if (android.os.Build.VERSION.SDK_INT < 9) return false;
        int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (byte i = 0; i < numberOfCameras; i = (byte) (i + 1)) {
            android.hardware.Camera.getCameraInfo(i, cameraInfo);
            if (facing == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }


    /**
     * Width and height pair collected by pickResolution.
     */
    public static final class Resolution {
        int width;
        int height;
    }


}
