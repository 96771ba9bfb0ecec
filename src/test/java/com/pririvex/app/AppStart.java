/*
 * Walks the launcher path. run starts Welcome from the package's launch intent, lets its delayed
 * move to Guide fire, taps Guide's enter button and opens Main, calling show on each screen. show
 * walks the decor view depth-first, collecting the text of each visible TextView and skipping
 * hidden subtrees. It then draws the same view into a bitmap written as a PNG.
 */
package com.pririvex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvex.app.activity.GuideActivity;
import com.pririvex.app.activity.MainActivity;
import com.pririvex.app.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (mvn -Pstart test): the launcher intent with the backend replacement,
 * Welcome -> Guide -> Main, printing each screen's visible texts and saving a PNG of each under target/.
 * Run alone (its own JVM), so its native graphics mode is the only one in its sandbox.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Override
    public void boot() throws Exception {
        super.bootBackend();
    }

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = start(launch, WelcomeActivity.class);
        show(welcome);
        // Three seconds of main-looper time lets Welcome's delayed start of Guide run.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        GuideActivity guide = next(welcome, GuideActivity.class);
        show(guide);
        guide.findViewById(R.id.biru_enter).performClick();
        MainActivity main = next(guide, MainActivity.class);
        show(main);
    }

    private static void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + a.getClass().getSimpleName() + ":" + texts);
        // A view that has not been laid out reports a size of 0, so 480 by 800 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getAbsolutePath());
    }

    private static void collect(View v, StringBuilder out) {
        // An invisible or gone view is skipped along with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
