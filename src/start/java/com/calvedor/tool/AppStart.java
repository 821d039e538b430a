/*
 * Runs the app under Robolectric and records what it shows. Runner sets the server property before
 * the application exists. start then launches the app through AppHost and moves the host's clock
 * forward in 100 ms slices, calling shoot once after the launch and once after each slice. shoot
 * picks the current screen, which is the newest showing dialog or else the resumed activity. Only
 * when that differs from the last one written does it draw the activity's window, with a dimmed
 * dialog window on top, into one bitmap.
 */
package com.calvedor.tool;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.calvedor.tool.util.SharedPreferencesUtils;
import com.calvedor.tool.view.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


import localserver.LocalApiServer;

/**
 * Starts the app as its host does: the local server from stubs/ runs and the app points at it
 * (system property calvedor.server), the application is created, GuideActivity is launched, the
 * app's clock runs for start.seconds (20) and every screen shown is written as a PNG into
 * target/screens/. With -Dstart.accepted=true the privacy policy counts as accepted.
 */
@RunWith(AppStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Starts the local server before Robolectric creates the application. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            // A server address given beforehand, for example with -Dcalvedor.server, is kept, and
            // then no local server is started.
            if (System.getProperty("calvedor.server") == null) {
                try {
                    LocalApiServer server = new LocalApiServer();
                    // Port 0 lets the system pick a free port, which getPort reads back for the
                    // property.
                    server.start(0);
                    System.setProperty("calvedor.server", "http://127.0.0.1:" + server.getPort());
                } catch (IOException e) {
                    // A server that fails to start fails the runner's construction, so no test
                    // runs without its server.
                    throw new InitializationError(e);
                }
            }
        }
    }

    /**
     * The output directory can be changed with -Dstart.screens; a relative path resolves against
     * the working directory.
     */
    private final File dir = new File(System.getProperty("start.screens", "target/screens"));
    /**
     * The last screen written, a dialog or an activity. It is compared by identity, so a new
     * instance of the same class still gets its own picture.
     */
    private Object lastScreen;
    /**
     * Gives each file a two-digit prefix, so the files sort in the order the screens appeared.
     */
    private int shots;
    private Activity resumed;
    private AppHost host;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a system property, and only the value true, in any letter case,
        // counts.
        if (Boolean.getBoolean("start.accepted")) {
            SharedPreferencesUtils.getInstance().setParam(app, "accept_flag", true);
        }
        host = new AppHost();
        resumed = host.launch(GuideActivity.class);
        shoot();
        long seconds = Long.getLong("start.seconds", 20);
        // Example: with the default 20 seconds the loop makes 200 steps of 100 ms, looking for a
        // new screen after each one.
        for (int step = 0; step < seconds * 10; step++) {
            host.run(100);
            // Read again at every step, because the app may have started or finished activities
            // during that step.
            resumed = host.top();
            shoot();
        }
        System.out.println("AppStart: " + shots + " screens written to " + dir.getAbsolutePath());
    }

    /** Writes the resumed activity, with the newest dialog drawn over it, when that changed. */
    private void shoot() throws IOException {
        if (resumed == null) {
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is no longer showing is ignored, so once it closes the activity counts as
        // the screen again.
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
        Object screen = dialog != null ? dialog : resumed;
        if (screen == lastScreen) {
            return;
        }
        // Lets 300 ms more of the app's clock pass, so the new screen can lay out before it is
        // drawn.
        host.run(300);
        lastScreen = screen;
        View decor = resumed.getWindow().getDecorView();
        int width = resumed.getResources().getDisplayMetrics().widthPixels;
        int height = resumed.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(decor, canvas, width, height);
        if (dialog != null && dialog.getWindow() != null) {
            // Black at alpha 0x80, about half of 0xFF, dims the activity beneath the dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            draw(dialog.getWindow().getDecorView(), canvas, width, height);
        }
        // Example: a third screen that shows a dialog over GuideActivity is written as
        // 03-GuideActivity- followed by the dialog's class name and .png.
        String name = String.format("%02d-%s%s.png", ++shots, resumed.getClass().getSimpleName(),
                dialog != null ? "-" + dialog.getClass().getSimpleName() : "");
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: screen " + name);
    }

    /** Lays out a window's decor view at the screen's size (wrapped windows centred) and draws it. */
    private static void draw(View view, Canvas canvas, int width, int height) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        // A window with no layout params, or with a MATCH_PARENT height, fills the screen. Any
        // other height is measured with the screen height as its upper limit.
        boolean full = params == null || params.height == android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
        int save = canvas.save();
        // Centres the window vertically. On a 640 px screen a 200 px tall view moves down by 220
        // px, while a full-height view moves by 0.
        canvas.translate(0, (height - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        // Undoes the translation before the next window is drawn on the same canvas.
        canvas.restoreToCount(save);
    }
}
