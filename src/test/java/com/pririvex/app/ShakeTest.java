/*
 * Tests the home screen's shake button and the shake screen against the test backend, sharing the
 * seed user's Store.User record. signIn puts a token from the store straight into
 * FrameApplication.REQUEST_HEADER, and maxShakes reads the limit from the shake seed. move feeds
 * accelerometer samples through the shadow SensorManager while advancing the main looper. until
 * polls a condition while idling the looper, because the screen reports shakes from another
 * thread. Each test sets u.shakes near or at the limit and restores the old count in finally.
 */
package com.pririvex.app;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.pririvex.app.activity.MainActivity;
import com.pririvex.app.activity.SMSLoginActivity;
import com.pririvex.app.activity.ShakeShakeActivity;
import com.pririvex.backend.Store;
import com.pririvex.fragment.HomeFragment;
import com.pririvex.utils.Constants;
import com.v210.frame.FrameApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's shake button and the shake screen: shakes counted, reported, and the event's end. */
public class ShakeTest extends AppTest {

    private static int maxShakes() {
        // seed("shake") gives the shake settings as strings. parseInt throws if maxShakes is
        // missing or not a number.
        Map<String, String> shake = seed("shake");
        return Integer.parseInt(shake.get("maxShakes"));
    }

    private static int shakes(Store.User u) {
        // Reads under the store's lock because the screen's reports change u.shakes from another
        // thread while until is polling.
        synchronized (backend.store()) {
            return u.shakes;
        }
    }

    /** Logged in as the seed user (the login screen is another job's). */
    private static Store.User signIn() {
        Store.User u = backend.store().user(PHONE);
        // The store's login token goes into the shared request header under Constants.TOKEN, so
        // later requests are made as this user.
        FrameApplication.REQUEST_HEADER.put(Constants.TOKEN, backend.store().login(u));
        return u;
    }

    /** Accelerometer samples 20 ms apart with these x values. */
    private static void move(SensorManager sm, Sensor acc, float... xs) throws InterruptedException {
        for (float x : xs) {
            // Both a 20 ms sleep and 20 ms of main-looper time pass before each sample, so samples
            // are spaced in wall time and looper time alike. Each sample has the given x, y 0, z
            // 9.8 and timestamp 0.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                    .setValues(new float[]{x, 0, 9.8f}).setTimestamp(0).build());
        }
    }

    /** Waits for the screen's timer, which reports from its own thread, idling the main looper meanwhile. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds in total. The final assertTrue fails the
        // test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void homeShakeButtonLoginEnterOrEnded() throws Exception {
        MainActivity main = start(MainActivity.class);
        View home = page(main, HomeFragment.class);
        // While logged out, the button opens the SMS login screen; after signIn, it opens the
        // shake screen.
        click(home, R.id.shakeShake);
        assertEquals(SMSLoginActivity.class.getName(), nextStarted(main));
        Store.User u = signIn();
        click(home, R.id.shakeShake);
        assertEquals(ShakeShakeActivity.class.getName(), nextStarted(main));

        int before = u.shakes;
        // At the limit, the button only toasts that the event has ended and starts nothing. The
        // count is restored in finally.
        u.shakes = maxShakes();
        try {
            click(home, R.id.shakeShake);
            assertEquals("活动已结束", toast());
            assertNull(nextStarted(main));
        } finally {
            u.shakes = before;
        }
    }

    @Test
    public void shakesVibratePlayAnimateAndAreReportedUntilTheEventEnds() throws Exception {
        Store.User u = signIn();
        int before = u.shakes;
        // Two below the limit: the first shake is reported and brings the count to max - 1, and
        // the second reaches the limit and ends the screen.
        u.shakes = maxShakes() - 2;
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        // Registers a 1000 ms media entry for the shake sound's resource address, so the shadow
        // player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.shake_sound),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<ShakeShakeActivity> c = Robolectric.buildActivity(ShakeShakeActivity.class).setup();
        ShakeShakeActivity a = c.get();
        try {
            ImageView image = (ImageView) a.findViewById(R.id.shake_image);
            move(sm, acc, 10, -12, 9);  // x reverses twice, fast: one shake
            assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
            // player is the screen's private field. While shaking it is playing, and the vibrator
            // was given the 500, 200, 500, 200 pattern.
            MediaPlayer player = ReflectionHelpers.getField(a, "player");
            assertTrue(player.isPlaying());
            assertArrayEquals(new long[]{500, 200, 500, 200}, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
            int reported = maxShakes() - 1;
            until(() -> shakes(u) == reported);
            // A failed report handed straight to the callback must leave the screen open.
            a.postCallback(0, "");  // a report that failed
            assertFalse(a.isFinishing());

            move(sm, acc, 9);  // still: the effects stop
            // Once the phone is still, the image loses its animation, the player field is cleared,
            // and the old player has reached END.
            assertFalse(image.getDrawable() instanceof AnimationDrawable);
            assertNull(ReflectionHelpers.getField(a, "player"));
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            // A second fast reversal is the last shake allowed. Once it is reported, the screen
            // finishes with the count at the limit and shows the end toast.
            move(sm, acc, -11, 10);
            until(a::isFinishing);
            assertEquals(maxShakes(), shakes(u));
            assertEquals("活动已结束", toast());
        } finally {
            // The teardown runs even when an assertion fails, and the seed user's count is
            // restored for other tests.
            c.pause().stop().destroy();
            u.shakes = before;
        }
    }
}
