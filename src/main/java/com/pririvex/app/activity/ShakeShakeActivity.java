/*
 * Turns accelerometer readings into shake events and reports shake counts to the server while the
 * screen is open. The inner listener counts sign flips of the x axis made at high speed, and every
 * second flip fires onShake. onShake plays a sound, runs the frame animation and vibrates, and the
 * first shake starts a timer that posts, every 2000 ms, how many shakes happened since the
 * previous post. A reading whose |x| barely differs from the last one fires onStop, which ends
 * sound and animation. totalCount is raised in the sensor callback and read on the timer's thread;
 * a reply marking the activity ended closes the screen.
 */
package com.pririvex.app.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.ShakeResult;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 摇一摇
 */
public class ShakeShakeActivity extends BaseActivity implements View.OnClickListener, HttpPost.InterfaceHttpPost {

    private TitleBar titleBar;
    private ImageView shakeImage;
    private AnimationDrawable shakeAnim;

    // 震动
    Vibrator mVibrator;
    // 摇一摇监听器
    ShakeListener mShakeListener;

    MediaPlayer player;


    private static final String POWER_LOCK = "ShakeShakeActivity";
    private PowerManager.WakeLock mWakeLock = null;

    public static interface OnShakeListener {

        void onShake();

        void onStop();
    }

    class ShakeListener implements SensorEventListener {

        /**
         * Compared against speed in onSensorChanged, which scales the change per millisecond by
         * 10000: a change of magnitude 2 over 20 ms gives 2 / 20 * 10000 = 1000 and just reaches
         * it.
         */
        private static final int SPEED_SHRESHOLD = 1000;
        /**
         * Readings arriving less than this many milliseconds after the last processed one are
         * dropped.
         */
        private static final int UPTATE_INTERVAL_TIME = 10;

        private SensorManager sensorManager;
        private Sensor sensor;
        private Context mContext;
        /**
         * Starts at 0, so the first reading's interval is the whole epoch time and its speed is
         * near zero; it can never count as a shake.
         */
        private long lastUpdateTime;
        private OnShakeListener onShakeListener;

        // 手机上一个位置时重力感应坐标
        private float lastX;
        private float lastY;
        private float lastZ;

        /**
         * Previous processed x, used for sign-flip detection; starting at 0 means the first
         * reading cannot flip because 0 is neither above nor below zero.
         */
        private float tempX = 0.0f;
        private float tempY = 0.0f;

        /**
         * Counts qualifying x flips; it is reset to 0 once it reaches 2, so between readings it is
         * 0 or 1.
         */
        private int shakeCount;

        /**
         * Registers with the sensor service at once; onSensorChanged calls onShakeListener without
         * a null check, so the listener has to be set straight after construction, as initView
         * does.
         */
        public ShakeListener(Context c) {
            mContext = c;
            start();
        }

        public void start() {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            // With no sensor service or no accelerometer, sensor stays null, nothing is registered
            // and no shake is ever reported.
            if (sensorManager != null) {
                // 获得重力传感器
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }

        public void stop() {
            sensorManager.unregisterListener(this);
        }

        public void setOnShakeListener(OnShakeListener listener) {
            onShakeListener = listener;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentUpdateTime = System.currentTimeMillis();
            long timeInterval = currentUpdateTime - lastUpdateTime;
            // Returning here leaves lastX/Y/Z untouched, so the next delta spans the skipped
            // reading as well.
            if (timeInterval < UPTATE_INTERVAL_TIME) {
                return;
            }
            lastUpdateTime = currentUpdateTime;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            Log.v("shake-shake", x + "    " + y + "   " + z);

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
            Log.v("thelog", "===========log===================");
            if (speed >= SPEED_SHRESHOLD) { //如果运动慢的话统计不了摇晃的次数
                // A flip needs the previous and current x on opposite sides of zero; a value of
                // exactly 0 on either side does not count.
                if ((tempX > 0 && x < 0) || (tempX < 0 && x > 0)) {
                    // At least one side must exceed 5 in magnitude: tempX 6 to x -3 counts, tempX
                    // 3 to x -4 does not.
                    if (Math.abs(x) > 5 || Math.abs(tempX) > 5) {//限制下x值的大小
                        shakeCount++;
                        Log.v("shake:shake", "x:" + x + "    tempX:" + tempX + "——————y:" + x + "    tempY:" + tempY);
                    }
                }
                Log.v("shake=shake", "shakeCount=" + shakeCount);
                // Fires on every second qualifying flip; the next block drops the count back to 0.
                if (shakeCount == 2) {
                    //这里添加两次摇动的动作
                    onShakeListener.onShake();
                }
                // The count rises by at most one per reading and is reset at 2, so here it is
                // exactly 2 and the modulo yields 0.
                if (shakeCount >= 2) {//保证shakeCount>2保持一种状态
                    shakeCount = shakeCount % 2;
                }
            }
            // Checked on every processed reading whatever the speed, so while the phone lies still
            // this fires repeatedly; stopVibrato does nothing once player and animation are
            // already cleared.
            if (Math.abs(Math.abs(x) - Math.abs(tempX)) < 0.01) {
                onShakeListener.onStop();
            }
            // Both are stored for the next reading; tempY is only used in the log line.
            tempX = x;
            tempY = y;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_shake_shake);

        initView();

    }

    private void initView() {

        // 保持屏幕常亮
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on; the lock is acquired in onResume and released in
        // onPause.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setTitleText("摇一摇");

        shakeImage = (ImageView) findViewById(R.id.shake_image);
        // 获取震动器
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The constructor already registers with the sensor, so readings can arrive as soon as the
        // listener below is set.
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new OnShakeListener() {

            @Override
            public void onShake() {
                /**
                 * 摇一摇
                 */
                totalCount++;
                startVibrato(); //开始 震动 发出声音
                // isStart keeps start() from scheduling the same TimerTask a second time, which
                // Timer rejects with IllegalStateException.
                if (!isStart) {
                    start();
                }
                Log.v("shakeshake", "" + totalCount);
            }

            @Override
            public void onStop() {
                // stopVibrato releases the player, so the next shake creates a fresh one.
                stopVibrato();
                Log.v("shakeshake", "onStop");
            }
        });

        titleBar.getLeftImg().setOnClickListener(this);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isHeld check avoids a second acquire, since a reference-counted wake lock would then
        // need two releases.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters the sensor, ends sound and animation, and cancels the timer so no further
        // counts are posted.
        super.onDestroy();
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        stopVibrato();
        stop();
    }

    // 开始震动、发出声音
    private void startVibrato() {
        // The player is created lazily and released in stopVibrato, so at most one exists at a
        // time.
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.shake_sound);
        }
        if (!player.isPlaying())
            player.start();

        // A null shakeAnim means the image shows the logo; the cast expects R.drawable.shake to be
        // an animation-list.
        if (shakeAnim == null) {
            shakeImage.setImageResource(R.drawable.shake);
            shakeAnim = (AnimationDrawable) shakeImage.getDrawable();
        }
        if (!shakeAnim.isRunning()) {
            shakeAnim.start();
        }

        if (mVibrator.hasVibrator()) {
            // Pattern values alternate off and on in milliseconds: wait 500, vibrate 200, wait
            // 500, vibrate 200.
            mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1); // 第一个｛｝里面是节奏数组，
            // 第二个参数是重复次数，-1为不重复，0为一直震动
        }
    }

    // 停止发声、震动
    private void stopVibrato() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (shakeAnim != null) {
            shakeAnim.stop();
            shakeAnim = null;
            // Puts the idle logo back in place of the animation.
            shakeImage.setImageResource(R.drawable.shake_logo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;
        }
    }

    /**
     * totalCount counts onShake calls, count is totalCount at the last post, and their difference
     * is what shake() sends.
     */
    private int totalCount = 0;
    private int count = 0;
    private boolean isStart = false;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * The task runs on the Timer's own thread, first immediately (delay 0) and then every 2000 ms.
     */
    private void start() {
        isStart = true;
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    shake();
                }
            };
        }
        timer.schedule(timerTask, 0, 2000);
    }

    /**
     * Both are nulled because a cancelled Timer or TimerTask cannot be scheduled again; start()
     * then creates new ones.
     */
    private void stop() {
        isStart = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void shake() {
        HttpPost httpPost = new HttpPost(this, false, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // With totalCount 7 and count 4 this posts "3" and sets count to 7; the first run after
        // the first shake posts "1".
        int contSecond = totalCount - count;
        count = totalCount;
        httpPost.execute(RequestHttp.SHAKE, contSecond + "");
    }

    @Override
    public void postCallback(int resultCode, String result) {
        Gson gson = new Gson();
        ShakeResult shakeResult = gson.fromJson(result, ShakeResult.class);
        // A null parse result or any code other than 1000 is ignored and the timer keeps posting;
        // isend 1 ends the screen.
        if (shakeResult != null && shakeResult.getCode() == 1000) {
            if (shakeResult.getData().getIsend() == 1) {
                Utils.makeToast(this, "活动已结束");
                finish();
            }
        }
    }
}
