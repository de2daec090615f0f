/*
 * Gives the Robolectric tests access to the running WeldemexApp through its static field and lets
 * them run the main looper by hand. The tests read what the shadows record, such as started
 * intents and toasts. Requests answer on other threads and post their results to the main thread,
 * so tests poll with waitUntil. signIn writes the preferences the app reads, and
 * followStartedActivity turns a recorded start into a live activity.
 */
package com.weldemex.kuozhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.weldemex.kuozhi.v3.WeldemexApp;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import school.SchoolServer;

/**
 * What the tests share: the school server stand-in on the app's school address, waiting for
 * answers that arrive on the main thread, signing in as a sign-in would, and following the screen
 * that an activity starts.
 */
public final class AppTestSupport {

    /**
     * The token tests sign in with. signIn puts it both in preferences and in WeldemexApp.token.
     */
    public static final String STUDENT_TOKEN = "token-student-1";

    private AppTestSupport() {
    }

    /** Starts the stand-in on the port of the app's school setting. */
    public static SchoolServer startServer() {
        // The port comes from the school_host resource through WeldemexApp.host, so server and app
        // agree. A host without an explicit port gives -1.
        return SchoolServer.start(Uri.parse(WeldemexApp.app.host).getPort());
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not looper time, because the answers come from real
        // threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs every task posted so far, so the check sees their effects. The
            // check also comes before the deadline test, so a condition met on the last pass still
            // succeeds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The pause gives the request threads time to post before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Drags a finger across the view, down (pull to refresh) or up (load more), and lets the
     * 500 ms that the lists wait before asking pass.
     */
    public static void drag(View view, boolean down) {
        long now = SystemClock.uptimeMillis();
        // A downward drag runs from y 100 to 400 and an upward one the reverse, with x fixed at
        // 50.
        float from = down ? 100 : 400;
        float to = down ? 400 : 100;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, from, 0));
        // A single move at the midpoint, y 250 in both directions, sits 50 ms after the down event
        // and 50 ms before the up event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, to, 0));
        // idleFor advances the looper's clock by 500 ms and runs whatever falls due, so delayed
        // posts fire without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Stores a user of the data file where the app reads the signed-in user. */
    public static void signIn(int userId, String nickname, String token) {
        // commit() writes synchronously, so the user is stored before the test goes on. The field
        // is set as well because the app copied the token only in onCreate.
        WeldemexApp.app.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", token)
                .putString("userInfo", "{\"id\":" + userId + ",\"nickname\":\"" + nickname + "\"}")
                .commit();
        WeldemexApp.app.token = token;
    }

    /** Creates, starts and resumes the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> followStartedActivity(Activity from) {
        // Takes one recorded start intent off the shadow's list. If nothing was started,
        // getComponent below fails on null.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible, so the activity's views
            // exist when this returns.
            return Robolectric.buildActivity(cls, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
