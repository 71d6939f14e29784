/*
 * Static helpers that drive the app under Robolectric from outside, the way Android and a user
 * would. Every activity is started through start, which resets the click debounce and runs the
 * full lifecycle. Permission answers, main-looper idling, following started intents and reading
 * the view tree all work on the shadows of those activities. Because the started-activity queue is
 * consumed as it is read, the order of calls decides what follow and the tests see.
 */
package com.solmedex.dy.kp.st;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Uses the app under Robolectric as Android and a person would: starts an activity, answers its
 * permission request, lets the clock run, follows the activity it starts, reads and saves the screen.
 */
public final class AppDriver {
    private AppDriver() {
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // Butter Knife's click debounce is one static switch: a click left pending by an earlier test must not block this one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and its start-up work has been posted before the activity is returned.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Answers the activity's last permission request, as a tap on Allow or on Deny. */
    public static void answerPermissions(Activity activity, boolean allow) {
        // Precondition: the activity has asked for permissions; otherwise request is null and the
        // reads below throw NullPointerException.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        Intent dialog = shadowOf(activity).peekNextStartedActivity();
        // When the request itself shows up in the started-activity queue with the permissions
        // action, it is taken off the queue, so later reads see only activities the app opened.
        if (dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        if (allow) {
            // Granting at the application level makes later permission checks pass; a denial
            // grants nothing, so the earlier state stays.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Calls the activity's callback directly with its own request code, so the code behaves as
        // if the system dialog had answered.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Lets the main thread's clock run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while other threads (network) do their work. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses the real clock, not the looper's, because the awaited work runs on
        // real threads; after 15 s without the condition the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs the main-thread tasks that are already due, such as results posted back by
            // background threads; the 20 ms sleep then gives those threads real time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps the view, then runs what the tap posted: Butter Knife's click listeners ignore every
     * click (in any later test too) until their posted re-enable has run.
     */
    public static void click(View view) {
        view.performClick();
        // Running the posted re-enable here keeps the next click in this or a later test from
        // being silently dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Implicit intents without a component, such as dial or view intents, cannot be started
        // here and give null.
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            // The intent is passed on, so the new activity gets its extras; going through start
            // also resets the click debounce.
            return start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews (and their hints when empty) on the activity's screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // The hint stands in only when the text is empty, so a filled field reports its
            // content and not its hint.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void saveScreen(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a window that has not been laid out
        // still gives a 1×1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file needs a parent directory part; getParentFile is null for a bare file name.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
