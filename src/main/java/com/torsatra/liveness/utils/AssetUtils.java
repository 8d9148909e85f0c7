package com.torsatra.liveness.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class AssetUtils {
    /**
     * 检测模型相关文件
     */
    static String modelFile = "model.bin";
    static String faceCascadeFile = "haarcascade_frontalface_alt2.xml";

    /**
     * Copies an asset once. An existing target is never overwritten, and a partial copy left by a
     * failed copy is deleted. Errors are only printed, and the streams are not closed when
     * a read or write throws.
     */
    private static void copyAsset(Context cx, String gsrcPath, String gdstPath, String gdstFile) {
        //定义变量
        String fileName = gdstFile;
        String path = gdstPath;
        String newPath = gdstPath + "/" + fileName;//文件路径+文件名
        File file = new File(path);
        if (!file.exists()) {
            // Only the last path level is created; a missing parent makes the copy fail.
            file.mkdir();

        }
        //判断目标文件是否存在，若存在直接返回
        File newFile = new File(newPath);
        try {
            if (!newFile.exists()) {//模型文件不存在则拷贝

                //打开asset目录下的文件
                InputStream ins = cx.getResources().getAssets().open(gsrcPath);
                //打开本地目录下的文件
                FileOutputStream fos = new FileOutputStream(newPath);
                //创建byte数组用于存放读取到的文件
                byte[] buffer = new byte[7168];
                int count = 0;
                //循环将文件读取到buffer中，并写入到fos中，每次写入的都是上次的count值
                while ((count = ins.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                //关闭资源
                fos.close();
                ins.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            newFile.delete();
        }
    }


    public static boolean fileExists(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    public static void copyModels(Context cx, String gdstDir) {
        //判断文件是否存在，若存在则直接退出
        copyAsset(cx, faceCascadeFile, gdstDir, faceCascadeFile);
        copyAsset(cx, modelFile, gdstDir, modelFile);

    }
}
