/*
 * Full-screen screen with a toolbar that shows a fixed title and a search icon; back closes the
 * screen, and search opens a web search page through the CoreEngine "WebViewActivity" plugin.
 * onCreate binds the views, sets up the toolbar, then reads two display flags from shared
 * preferences, and those flags later decide the query string of the search URL. When the screen is
 * destroyed, whatever fragment sits in task_container is removed, and an audio player fragment is
 * paused and has its service released first. Sticky MessageEvents of types 25 and 3 are consumed
 * here.
 */
package com.weldemex.kuozhi.clean.module.main.category;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.course.tasks.audio.LessonAudioPlayerFragment;
import com.weldemex.kuozhi.clean.utils.AppSchoolUtils;
import com.weldemex.kuozhi.clean.widget.ESNewIconView;
import com.weldemex.kuozhi.v3.core.CoreEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.SharedPreferencesUtils;

public class CourseCategoryActivity extends ToolbarBaseActivity {

    public static final String COURSE_SET_STATE = "course_set_state";

    public static final String LEARN = "learn";

    @BindView(R.id.iv_back)
    ESNewIconView ivBack;
    @BindView(R.id.icon_search)
    @Nullable
    ESNewIconView iconSearch;
    /**
     * Nullable because these views may also be assigned from the toolbar that getCustomToolbar
     * inflates.
     */
    @BindView(R.id.tv_title)
    @Nullable
    TextView    tvTitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String showStudentNumEnabled;
    private String showClassStudentNumEnabled;

    /**
     * Passes the default type, category and sort as the string extras "course_type", "category"
     * and "sort".
     */
    public static void launch(Context context, String defaultType, String category, String sort) {
        Intent intent = new Intent(context, CourseCategoryActivity.class);
        intent.putExtra("course_type", defaultType);
        intent.putExtra("category", category);
        intent.putExtra("sort", sort);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_course_category);
        ButterKnife.bind(this);

        // Must run after binding, because initView dereferences tvTitle and iconSearch without a
        // null check.
        initView();
        // Read once at creation and kept as strings, so a setting changed while the screen is open
        // is not seen by the search URL.
        showStudentNumEnabled = SharedPreferencesUtils.getInstance(mContext).open("course_setting")
                .getString("show_student_num_enabled_key");
        showClassStudentNumEnabled = SharedPreferencesUtils.getInstance(mContext).open("classroom_setting")
                .getString("show_class_student_num_enabled_key");
    }

    @Override
    protected View getCustomToolbar(ViewGroup container) {
        View toolbar = LayoutInflater.from(this)
                .inflate(R.layout.toolbar_primary_color2, container, false);
        tvTitle = toolbar.findViewById(R.id.tv_title);
        iconSearch = toolbar.findViewById(R.id.icon_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setSystemUiVisibility(
                    toolbar.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        return toolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so that audio playback is stopped and its service released
        // while the activity still exists.
        clearTaskFragment();
        super.onDestroy();
    }

    private void initView() {
        tvTitle.setText("分类导航");
        iconSearch.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.icon_search})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.icon_search) {
            switchToSearchPage();
        }
    }

    public void clearTaskFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment taskContent = getSupportFragmentManager().findFragmentById(R.id.task_container);
        // With no fragment in the container, the transaction just begun is never committed.
        if (taskContent == null) {
            return;
        }

        if (taskContent instanceof LessonAudioPlayerFragment) {
            ((LessonAudioPlayerFragment) taskContent).pause();
            ((LessonAudioPlayerFragment) taskContent).destoryService();
        }
        // Allows state loss because this can run after the activity's state has been saved, as it
        // does from onDestroy.
        transaction.remove(taskContent).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void switchToSearchPage() {
        // The callback only adds the "web_url" extra to the intent that the plugin starts.
        CoreEngine.create(mContext).runNormalPlugin("WebViewActivity", mContext, startIntent -> {
            String schoolUrl = AppSchoolUtils.getSchoolUrl();
            String url = String.format("%smobile/%s", schoolUrl, "main#/search");
            // Course flag: only the exact value "1" gives shouldShowStudentNum=1; null, empty or
            // any other value gives 0.
            if (showStudentNumEnabled != null && "1".equals(showStudentNumEnabled)) {
                url = url + "?shouldShowStudentNum=1";
            } else {
                url = url + "?shouldShowStudentNum=0";
            }
            // Classroom flag works the other way round: null or empty counts as shown. With course
            // flag "1" and no classroom flag, the query is
            // "?shouldShowStudentNum=1&shouldShowStudentNumClassroom=1".
            if (!TextUtils.isEmpty(showClassStudentNumEnabled) && !"1".equals(showClassStudentNumEnabled)) {
                url = url + "&shouldShowStudentNumClassroom=0";
            } else {
                url = url + "&shouldShowStudentNumClassroom=1";
            }
            startIntent.putExtra("web_url", url);
        });
    }

    private void changeToolbarStyle(boolean isTrans) {

    }

    private void fullScreen() {

    }

    private void setAppBarExpandedEnable(boolean enable) {
    }

    @Override
    public void onReceiveMessage(MessageEvent event) {
        // Only type 5 is acted on; all other types are ignored here.
        if (event.getType() == 5) {
            fullScreen();
        }
    }
    /**
     * Delivered on the main thread, including events posted before subscribing; types 25 and 3 are
     * removed from the sticky store so later subscribers do not get them again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent event) {
        if (event.getType() == 25
                || event.getType() == 3) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
