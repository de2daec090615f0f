/*
 * Runs CourseCategoryActivity end to end against a local SchoolServer. Each test starts the
 * server, stores the school settings, launches the activity through the intent its own launch()
 * builds, and waits on the main looper until tabs or rows appear. Helpers find a category's live
 * page fragment inside the activity's list fragment and read row titles from its RecyclerView. The
 * cases cover tab choice, sort and paging, empty and error states, price and count display, course
 * set and search navigation, sticky event removal and the rebuild after login.
 */
package com.weldemex.kuozhi;

import static com.weldemex.kuozhi.AppTestSupport.drag;
import static com.weldemex.kuozhi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.clean.module.main.category.CourseCategoryActivity;
import com.weldemex.kuozhi.clean.module.main.category.CourseListVpFragment;
import com.weldemex.kuozhi.clean.utils.biz.SettingHelper;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import school.SchoolServer;
import utils.SharedPreferencesUtils;

/**
 * The qualifiers give a tall 400 by 2400 dp screen, so up to 14 rows are all laid out as
 * RecyclerView children, which are the only ones titles() can count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CourseCategoryTest {

    /**
     * Not final, because serverErrorsShowAsToasts stops and restarts it and tearDown stops
     * whichever instance is current.
     */
    private SchoolServer server;
    private Application  app;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Defaults: prices and course student counts shown, and the classroom count setting empty.
        storeSettings("1", "1", "");
    }

    @After
    public void tearDown() {
        server.stop();
        // Sticky events stay on the default bus between tests, so they are cleared for the next
        // one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** What the start stores from the school's settings. */
    private void storeSettings(String showPrice, String studentNum, String classroomStudentNum) {
        // showPrice goes into site_setting as a JSON string. The two student-count flags go to
        // separate preferences files. Tests that change them call this again before launch.
        SettingHelper.putSetting(app, "site_setting", "{\"showPrice\":\"" + showPrice + "\"}");
        SharedPreferencesUtils.getInstance(app).open("course_setting").putString("show_student_num_enabled_key", studentNum);
        SharedPreferencesUtils.getInstance(app).open("classroom_setting")
                .putString("show_class_student_num_enabled_key", classroomStudentNum);
    }

    private CourseCategoryActivity launch(String category, String sort) {
        // Uses the course type; category and sort reach the activity as given.
        return launch("course", category, sort);
    }

    private CourseCategoryActivity launch(String type, String category, String sort) {
        // A bare Activity serves only as the context for CourseCategoryActivity.launch, and the
        // intent it records is read back from its shadow.
        Activity from = Robolectric.setupActivity(Activity.class);
        CourseCategoryActivity.launch(from, type, category, sort);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Building from the recorded intent gives the activity the same extras the real launch
        // set, and setup() brings it to resumed.
        return Robolectric.buildActivity(CourseCategoryActivity.class, intent).setup().get();
    }

    private static CourseListVpFragment page(CourseCategoryActivity activity, int categoryId) {
        // The category pages are child fragments of the list fragment, not of the activity.
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_course_list);
        for (Fragment fragment : list.getChildFragmentManager().getFragments()) {
            // A category's fragment can exist without a view, so only one with a view counts. null
            // means the page isn't ready yet, which callers treat as no rows.
            if (fragment.requireArguments().getInt("CategoryID") == categoryId && fragment.getView() != null) {
                return (CourseListVpFragment) fragment;
            }
        }
        return null;
    }

    private static List<String> titles(CourseCategoryActivity activity, int categoryId) {
        List<String> titles = new ArrayList<>();
        CourseListVpFragment page = page(activity, categoryId);
        if (page != null) {
            // Only rows the RecyclerView has laid out are read, in screen order. Children without
            // a title view, such as the empty row, are skipped.
            RecyclerView rows = page.getView().findViewById(R.id.rv_content);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView title = rows.getChildAt(i).findViewById(R.id.tv_course_set_name);
                if (title != null) {
                    titles.add(title.getText().toString());
                }
            }
        }
        return titles;
    }

    private static List<String> waitForRows(CourseCategoryActivity activity, int categoryId, int count) {
        // Waits for an exact count, so a page that still shows rows from a different load keeps
        // the wait going.
        waitUntil(() -> titles(activity, categoryId).size() == count);
        return titles(activity, categoryId);
    }

    private static View row(CourseCategoryActivity activity, String title) {
        // Always searches the page of category 1, the one the row tests launch.
        RecyclerView rows = page(activity, 1).getView().findViewById(R.id.rv_content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_course_set_name);
            if (name.getText().toString().equals(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean highlighted(Button button) {
        // The sort buttons mark the chosen one with a plain color background equal to
        // primary_color, so this expects a ColorDrawable.
        return ((ColorDrawable) button.getBackground()).getColor()
                == button.getResources().getColor(R.color.primary_color);
    }

    /**
     * The intent's category is expected as the selected tab, with its rows in recommend order. A
     * page switch must then log a tracking event.
     */
    @Test
    public void tabsSelectTheIntentsCategoryAndTrackSwitches() {
        CourseCategoryActivity activity = launch("1", "recommend");
        TabLayout tabs = activity.findViewById(R.id.tl_titles);
        ViewPager pager = activity.findViewById(R.id.vp_content);
        // Both conditions are needed: the tabs must be filled from the server and the pager must
        // have moved to category 1, which sits on page 1 after the all tab at page 0.
        waitUntil(() -> tabs.getTabCount() > 0 && pager.getCurrentItem() == 1);

        assertEquals("编程开发", String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()));
        assertEquals(Arrays.asList("Python 数据分析实战", "Java 编程入门", "MySQL 数据库设计", "Android 应用开发",
                "数据结构与算法", "前端开发基础"), waitForRows(activity, 1, 6));

        pager.setCurrentItem(3);
        // Takes the newest TrackCustomEvent log line and compares its first word, which is the
        // event name.
        assertEquals("mine_order_click", ShadowLog.getLogsForTag("TrackCustomEvent")
                .get(ShadowLog.getLogsForTag("TrackCustomEvent").size() - 1).msg.split(" ")[0]);
    }

    /**
     * With the intent's sort "new" the first load shows 10 rows. One load-more appends 4 for 14 in
     * total, a second load-more finds nothing, and a refresh goes back to the first 10.
     */
    @Test
    public void pagesLoadInTheIntentsSortAndRefreshReplacesThem() {
        CourseCategoryActivity activity = launch("0", "new");
        List<String> first = waitForRows(activity, 0, 10);
        assertEquals(Arrays.asList("Photoshop 修图技巧", "商务英语邮件", "前端开发基础"), first.subList(0, 3));
        CourseListVpFragment page = page(activity, 0);
        // The intent's sort decides which button starts highlighted.
        assertTrue(highlighted(page.getView().findViewById(R.id.newButtonQL)));

        View refresh = page.getView().findViewById(R.id.xrefreshview);
        drag(refresh, false);
        // 10 + 4 = 14 rows, with the first ten unchanged, so the second page is appended rather
        // than replacing the first.
        List<String> all = waitForRows(activity, 0, 14);
        assertEquals(first, all.subList(0, 10));
        assertEquals("数据结构与算法", all.get(13));

        drag(refresh, false);
        // Once all 14 are loaded, another load-more gets nothing, shows this toast and leaves the
        // count at 14.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(14, titles(activity, 0).size());

        drag(refresh, true);
        // A pull to refresh replaces the rows instead of appending, giving the same first ten
        // again.
        assertEquals(first, waitForRows(activity, 0, 10));
    }

    @Test
    public void aCategoryWithoutCoursesShowsTheEmptyRow() {
        CourseCategoryActivity activity = launch("4", "recommend");
        // Category 4 has no courses, so the list holds one bare TextView with the empty text.
        // titles() can't see it because it has no title view, so the check reads the child
        // directly.
        waitUntil(() -> {
            CourseListVpFragment page = page(activity, 4);
            RecyclerView rows = page == null ? null : page.getView().findViewById(R.id.rv_content);
            return rows != null && rows.getChildCount() == 1 && rows.getChildAt(0) instanceof TextView
                    && "暂无内容".equals(((TextView) rows.getChildAt(0)).getText().toString());
        });
    }

    @Test
    public void aTypeWithoutCategoriesShowsOnlyTheAllTab() {
        // The live type with no categories gets only the all tab, whose page still loads ten rows.
        CourseCategoryActivity activity = launch("live", "0", "recommend");
        TabLayout tabs = activity.findViewById(R.id.tl_titles);
        waitUntil(() -> tabs.getTabCount() == 1);
        assertEquals("全部", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals(10, waitForRows(activity, 0, 10).size());
    }

    @Test
    public void sortButtonsReloadInTheirOrder() {
        CourseCategoryActivity activity = launch("1", "hot");
        assertEquals(Arrays.asList("数据结构与算法", "Java 编程入门", "Python 数据分析实战", "Android 应用开发",
                "前端开发基础", "MySQL 数据库设计"), waitForRows(activity, 1, 6));
        CourseListVpFragment page = page(activity, 1);
        Button hot = page.getView().findViewById(R.id.hotButtonQL);
        Button commend = page.getView().findViewById(R.id.commendButtonQL);
        assertTrue(highlighted(hot));

        commend.performClick();
        // The count stays six across sorts, so the wait also checks that the first title changed
        // to the recommend order before checking the highlight.
        waitUntil(() -> titles(activity, 1).size() == 6 && titles(activity, 1).get(0).equals("Python 数据分析实战"));
        assertTrue(highlighted(commend));
        assertFalse(highlighted(hot));
    }

    @Test
    public void rowsShowTeacherStudentsAndEachPriceBranch() {
        CourseCategoryActivity activity = launch("1", "recommend");
        waitForRows(activity, 1, 6);

        // The discounted row shows the current price with 元, the old price with ¥ and a
        // strike-through flag, and both the old price and the total label visible.
        View discounted = row(activity, "Python 数据分析实战");
        assertEquals("李老师", text(discounted, R.id.tv_teacher_name));
        assertEquals("860人在学", text(discounted, R.id.card_num));
        assertEquals("99.00元", text(discounted, R.id.card_price));
        assertEquals("¥198.00", text(discounted, R.id.card_price_old));
        assertTrue(discounted.findViewById(R.id.card_price_old).isShown());
        assertTrue(discounted.findViewById(R.id.tv_total_price).isShown());
        assertTrue((((TextView) discounted.findViewById(R.id.card_price_old)).getPaintFlags()
                & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // This row takes the branch that shows 免费 instead of an amount.
        assertEquals("免费", text(row(activity, "Java 编程入门"), R.id.card_price));

        // Without a discount, neither the total label nor the old price is shown.
        View full = row(activity, "数据结构与算法");
        assertEquals("149.00元", text(full, R.id.card_price));
        assertFalse(full.findViewById(R.id.tv_total_price).isShown());
        assertFalse(full.findViewById(R.id.card_price_old).isShown());

        View range = row(activity, "Android 应用开发");
        assertEquals("王老师", text(range, R.id.tv_teacher_name));
        // A price range shows its starting amount with 起 appended.
        assertEquals("59.00元起", text(range, R.id.card_price));
    }

    @Test
    public void rowsHidePricesAndCountsThatTheSettingsHide() {
        // With showPrice and the course count flag both 0, the price and student-count texts come
        // out empty.
        storeSettings("0", "0", "");
        CourseCategoryActivity activity = launch("1", "recommend");
        waitForRows(activity, 1, 6);

        View row = row(activity, "Python 数据分析实战");
        assertEquals("", text(row, R.id.card_price));
        assertEquals("", text(row, R.id.card_num));
    }

    @Test
    public void tappingARowOpensItsCourseSetAndAnUnknownOneShowsTheError() {
        CourseCategoryActivity activity = launch("1", "recommend");
        waitForRows(activity, 1, 6);
        row(activity, "MySQL 数据库设计").performClick();

        // The row click records a CourseSetActivity start, and following it lets that screen run
        // its own request, which fills the title and summary.
        CourseSetActivity courseSet = AppTestSupport.<CourseSetActivity>followStartedActivity(activity).get();
        TextView title = courseSet.findViewById(R.id.tv_title);
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("MySQL 数据库设计", title.getText().toString());
        assertEquals("建表、索引与查询优化。", ((TextView) courseSet.findViewById(R.id.tv_summary)).getText().toString());

        // Id 999 is unknown to the server, so the course set screen ends with this error toast.
        CourseSetActivity.launch(activity, 999);
        AppTestSupport.followStartedActivity(activity);
        waitUntil(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchOpensTheSchoolsSearchPageWithTheSettings() {
        // The classroom flag is 0 here, so both query values in the expected URL come from the
        // stored settings.
        storeSettings("1", "1", "0");
        CourseCategoryActivity activity = launch("0", "recommend");
        activity.findViewById(R.id.icon_search).performClick();
        // Runs the work posted by the click so the WebViewActivity start is recorded before it is
        // followed.
        shadowOf(Looper.getMainLooper()).idle();

        WebViewActivity web = AppTestSupport.<WebViewActivity>followStartedActivity(activity).get();
        String url = "http://localhost:18765/mobile/main#/search?shouldShowStudentNum=1&shouldShowStudentNumClassroom=0";
        assertEquals(url, web.getIntent().getStringExtra("web_url"));
        // The WebView is the content frame's first child because WebViewActivity sets it directly
        // as the content.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backClosesAndOnlyStickyTypes25And3AreRemoved() {
        // A launch removes a sticky MessageEvent of type 25, while one of type 7 survives a later
        // launch.
        EventBus.getDefault().postSticky(new MessageEvent(25));
        CourseCategoryActivity activity = launch("0", "recommend");
        assertNull(EventBus.getDefault().getStickyEvent(MessageEvent.class));

        EventBus.getDefault().postSticky(new MessageEvent(7));
        launch("0", "recommend");
        assertNotNull(EventBus.getDefault().getStickyEvent(MessageEvent.class));

        activity.findViewById(R.id.iv_back).performClick();
        // lets Butter Knife's click debouncing enable clicks again
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginMessageRebuildsTheTabs() {
        CourseCategoryActivity activity = launch("0", "recommend");
        ViewPager pager = activity.findViewById(R.id.vp_content);
        waitUntil(() -> pager.getAdapter() != null);
        // The old adapter is kept to detect that the login message installs a new adapter rather
        // than changing the old one.
        PagerAdapter before = pager.getAdapter();

        // signIn stores the user and token where the app reads them, so the rebuild sees a
        // signed-in user and ends with five pages.
        AppTestSupport.signIn(3, "张小明", AppTestSupport.STUDENT_TOKEN);
        WeldemexApp.app.sendMessage("login_success");
        waitUntil(() -> pager.getAdapter() != before);
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void serverErrorsShowAsToasts() {
        String host = WeldemexApp.app.host;
        // A path after the host makes each request miss, and the server's error text reaches a
        // toast.
        WeldemexApp.app.host = host + "/moved";
        launch("0", "recommend");
        waitUntil(() -> "接口不存在".equals(ShadowToast.getTextOfLatestToast()));

        // The host is restored before the second launch so its rows load normally.
        WeldemexApp.app.host = host;
        CourseCategoryActivity activity = launch("0", "recommend");
        waitForRows(activity, 0, 10);
        // With the server stopped, the refresh fails to connect, and the text shown names the
        // school port.
        server.stop();
        drag(page(activity, 0).getView().findViewById(R.id.xrefreshview), true);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("18765"));
        // Restarted so that tearDown stops a running server; the field now holds the new instance.
        server = AppTestSupport.startServer();
    }
}
