/*
 * Application subclass that publishes itself through a static instance, creates the shared file
 * cache and boolean preferences in onCreate, and sets up the image loader with default settings.
 * It keeps a list of open activities, filled through the package-private add and remove methods,
 * which exitApp finishes together. closeAppByBack turns two back presses within two seconds into
 * that exit. getInstance and the getters return null until onCreate has run.
 */
package com.v210.frame;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.v210.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameApplication extends Application {
    /** 每个请求都带上的请求头，也存放登录信息 */
    public static Map<String, String> REQUEST_HEADER = new HashMap<String, String>();
    private static FrameApplication instance;

    private final List<Activity> activities = new ArrayList<Activity>();
    private FileCache fileCache;
    private PrefsManager prefsManager;
    private long lastBackTime;

    public static FrameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        fileCache = new FileCache(new File(getCacheDir(), "file_cache"));
        prefsManager = new PrefsManager(getSharedPreferences("frame_prefs", MODE_PRIVATE));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public FileCache getFileCache() {
        return fileCache;
    }

    public PrefsManager getPrefsManager() {
        return prefsManager;
    }

    void addActivity(Activity activity) {
        activities.add(activity);
    }

    void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 两秒内连按两次返回键退出 */
    public boolean closeAppByBack(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Worked case: a press at t ms that is more than 2000 ms after the last stored press only
        // toasts and stores t. A press at t + 1500 ms exits, and a gap of exactly 2000 ms also
        // exits. Both cases return true.
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            Utils.makeToast(this, "再按一次退出程序");
        } else {
            exitApp();
        }
        return true;
    }

    /** 关闭所有页面 */
    public static void exitApp() {
        // The list is copied and cleared before any finish call, so the loop walks a fixed
        // snapshot even if the list is changed while the activities close.
        List<Activity> list = new ArrayList<Activity>(instance.activities);
        instance.activities.clear();
        for (Activity activity : list) {
            activity.finish();
        }
    }
}
