/*
 * Fragment that lists the user's studied courses or classrooms in one RecyclerView, with
 * pull-to-refresh and load-more from an XRefreshView. The list kind comes from the "CategoryID"
 * argument. Requests go through MyStudyPresenter, which answers through the show methods; those
 * fill one of two adapters and swap it onto the list. Paging state is shared between the refresh
 * listener and showStudyCourse: mCourseOffset, mCourseTotal and isPull. The isPull flag decides
 * whether a result replaces the list or is appended to it. A sticky event can also force the
 * course list to reload.
 */
package com.weldemex.kuozhi.clean.module.main.study;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.Classroom;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.StudyCourse;
import com.weldemex.kuozhi.clean.bean.innerbean.Study;
import com.weldemex.kuozhi.clean.module.base.BaseFragment;
import com.weldemex.kuozhi.clean.module.main.mine.study.MyClassroomAdapter;
import com.weldemex.kuozhi.clean.module.main.mine.study.MyCourseStudyAdapter;
import com.weldemex.kuozhi.clean.module.main.mine.study.MyStudyContract;
import com.weldemex.kuozhi.clean.module.main.mine.study.MyStudyPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class StudyVPFragment extends BaseFragment<MyStudyContract.Presenter> implements MyStudyContract.View {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.xrv_my_study)
    XRefreshView xRefreshView;

    /**
     * Type codes used by switchType and refreshByType and passed to the course adapter's
     * setAdapterType and clear.
     */
    public static final int NORMAL_COURSE = 2;

    public static final int LIVE_COURSE = 3;

    public static final int CLASSROOM = 4;

    private MyCourseStudyAdapter mCourseAdapter;

    private MyClassroomAdapter mClassroomAdapter;

    private int mCurrentType = NORMAL_COURSE;

    /**
     * Offset for the next course page; showStudyCourse sets it to the last requested offset plus
     * 10.
     */
    private int mCourseOffset;

    private int mCourseTotal;

    /**
     * True after a refresh, so the next course result first clears the adapter; false after load
     * more, so results are appended.
     */
    private boolean isPull;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fragment_study_vp);
        if(getArguments()!=null){
            int categoryID = getArguments().getInt("CategoryID",0);
            // 0 means courses and 1 means classrooms; any other value keeps the NORMAL_COURSE
            // default.
            if(categoryID==0){
                mCurrentType = NORMAL_COURSE;
            }else if(categoryID==1){
                mCurrentType = CLASSROOM;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        xRefreshView.setPinnedTime(1000);
        initData();
        // initData must run first, because loadData calls the presenter it creates.
        loadData();
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                isPull = true;
                // After a 500 ms delay, the list restarts from offset 0. The spinner is stopped as
                // soon as the request is issued, not when its reply arrives.
                new Handler().postDelayed(() -> {
                    mCourseOffset = 0;
                    refreshByType(mCurrentType);
                    xRefreshView.stopRefresh();
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                isPull = false;
                new Handler().postDelayed(() -> {
                    // Example: with a total of 25, pages are asked at offsets 0, 10 and 20; the
                    // reply for 20 sets the offset to 30, which is 25 or more, so the next load
                    // more only shows a toast.
                    if (mCourseOffset >= mCourseTotal) {
                        showToast("没有更多了");
                    } else {
                        // Always requests normal courses, whatever type is currently shown.
                        mPresenter.getMyStudyCourse(mCourseOffset);
                    }
                    xRefreshView.stopLoadMore();
                }, 500);
            }

        });

    }

    private void initData() {
        mCourseAdapter = new MyCourseStudyAdapter(getActivity());
        mClassroomAdapter = new MyClassroomAdapter(getActivity());

        if (mCurrentType == NORMAL_COURSE) {
            rvContent.setAdapter(mCourseAdapter);
        } else if (mCurrentType == CLASSROOM) {
            rvContent.setAdapter(mClassroomAdapter);
        }
        // Creates the presenter here, so it exists before any request is made.
        mPresenter = new MyStudyPresenter(this);
    }

    private void loadData() {
        switchType(mCurrentType);
    }

    private void refreshByType(int type) {
        switch (type) {
            case NORMAL_COURSE:
                mPresenter.getMyStudyCourse(0);
                break;
            case LIVE_COURSE:
                mPresenter.getMyStudyLiveCourseSet(0);
                break;
            case CLASSROOM:
                mPresenter.getMyStudyClassRoom(0);
                break;
            default:
                break;

        }
    }

    private void switchType(int newType) {
        // Skips all work once the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (newType) {
            case NORMAL_COURSE:
                // mCurrentType still holds the previous type here, because it is only updated at
                // the end of this method.
                if (mCurrentType == CLASSROOM) {
                    rvContent.setAdapter(mCourseAdapter);
                }
                // Courses already loaded are shown again without a new request; an empty adapter
                // fetches the page at mCourseOffset.
                if (mCourseAdapter.getNormalCourses().size() > 0) {
                    mCourseAdapter.setAdapterType(NORMAL_COURSE);
                } else {
                    mPresenter.getMyStudyCourse(mCourseOffset);
                }
                break;
            case LIVE_COURSE:
                if (mCurrentType == CLASSROOM) {
                    rvContent.setAdapter(mCourseAdapter);
                }
                if (mCourseAdapter.getLiveCourses().size() > 0) {
                    mCourseAdapter.setAdapterType(LIVE_COURSE);
                } else {
                    mPresenter.getMyStudyLiveCourseSet(0);
                }
                break;
            case CLASSROOM:
                // Classrooms are always fetched again from offset 0, even if some are already
                // loaded.
                rvContent.setAdapter(mClassroomAdapter);
                mPresenter.getMyStudyClassRoom(0);
                break;
            default:
                break;
        }

        this.mCurrentType = newType;
    }

    @Override
    public void showStudyCourse(List<StudyCourse> courses, int offset, int total) {
        // Example: a reply for offset 20 with total 25 sets the next offset to 30 and the total to
        // 25.
        mCourseOffset = offset + 10;
        mCourseTotal = total;
        if (isPull) {
            mCourseAdapter.clear(NORMAL_COURSE);
        }
        mCourseAdapter.addNormalCourses(courses);
        // With a total of 0, the load-more footer is disabled and kept still. Any other total
        // re-enables it.
        if (total == 0) {
            xRefreshView.setPullLoadEnable(false);
            xRefreshView.setMoveFootWhenDisablePullLoadMore(false);
        } else {
            if (!xRefreshView.getPullLoadEnable()) {
                xRefreshView.setPullLoadEnable(true);
            }
            xRefreshView.setMoveFootWhenDisablePullLoadMore(true);
        }
    }


    @Override
    public void showLiveCourse(List<Study> studyList) {
        // Replaces the live list and puts the course adapter back on the list, in case classrooms
        // were showing.
        mCourseAdapter.setLiveCourses(studyList);
        rvContent.setAdapter(mCourseAdapter);
    }

    @Override
    public void showClassRoom(List<Classroom> classrooms) {
        // Replaces the classroom list and makes its adapter the one shown.
        mClassroomAdapter.setClassrooms(classrooms);
        rvContent.setAdapter(mClassroomAdapter);

    }

    @Override
    @Subscribe(sticky = true)
    public void onReceiveMessage(MessageEvent event) {
        switch (event.getType()) {
            // refresh request for the course list
            case 32:
                // Type 32 clears the courses at once and sets isPull, so the offset-0 reply
                // replaces the list.
                isPull = true;
                mCourseAdapter.clear(NORMAL_COURSE);
                refreshByType(NORMAL_COURSE);
            default:
                break;
        }
    }

    /**
     * Holds an item's child views, looked up once when the holder is made; findViewById yields
     * null for any id the item layout lacks.
     */
    public static class CourseStudyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        View layoutLive;
        View layoutFrom;
        TextView courseSetName;
        TextView tvLiveIcon;
        TextView tvLive;
        TextView tvTitle;
        TextView tvStudyState;
        TextView tvMore;
        TextView tvClassName;
        View rLayoutItem;

        CourseStudyViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            layoutLive = itemView.findViewById(R.id.layout_live);
            layoutFrom = itemView.findViewById(R.id.layout_course_set);
            courseSetName = itemView.findViewById(R.id.tv_course_set_name);
            tvLiveIcon = itemView.findViewById(R.id.tv_live_icon);
            tvLive = itemView.findViewById(R.id.tv_live);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvStudyState = itemView.findViewById(R.id.tv_study_state);
            tvMore = itemView.findViewById(R.id.tv_more);
            rLayoutItem = itemView.findViewById(R.id.rlayout_item);

        }
    }

    /**
     * Classroom item views, looked up once per holder so that binding does not search the layout
     * again.
     */
    public static class ClassroomViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvTitle;
        public TextView tvMore;
        public View rLayoutItem;

        public ClassroomViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMore = itemView.findViewById(R.id.tv_more);
            rLayoutItem = itemView.findViewById(R.id.rlayout_item);
        }
    }
}
