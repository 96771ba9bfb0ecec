/*
 * Base for the app's activities: registers each one with FrameApplication while alive and turns
 * lifecycle callbacks into five hooks. onCreate runs onInitVariable, an optional no-network toast,
 * onInitView and onRequestData in that order; onResume and onPause bracket onLoadData and
 * onUnLoadData.
 */
package com.v210.frame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.utils.Utils;

/**
 * 所有页面的基类：onCreate -> onInitVariable -> onInitView -> onRequestData，
 * onResume -> onLoadData，onPause -> onUnLoadData
 */
public abstract class BaseActivity extends FragmentActivity {
    private boolean showNetOff = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by removeActivity in onDestroy, so the application's list holds only activities
        // not yet destroyed.
        FrameApplication.getInstance().addActivity(this);
        onInitVariable();
        // Runs after onInitVariable, so a subclass can turn the toast off there; it shows only
        // when getNetworkInfo returns null.
        if (showNetOff && Utils.getNetworkInfo(this) == null) {
            Utils.makeToast(this, "网络未连接，请检查网络再试");
        }
        onInitView(savedInstanceState);
        onRequestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onRequestData.
        onLoadData();
    }

    @Override
    protected void onPause() {
        // Runs before super.onPause so subclass work stops while the activity is still fully set
        // up.
        onUnLoadData();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        FrameApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** 是否在无网络时提示，须在 onInitVariable 中设置 */
    public void setShowNetOff(boolean showNetOff) {
        this.showNetOff = showNetOff;
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /** 初始化变量（读取 Intent 参数等） */
    protected abstract void onInitVariable();

    /** 初始化界面 */
    protected abstract void onInitView(Bundle savedInstanceState);

    /** 界面建好后请求一次数据 */
    protected abstract void onRequestData();

    /** 每次回到前台时加载数据 */
    protected abstract void onLoadData();

    /** 离开前台时停止 onLoadData 开始的工作 */
    protected abstract void onUnLoadData();
}
