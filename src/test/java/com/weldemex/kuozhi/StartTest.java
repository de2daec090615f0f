/*
 * Launches KuozhiActivity, waits until it finishes and takes over the CourseCategoryActivity it
 * started. It then checks that the tab titles arrive in the expected order and that the "sort"
 * extra is "recommend".
 */
package com.weldemex.kuozhi;

import static com.weldemex.kuozhi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.lorvora.cloud.KuozhiActivity;
import com.weldemex.kuozhi.clean.module.main.category.CourseCategoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SchoolServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherStoresTheSettingsAndOpensTheCategoryTabs() {
        KuozhiActivity start = Robolectric.buildActivity(KuozhiActivity.class).setup().get();
        waitUntil(start::isFinishing);

        ActivityController<CourseCategoryActivity> category = AppTestSupport.followStartedActivity(start);
        TabLayout tabs = category.get().findViewById(R.id.tl_titles);
        // Tabs are filled asynchronously, so the test waits for the first one; the exact count
        // then also fails on any extra tab.
        waitUntil(() -> tabs.getTabCount() > 0);

        String[] expected = {"全部", "编程开发", "设计创意", "语言学习", "职场技能"};
        assertEquals(expected.length, tabs.getTabCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertTrue(category.get().getIntent().getStringExtra("sort").equals("recommend"));
    }
}
