/*
 * Gives fragments a fixed set of lifecycle hooks. onCreate calls onInitVariable, and onCreateView
 * builds the view through onInitView and calls onRequestData only the first time. onResume and
 * onPause pair onLoadData with onUnLoadData, and onDestroy calls onRelease. Subclasses fill in the
 * six hooks, and the host passes its BaseActivity in through setContext; context stays null until
 * that call.
 */
package com.v210.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有 Fragment 的基类，宿主页面通过 setContext 注入
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity context;
    /**
     * Set on the first onCreateView, so a view rebuilt later for the same fragment instance does
     * not request its data again.
     */
    private boolean requested;

    public void setContext(BaseActivity context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitVariable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onInitView(inflater, savedInstanceState);
        if (!requested) {
            requested = true;
            onRequestData();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoadData();
    }

    @Override
    public void onPause() {
        onUnLoadData();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        onRelease();
        super.onDestroy();
    }

    protected abstract void onInitVariable();

    protected abstract View onInitView(LayoutInflater inflater, Bundle savedInstanceState);

    protected abstract void onRequestData();

    protected abstract void onLoadData();

    protected abstract void onUnLoadData();

    protected abstract void onRelease();
}
