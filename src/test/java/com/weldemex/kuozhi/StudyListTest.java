/*
 * Tests StudyVPFragment hosted in a bare FragmentActivity, with a SchoolServer started fresh for
 * each test. Rows are read from the visible children of rv_content, so the tall screen in @Config
 * is what keeps all twelve rows laid out at once. Refresh and load-more are driven by
 * AppTestSupport.drag, and reloads by MessageEvent(32) on the default EventBus. Every test must
 * call show(), because tearDown uses host.
 */
package com.weldemex.kuozhi;

import static com.weldemex.kuozhi.AppTestSupport.drag;
import static com.weldemex.kuozhi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.module.main.study.StudyVPFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class StudyListTest {

    private SchoolServer                             server;
    private ActivityController<FragmentActivity>     host;
    private StudyVPFragment                          fragment;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        server.stop();
        // The default EventBus keeps sticky events between tests, so a sticky 32 would otherwise
        // reach the next fragment.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Hosts the list as its loader would, with the "CategoryID" argument. */
    private void show(int categoryId) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new StudyVPFragment();
        Bundle args = new Bundle();
        args.putInt("CategoryID", categoryId);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so its view exists as soon as show returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Each row's texts, joined with " / ". */
    private List<String> rows() {
        RecyclerView list = fragment.getView().findViewById(R.id.rv_content);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_course_set_name);
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Classroom rows have no course-set name, so only the title shows, as in "设计师成长班"; a
            // course row gives "Java 编程入门 / Java 编程入门 默认教学计划". Every row must have tv_title.
            rows.add((name == null ? "" : name.getText() + " / ") + title.getText());
        }
        return rows;
    }

    private List<String> waitForRows(int count) {
        // Waits for the exact count, so a list that overshoots never satisfies it.
        waitUntil(() -> rows().size() == count);
        return rows();
    }

    @Test
    public void coursesPageRefreshAndLoadMore() {
        AppTestSupport.signIn(3, "张小明", AppTestSupport.STUDENT_TOKEN);
        show(0);
        List<String> first = waitForRows(10);
        assertEquals("Java 编程入门 / Java 编程入门 默认教学计划", first.get(0));

        drag(fragment.getView(), false);
        // Dragging with false loads more: the two remaining rows are appended, and the first ten
        // stay as they were.
        assertEquals(first, waitForRows(12).subList(0, 10));
        drag(fragment.getView(), false);
        // A third load finds nothing left.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        drag(fragment.getView(), true);
        // Dragging with true refreshes, which replaces the rows with the first page again.
        assertEquals(first, waitForRows(10));
    }

    @Test
    public void classroomsList() {
        AppTestSupport.signIn(3, "张小明", AppTestSupport.STUDENT_TOKEN);
        show(1);
        assertEquals(List.of("全栈开发就业班", "设计师成长班"), waitForRows(2));
    }

    @Test
    public void message32ReloadsTheCourses() {
        AppTestSupport.signIn(3, "张小明", AppTestSupport.STUDENT_TOKEN);
        show(0);
        waitForRows(10);
        drag(fragment.getView(), false);
        waitForRows(12);

        // Posted while the list shows twelve rows, so getting back to ten shows that the event
        // reloads from the first page.
        EventBus.getDefault().post(new MessageEvent(32));
        waitForRows(10);
    }

    @Test
    public void stickyMessage32BeforeTheStartLoadsTheCoursesOnce() throws InterruptedException {
        AppTestSupport.signIn(3, "张小明", AppTestSupport.STUDENT_TOKEN);
        // Posted sticky before the fragment exists, so it is delivered when the fragment
        // registers, on top of the fragment's own first load.
        EventBus.getDefault().postSticky(new MessageEvent(32));
        show(0);
        waitForRows(10);
        // the first load and the reload both answer: the reload's page replaces the rows
        Thread.sleep(500);
        // Still ten after both answers, so the second load replaced the rows rather than appending
        // them.
        assertEquals(10, waitForRows(10).size());
    }

    @Test
    public void signedOutShowsTheServersError() {
        show(0);
        // Without a sign-in, the server answers 401 with this message, and the fragment shows it
        // as a toast.
        waitUntil(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
