package com.pririvex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 上传前压缩图片
 */
public class PictureUtil {
    private static final int MAX_SIDE = 1280;

    /** 把图片缩到最长边不超过 1280 像素，存为临时 JPEG，返回其路径 */
    public static String bitmapToPath(String srcPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        StorageUtils.getInstance();
        File tmp = File.createTempFile("tmp_", ".jpg", new File(StorageUtils.UP));
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        bitmap.recycle();
        return tmp.getPath();
    }

    /** 删除 bitmapToPath 生成的临时文件 */
    public static void deleteImgTmp(List<String> tmpPaths) {
        for (String path : tmpPaths) {
            new File(path).delete();
        }
    }
}
