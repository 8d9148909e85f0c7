/*
 * Turns raw camera preview frames into images. Both conversion methods encode the YUV frame to
 * JPEG, decode it to an ARGB bitmap and rotate it. One then writes the result to app storage, and
 * the other crops around a face box and returns it as Base64 text. Any exception in either
 * conversion gives an empty string instead of an error.
 */
package com.torsatra.liveness.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class BitmapUtils {
    /**
     * Writes the rotated frame to angle + "detect.jpg" in the app files directory, replacing any
     * earlier file of that name, and returns its absolute path. rotation is in degrees; 90 and 270
     * are swapped before use, and other values are applied as they are.
     */
    public static String saveFrameAsJpeg(Context cx,byte[] frame, int width, int height, int format, int rotation, String angle) {
        //将字节数组转为 Bitmap
        //将yuv数据转换为Bitmap
        try {

            YuvImage yuvImg = new YuvImage(frame, format, width, height, null);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            //Rect(0，0，width，height)。这块是设置Bitmap的裁剪大小/区域这里不裁剪
            yuvImg.compressToJpeg(new Rect(0, 0, width, height), 100, os);
            byte[] tmp = os.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeByteArray(tmp, 0, tmp.length, options);
            // Scales to the frame's own size, so the bitmap stays width by height.
            Bitmap convertedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // 图像旋转 90° 180° 270° 三个选择
            Matrix matrix = new Matrix();
            switch (rotation)
            {
                case 90:
                    matrix.postRotate(270);//此处判断图片旋转角度，取出的图片应该是旋转之前的图片
                    break;
                case 270:
                    matrix.postRotate(90);//此处判断图片旋转角度，取出的图片应该是旋转之前的图片
                    break;
                default:
                    matrix.postRotate(rotation);//此处判断图片旋转角度，取出的图片应该是旋转之前的图片
            }
            // The source region is the whole frame, so a 90 or 270 rotation gives an output with
            // width and height exchanged.
            Bitmap rotatedBitmap = Bitmap.createBitmap(convertedBitmap, 0, 0, width, height, matrix, true);
            String fileName =  angle + "detect.jpg";
            File path = new File(cx.getFilesDir(), fileName);
            if (!path.exists()){
                path.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(path);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            os.close();
            bitmap.recycle();
            convertedBitmap.recycle();
            rotatedBitmap.recycle();
            return path.getAbsolutePath();
        }catch (Exception ex){
            return "";
        }
    }
    /**
     * Returns a JPEG at quality 70 of an enlarged box around the face, as Base64 without line
     * breaks. location is read at indices 1 to 4 as left, top, width and height in the rotated
     * image.
     */
    public static String cropFaceToBase64(byte[] frame, int width, int height, int format, int rotation, int[]location){
        //将字节数组转为 Bitmap
        //将yuv数据转换为Bitmap
        try {

            YuvImage yuvImg = new YuvImage(frame, format, width, height, null);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            //Rect(0，0，width，height)。这块是设置Bitmap的裁剪大小/区域这里不裁剪
            yuvImg.compressToJpeg(new Rect(0, 0, width, height), 100, os);
            byte[] tmp = os.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeByteArray(tmp, 0, tmp.length, options);
            Bitmap convertedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // 图像旋转 90° 180° 270° 三个选择
            Matrix matrix = new Matrix();
            switch (rotation)
            {
                case 90:
                    matrix.postRotate(270);//此处判断图片旋转角度，取出的图片应该是旋转之前的图片
                    break;
                case 270:
                    matrix.postRotate(90);//此处判断图片旋转角度，取出的图片应该是旋转之前的图片
                    break;
                default:
                    matrix.postRotate(rotation);//此处判断图片旋转角度，取出的图片应该是旋转之前的图片
            }
            Bitmap rotatedBitmap = Bitmap.createBitmap(convertedBitmap, 0, 0, width, height, matrix, true);

            int x = location[1];//左
            int y = location[2];//上
            int w = location[3];//宽
            int h = location[4];//高
            // Example with a 100 by 100 box: widthExtra 30, heightExtra 70 and widthTopExtra 14. x
            // moves left by 15, y moves up by 35 + 14 = 49, and the crop becomes 130 by 170,
            // reaching further above the face than below it.
            int widthExtra = (int)(0.3d*w);
            int heightExtra = (int)(0.7D*h);
            int widthTopExtra = (int)(0.2D*heightExtra);
            x=x-(widthExtra/2);
            y=y-(heightExtra/2)-widthTopExtra;
            w=w+(widthExtra);
            h=h+(heightExtra);
            // A crop that extends past the rotated bitmap makes createBitmap throw, which ends in
            // the empty-string result.
            Bitmap bmps = Bitmap.createBitmap(rotatedBitmap, x, y, w, h, null, false);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmps.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byte[] httpData = stream.toByteArray();
            String base64= Base64.encodeToString(httpData, Base64.NO_WRAP);
            stream.close();
            os.close();
            bitmap.recycle();
            convertedBitmap.recycle();
            rotatedBitmap.recycle();
            return base64;
        }catch (Exception ex){
            return "";
        }

    }

    /**
     * Returns the package name reported by the package manager, or null when the lookup throws.
     */
    public synchronized static String getPackageName(Context context) {
        try {
            String pkName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            return pkName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
