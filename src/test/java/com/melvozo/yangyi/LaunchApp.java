/*
 * Runs the whole app under Robolectric against a fresh BackendServer, and keeps PNG snapshots of
 * each screen along the way. The manifest's launcher activity is built twice. The first build is
 * expected to show the guide and the second the splash. Then it polls for the activity the splash
 * starts and builds MainActivity from that intent. It waits for the home list, idles a little
 * more, and snapshots MainActivity. The server is stopped in a finally block whatever happens.
 */
package com.melvozo.yangyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvozo.yangyi.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -B test -Dtest=LaunchApp): runs the app under Robolectric from the
 * launcher activity of the manifest against the backend replacement, until MainActivity shows the
 * home data, and writes a PNG of each screen reached into target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendServer.start();
        // The domain must be set before any activity is built, so that their first requests go to
        // this server.
        System.setProperty("yangyi.domain", server.baseUrl());
        try {
            // First start: the install guide.
            Activity guide = Robolectric.buildActivity(launcherClass(), launcherIntent()).setup().get();
            snapshot(guide, "1-guide");
            // Next start: the splash, which loads the home data and opens MainActivity.
            Activity splash = Robolectric.buildActivity(launcherClass(), launcherIntent()).setup().get();
            snapshot(splash, "2-splash");
            Intent next = null;
            // This tries at most 500 rounds and stops as soon as the splash has started something.
            for (int i = 0; i < 500 && next == null; i++) {
                idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("the splash opened no activity");
            }
            // MainActivity is built from the splash's intent so its extras arrive. The class is
            // fixed here, whatever component the intent names.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView list = (RecyclerView) main.findViewById(R.id.main_build_recycler);
            // It waits for an adapter and at least two laid-out rows. If that never happens, it
            // goes on without failing and the snapshot shows whatever is there.
            for (int i = 0; i < 500 && (list.getAdapter() == null || list.getChildCount() < 2); i++) {
                idle();
            }
            // A moment more for the pictures of the first rows.
            for (int i = 0; i < 50; i++) {
                idle();
            }
            snapshot(main, "3-main");
            // This prints 0 when the adapter never arrived.
            System.out.println("MainActivity shows " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()) + " home rows");
        } finally {
            server.stop();
        }
    }

    private static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // This is the manifest's MAIN/LAUNCHER intent for this package.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass() throws ClassNotFoundException {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcherIntent(), 0);
        // The resolved activity's class name is loaded, so the launcher is found from the manifest
        // rather than named in code.
        return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    private static void snapshot(Activity activity, String name) throws Exception {
        // An idle before drawing lets pending layout and posted updates run first.
        idle();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view has zero width or height,
        // that is, if it was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ must already exist.
        FileOutputStream out = new FileOutputStream(new File("target", "screen-" + name + ".png"));
        try {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
