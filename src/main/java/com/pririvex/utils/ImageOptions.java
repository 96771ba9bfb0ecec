package com.pririvex.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.pririvex.app.R;

/**
 * 图片加载的显示选项：加载中/失败时显示灰色底，Round 为圆角，头像 Round 为圆形
 */
public class ImageOptions {
    private static final DisplayImageOptions PLAIN = build(new SimpleBitmapDisplayer());
    private static final DisplayImageOptions ROUND = build(new RoundedBitmapDisplayer(
            (int) (6 * Resources.getSystem().getDisplayMetrics().density)));
    private static final DisplayImageOptions CIRCLE = build(new CircleBitmapDisplayer());

    private static DisplayImageOptions build(BitmapDisplayer displayer) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.backgroundGray)
                .showImageForEmptyUri(R.color.backgroundGray)
                .showImageOnFail(R.color.backgroundGray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(displayer)
                .build();
    }

    public static DisplayImageOptions getActiveDefault() {
        return PLAIN;
    }

    public static DisplayImageOptions getActiveRoundDefault() {
        return ROUND;
    }

    public static DisplayImageOptions getHeadDefault() {
        return PLAIN;
    }

    public static DisplayImageOptions getHeadRoundDefault() {
        return CIRCLE;
    }

    public static DisplayImageOptions getLevelDefault() {
        return PLAIN;
    }

    public static DisplayImageOptions getSquareDefault() {
        return PLAIN;
    }

    public static DisplayImageOptions getSquareRoundDefault() {
        return ROUND;
    }

    public static DisplayImageOptions getWonderfulDefault() {
        return PLAIN;
    }

    public static DisplayImageOptions getWonderfulRoundDefault() {
        return ROUND;
    }
}
