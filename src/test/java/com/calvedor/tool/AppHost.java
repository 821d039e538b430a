package com.calvedor.tool;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.os.SystemClock;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part under Robolectric: starts the activities the app starts (singleTask
 * screens get onNewIntent), finishes what the app finishes, hands results back to the caller,
 * keeps intents for other apps in {@link #external}, shows each window the app adds, and lets the
 * app's clock run with real time beside it for the network. Used by the tests and by the start
 * command.
 */
public class AppHost {
    public final List<Intent> external = new ArrayList<>();
    private final List<Entry> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity anyActivity;
    private final Set<ViewRootImpl> shown = Collections.newSetFromMap(new IdentityHashMap<>());

    public AppHost() {
        // Frames come with the clock, as on a device: with Robolectric's own frames an endless
        // animation in a visible window runs the clock on at every idle.
        ShadowChoreographer.setPaused(true);
    }

    private static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
        boolean resumed;
    }

    public <T extends Activity> T launch(Class<T> cls) {
        start(new Intent(app, cls), -1);
        settle();
        return cls.cast(top());
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public <T extends Activity> T top(Class<T> cls) {
        Activity top = top();
        return cls.isInstance(top) ? cls.cast(top) : null;
    }

    /** Runs the app's clock for the given milliseconds in 50 ms steps, settling after each. */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** Runs the clock until the condition holds or the milliseconds have passed. */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        for (long t = 0; t <= millis; t += 50) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
        return condition.getAsBoolean();
    }

    /** Sends the app to the background and brings it back (what a user's home button does). */
    public void backgroundAndReturn() {
        Entry top = stack.get(stack.size() - 1);
        top.controller.pause().stop();
        top.controller.restart().resume();
        settle();
    }

    /** Carries out the starts and finishes the app has asked for until nothing is left. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            idle();
            showNewWindows();
            idle();
            changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            // Robolectric keeps each start twice (with and without its request code), newest last.
            List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while (anyActivity != null && (next = shadowOf(anyActivity).getNextStartedActivityForResult()) != null) {
                shadowOf(app).getNextStartedActivity();
                starts.add(0, next);
            }
            for (ShadowActivity.IntentForResult start : starts) {
                start(start.intent, start.requestCode);
                changed = true;
            }
        }
    }

    /**
     * Runs what is due now, then the frames that windows wait for to lay out or redraw (a device
     * draws them at once, and a pending one holds back the main thread's other work); frames that
     * only animate come as the clock runs.
     */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
        while (framePending()) {
            shadowOf(getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** A window waits to lay out or to show, or a scheduled frame holds back due messages. */
    private static boolean framePending() {
        for (ViewRootImpl root : roots()) {
            if (root.mTraversalScheduled
                    && ((boolean) field(root, "mLayoutRequested") || (boolean) field(root, "mAppVisibilityChanged"))) {
                return true;
            }
        }
        Message head = (Message) field(getMainLooper().getQueue(), "mMessages");
        if (head == null || head.getTarget() != null) {
            return false;
        }
        Message message = (Message) field(head, "next");
        for (; message != null && message.getWhen() <= SystemClock.uptimeMillis(); message = (Message) field(message, "next")) {
            if (!message.isAsynchronous()) {
                return true;
            }
        }
        return false;
    }

    private void showNewWindows() {
        for (ViewRootImpl root : roots()) {
            if (shown.add(root)) {
                root.dispatchAppVisibility(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<ViewRootImpl> roots() {
        return (List<ViewRootImpl>) field(WindowManagerGlobal.getInstance(), "mRoots");
    }

    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        int launchMode;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = 0; i < stack.size(); i++) {
                Entry entry = stack.get(i);
                if (cls.isInstance(entry.controller.get())) {
                    while (stack.size() > i + 1) {
                        destroy(stack.remove(stack.size() - 1));
                    }
                    if (entry.resumed) {
                        entry.controller.pause();
                    }
                    entry.controller.newIntent(intent);
                    entry.controller.restart().resume();
                    entry.resumed = true;
                    return;
                }
            }
        }
        Entry previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && previous.resumed) {
            previous.controller.pause();
            previous.resumed = false;
        }
        Entry entry = new Entry();
        entry.intent = intent;
        entry.requestCode = requestCode;
        entry.controller = Robolectric.buildActivity(cls, intent);
        stack.add(entry);
        anyActivity = entry.controller.get();
        entry.controller.setup();
        entry.resumed = true;
        if (previous != null && !previous.controller.get().isFinishing()) {
            previous.controller.stop();
        }
    }

    private void finish(int index) {
        Entry entry = stack.remove(index);
        boolean wasTop = index == stack.size();
        if (entry.resumed) {
            entry.controller.pause();
            entry.resumed = false;
        }
        if (wasTop && !stack.isEmpty()) {
            Entry below = stack.get(stack.size() - 1);
            if (entry.requestCode >= 0) {
                ShadowActivity finished = shadowOf(entry.controller.get());
                shadowOf(below.controller.get()).receiveResult(entry.intent, finished.getResultCode(), finished.getResultIntent());
            }
            below.controller.restart().resume();
            below.resumed = true;
        }
        destroy(entry);
    }

    private void destroy(Entry entry) {
        if (entry.resumed) {
            entry.controller.pause();
        }
        entry.controller.stop().destroy();
    }
}
