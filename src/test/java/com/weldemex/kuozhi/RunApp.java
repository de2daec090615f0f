/*
 * Starts a SchoolServer and launches the start activity. It prints that activity's screen, waits
 * until it finishes, then takes over the activity it started. That second screen is printed once
 * its rv_content list holds more than one row. The server is stopped in finally, so a failed wait
 * does not leave it listening.
 */
package com.weldemex.kuozhi;

import static com.weldemex.kuozhi.AppTestSupport.waitUntil;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvora.cloud.KuozhiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

/**
 * The README's start command: starts the school server stand-in, launches the app under
 * Robolectric on a tall screen and prints what each screen it opens shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class RunApp {

    @Test
    public void run() {
        SchoolServer server = AppTestSupport.startServer();
        try {
            // setup() runs create, start and resume, so the window is laid out before it is
            // printed.
            Activity start = Robolectric.buildActivity(KuozhiActivity.class).setup().get();
            print(start);
            waitUntil(start::isFinishing);

            Activity category = AppTestSupport.followStartedActivity(start).get();
            waitUntil(() -> {
                RecyclerView rows = category.findViewById(R.id.rv_content);
                // Null until the layout holding rv_content is in place; the wait repeats until the
                // list has rows.
                return rows != null && rows.getChildCount() > 1;
            });
            print(category);
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("===== " + activity.getClass().getSimpleName() + " =====");
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        lines.forEach(System.out::println);
    }

    /** One line a text on screen; a list prints one line a row. */
    private static void collect(View view, List<String> lines) {
        // A hidden view, or one wholly off screen, is skipped with all its children; the tall
        // screen in @Config keeps more rows on screen, so more of them print.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Checked before ViewGroup because a RecyclerView is one; a row with texts "A" and "B"
        // prints "  row: A | B", and a row with no visible text prints "  row: ".
        if (view instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> row = new ArrayList<>();
                collect(list.getChildAt(i), row);
                lines.add("  row: " + String.join(" | ", row));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        }
    }
}
