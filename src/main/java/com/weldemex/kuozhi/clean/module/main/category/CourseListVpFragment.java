/*
 * Shows a paged list of course sets for one category, ordered by one of three sort keys that the
 * user picks with buttons. Fragment arguments give the category id and the starting sort.
 * onActivityCreated sets up the adapters and presenter, makes the first request, and wires the
 * pull-refresh, load-more and sort-button listeners. The presenter answers through showCourseList,
 * which moves the paging offset forward and either replaces or appends rows, depending on whether
 * the last gesture was a pull-down.
 */
package com.weldemex.kuozhi.clean.module.main.category;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.CourseSet;
import com.weldemex.kuozhi.clean.module.base.BaseFragment;
import com.weldemex.kuozhi.clean.module.main.mine.study.MyClassroomAdapter;

import java.util.List;

public class CourseListVpFragment extends BaseFragment<CourseListContract.Presenter> implements CourseListContract.View {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @BindView(R.id.newButtonQL)
    Button mNewButton;
    @BindView(R.id.hotButtonQL)
    Button mHotButton;
    @BindView(R.id.commendButtonQL)
    Button mCommendButton;
    @BindView(R.id.opencourse_vp_progressbar)
    View mLoadProgressBar;


    private CourseListAdapter mCourseAdapter;
    private MyClassroomAdapter mClassroomAdapter;
    /**
     * Sort key sent to the presenter; setSortButtonBg highlights a button only for "-createdTime",
     * "-hotSeq" or "recommendedSeq".
     */
    private String mSort;
    /**
     * Set to true by pull-down refresh and false by load-more; showCourseList reads it to decide
     * whether to clear the adapter before adding rows.
     */
    private boolean isPull;
    /**
     * Start offset of the next page to request; showCourseList sets it and pull-down resets it to
     * 0.
     */
    private int mCourseOffset;
    /**
     * Total count reported by the last response; load-more compares the offset against it to
     * decide whether more pages exist.
     */
    private int mCourseTotal;

    private int mCategoryId;
    private String mCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: id 0, with the category and sort left
        // null.
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt("CategoryID", 0);
            mCategory = getArguments().getString("category", "");
            mSort = getArguments().getString("sort", "recommendedSeq");
        }
        setContentView(R.layout.fragment_courselist_vp);
    }

    /**
     * Clears all three backgrounds first so only the current sort is highlighted; an unrecognised
     * key leaves no button highlighted.
     */
    protected void setSortButtonBg() {
        mNewButton.setBackgroundResource(R.color.transparent);
        mHotButton.setBackgroundResource(R.color.transparent);
        mCommendButton.setBackgroundResource(R.color.transparent);

        switch (mSort) {
            case "-createdTime":
                mNewButton.setBackgroundResource(R.color.primary_color);
                break;
            case "-hotSeq":
                mHotButton.setBackgroundResource(R.color.primary_color);
                break;
            case "recommendedSeq":
                mCommendButton.setBackgroundResource(R.color.primary_color);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        xRefreshView.setPinnedTime(1000);
        // initData must run before loadData because it creates mPresenter, which loadData uses.
        initData();
        loadData();

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                isPull = true;
                // After a 500 ms delay the offset goes back to 0 so the first page is fetched
                // again; stopRefresh runs right after the request is sent, not when the reply
                // arrives.
                new Handler().postDelayed(() -> {
                    mCourseOffset = 0;
                    refreshByType();
                    xRefreshView.stopRefresh();
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                isPull = false;
                new Handler().postDelayed(() -> {
                    // Example: first page had start 0, so the offset is now 10; with total 8, 10
                    // >= 8 shows the "no more" toast and sends no request.
                    if (mCourseOffset >= mCourseTotal) {
                        showToast("没有更多了");
                    } else {
                        mPresenter.getCourseList(mCategoryId, mCourseOffset, mSort);
                    }
                    xRefreshView.stopLoadMore();
                }, 500);
            }
        });

        mNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSort = "-createdTime";
                setSortButtonBg();
                // The list is cleared here because isPull may still be false from an earlier
                // load-more, and showCourseList would then only append.
                mCourseAdapter.clear();
                mPresenter.getCourseList(mCategoryId, 0, mSort);
            }
        });
        mHotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSort = "-hotSeq";
                setSortButtonBg();
                mCourseAdapter.clear();
                mPresenter.getCourseList(mCategoryId, 0, mSort);
            }
        });
        mCommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSort = "recommendedSeq";
                setSortButtonBg();
                mCourseAdapter.clear();
                mPresenter.getCourseList(mCategoryId, 0, mSort);
            }
        });

        setSortButtonBg();
    }

    private void initData() {
        mCourseAdapter = new CourseListAdapter(getActivity());
        mClassroomAdapter = new MyClassroomAdapter(getActivity());
        rvContent.setAdapter(mCourseAdapter);
        mPresenter = new CourseListPresenter(this);
    }

    private void loadData() {
        switchType();
    }


    private void refreshByType() {
        mPresenter.getCourseList(mCategoryId, 0, mSort);
    }

    @Override
    public void showCourseList(List<CourseSet> courses, int start, int total) {
        // Assumes a page size of 10: a reply with start 20 sets the next offset to 30.
        mCourseOffset = start + 10;
        mCourseTotal = total;
        if (isPull) {
            mCourseAdapter.clear();
        }
        mCourseAdapter.addCourseList(courses);
        // An empty result turns load-more off; any later non-empty result turns it back on.
        if (total == 0) {
            xRefreshView.setPullLoadEnable(false);
            xRefreshView.setMoveFootWhenDisablePullLoadMore(false);
        } else {
            if (!xRefreshView.getPullLoadEnable()) {
                xRefreshView.setPullLoadEnable(true);
            }
            xRefreshView.setMoveFootWhenDisablePullLoadMore(true);
        }
        // Hidden on every reply, so the progress bar disappears after the first load completes.
        mLoadProgressBar.setVisibility(View.GONE);
    }


    private void switchType() {
        // Skips the request when the fragment has no activity or that activity is closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // On the first load mCourseOffset is still 0, so the first page is requested.
        mPresenter.getCourseList(mCategoryId, mCourseOffset, mSort);
    }


    /**
     * Holds one course row's views, looked up by id when the holder is created; discount is bound
     * to the tv_total_price view.
     */
    public static class CourseStudyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPic;
        TextView discount;
        TextView courseSetName;
        TextView tvTeacherName;
        TextView tvPrice;
        TextView tvPriceOld;
        TextView tvStudentNum;
        View rLayoutItem;

        CourseStudyViewHolder(View itemView) {
            super(itemView);

            ivPic = itemView.findViewById(R.id.iv_pic);
            discount = itemView.findViewById(R.id.tv_total_price);
            courseSetName = itemView.findViewById(R.id.tv_course_set_name);
            tvTeacherName = itemView.findViewById(R.id.tv_teacher_name);
            tvPrice = itemView.findViewById(R.id.card_price);
            tvPriceOld = itemView.findViewById(R.id.card_price_old);
            tvStudentNum = itemView.findViewById(R.id.card_num);

            rLayoutItem = itemView.findViewById(R.id.rlayout_item);
        }
    }
}
