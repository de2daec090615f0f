/*
 * Gives EventBus a prebuilt table of which methods on each activity and fragment class receive
 * MessageEvent, so it need not find those methods by reflection when a subscriber registers. A
 * static block fills the map once when the class loads, passing each entry through putIndex, which
 * keys it by subscriber class. After that, getSubscriberInfo only reads the map. Each method entry
 * names a method and MessageEvent as its event type, and some entries also set a thread mode, a
 * priority and a sticky flag.
 */
package com.weldemex.kuozhi;

import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.module.base.BaseDialogFragment;
import com.weldemex.kuozhi.clean.module.base.BaseFragment;
import com.weldemex.kuozhi.clean.module.classroom.ClassroomActivity;
import com.weldemex.kuozhi.clean.module.course.CourseProjectActivity;
import com.weldemex.kuozhi.clean.module.course.download.DownloadSelectActivity;
import com.weldemex.kuozhi.clean.module.course.task.catalog.CourseTasksFragment;
import com.weldemex.kuozhi.clean.module.course.task.catalog.CourseTasksGammaFragment;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.clean.module.main.mine.cache.DownloadManagerActivity;
import com.weldemex.kuozhi.clean.module.main.mine.order.MyOrderFragment;
import com.weldemex.kuozhi.clean.module.main.mine.study.MyStudyFragment;
import com.weldemex.kuozhi.clean.module.main.news.NewsFragment;
import com.weldemex.kuozhi.clean.module.main.news.im.DiscussDetailActivity;
import com.weldemex.kuozhi.clean.module.main.news.im.FriendActivity;
import com.weldemex.kuozhi.clean.module.main.opencourse.OpenCourseActivity;
import com.weldemex.kuozhi.clean.module.main.opencourse.OpenCourseVpFragment;
import com.weldemex.kuozhi.clean.module.main.study.StudyFragment;
import com.weldemex.kuozhi.clean.module.thread.mine.MyThreadFragment;
import com.weldemex.kuozhi.clean.module.user.login.LoginActivity;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;
import com.weldemex.kuozhi.v3.ui.base.BaseActivity;
import com.weldemex.kuozhi.v3.ui.fragment.test.SelectQuestionFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus calls getSubscriberInfo for a class during registration, as it walks that class's
 * hierarchy.
 */
public class ESEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class object, so a subclass does not match its parent's entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Raw map, written only inside this static initializer. The JVM finishes class
        // initialization before any other thread can use the class, so later calls only read it.
        HashMap hashMap = new HashMap();
        SUBSCRIBER_INDEX = hashMap;
        // The five-argument form sets thread mode, priority 0 and sticky=true. On registration,
        // EventBus sends the last sticky MessageEvent posted to onReceiveStickyMessage on the main
        // thread. onBackStudyVisible uses the three-argument form, so it is not sticky and gets
        // only events posted after registration.
        putIndex(new SimpleSubscriberInfo(CourseProjectActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true), new SubscriberMethodInfo("onBackStudyVisible", MessageEvent.class, ThreadMode.MAIN)}));
        // The two-argument form uses EventBus defaults: ThreadMode.POSTING (runs on the poster's
        // thread), priority 0, not sticky. The second constructor argument, true, is the
        // superclass-check flag, and every entry here passes it.
        putIndex(new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class)}));
        putIndex(new SimpleSubscriberInfo(CourseSetActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true)}));
        putIndex(new SimpleSubscriberInfo(MyOrderFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true)}));
        putIndex(new SimpleSubscriberInfo(BaseDialogFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class)}));
        // Mixed modes: onReceiveMessage runs on whatever thread posts but is sticky, while
        // onFinishTask is sticky and switches to the main thread.
        putIndex(new SimpleSubscriberInfo(CourseTasksFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true), new SubscriberMethodInfo("onFinishTask", MessageEvent.class, ThreadMode.MAIN, 0, true)}));
        putIndex(new SimpleSubscriberInfo(CourseTasksGammaFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true), new SubscriberMethodInfo("onFinishTask", MessageEvent.class, ThreadMode.MAIN, 0, true), new SubscriberMethodInfo("onBackStudy", MessageEvent.class, ThreadMode.MAIN)}));
        putIndex(new SimpleSubscriberInfo(NewsFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onRefreshMessage", MessageEvent.class, ThreadMode.MAIN, 0, true)}));
        putIndex(new SimpleSubscriberInfo(MyThreadFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onRefreshList", MessageEvent.class)}));
        putIndex(new SimpleSubscriberInfo(SelectQuestionFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class)}));
        putIndex(new SimpleSubscriberInfo(ClassroomActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true)}));
        // Three-argument form, so this onReceiveStickyMessage is not sticky despite its name. It
        // is delivered on the main thread only for events posted after registration.
        putIndex(new SimpleSubscriberInfo(DiscussDetailActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN)}));
        putIndex(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true)}));
        putIndex(new SimpleSubscriberInfo(StudyFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true)}));
        putIndex(new SimpleSubscriberInfo(DefaultPageActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true)}));
        putIndex(new SimpleSubscriberInfo(DownloadManagerActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("getReceiveDeleteVideoCacheMessage", MessageEvent.class)}));
        // The imported v3 BaseActivity. Its onReceiveStickyMessage, like the one in the previous
        // entry, is registered as non-sticky.
        putIndex(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN)}));
        // Fully qualified, because the simple name BaseActivity already refers to the imported v3
        // class. This entry is a separate base class with its own two POSTING handlers.
        putIndex(new SimpleSubscriberInfo(com.weldemex.kuozhi.clean.module.base.BaseActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class), new SubscriberMethodInfo("onCredentialExpired", MessageEvent.class)}));
        putIndex(new SimpleSubscriberInfo(OpenCourseActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveStickyMessage", MessageEvent.class, ThreadMode.MAIN, 0, true)}));
        putIndex(new SimpleSubscriberInfo(FriendActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true)}));
        putIndex(new SimpleSubscriberInfo(MyStudyFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true)}));
        putIndex(new SimpleSubscriberInfo(OpenCourseVpFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onReceiveMessage", MessageEvent.class, ThreadMode.POSTING, 0, true)}));
        putIndex(new SimpleSubscriberInfo(DownloadSelectActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onDownloadStatus", MessageEvent.class, ThreadMode.MAIN)}));
    }

    /**
     * Uses the class that the info reports as the key, so a second entry for the same class would
     * replace the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override // org.greenrobot.eventbus.meta.SubscriberInfoIndex
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches give the same result as returning info directly: the stored entry if there
        // is one, otherwise null.
        if (info != null) {
            return info;
        }
        return null;
    }
}
