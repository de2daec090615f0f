package com.weldemex.kuozhi.clean.module.main.mine.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.StudyCourse;
import com.weldemex.kuozhi.clean.bean.innerbean.Study;
import com.weldemex.kuozhi.clean.module.main.study.StudyVPFragment;
import com.weldemex.kuozhi.clean.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;

/**
 * The user's normal courses or live course sets, whichever the adapter type says.
 */
public class MyCourseStudyAdapter extends RecyclerView.Adapter<MyCourseStudyAdapter.ViewHolder> {

    private Context           mContext;
    private List<StudyCourse> mNormalCourses = new ArrayList<>();
    private List<Study>       mLiveCourses   = new ArrayList<>();
    private int               mAdapterType   = StudyVPFragment.NORMAL_COURSE;

    public MyCourseStudyAdapter(Context context) {
        this.mContext = context;
    }

    public List<StudyCourse> getNormalCourses() {
        return mNormalCourses;
    }

    public List<Study> getLiveCourses() {
        return mLiveCourses;
    }

    public void setAdapterType(int type) {
        mAdapterType = type;
        notifyDataSetChanged();
    }

    public void clear(int type) {
        if (type == StudyVPFragment.LIVE_COURSE) {
            mLiveCourses.clear();
        } else {
            mNormalCourses.clear();
        }
        notifyDataSetChanged();
    }

    public void addNormalCourses(List<StudyCourse> courses) {
        mNormalCourses.addAll(courses);
        setAdapterType(StudyVPFragment.NORMAL_COURSE);
    }

    public void setLiveCourses(List<Study> studyList) {
        mLiveCourses.clear();
        mLiveCourses.addAll(studyList);
        setAdapterType(StudyVPFragment.LIVE_COURSE);
    }

    @Override
    public int getItemCount() {
        return mAdapterType == StudyVPFragment.LIVE_COURSE ? mLiveCourses.size() : mNormalCourses.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_study_course, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String cover;
        if (mAdapterType == StudyVPFragment.LIVE_COURSE) {
            Study study = mLiveCourses.get(position);
            holder.courseSetName.setText(study.title);
            holder.tvTitle.setText(study.summary);
            cover = study.cover.middle;
        } else {
            StudyCourse course = mNormalCourses.get(position);
            holder.courseSetName.setText(course.courseSet.title);
            holder.tvTitle.setText(course.title);
            cover = course.courseSet.cover.middle;
        }
        GlideApp.with(mContext).load(cover).apply(Constants.IMAGE_COURSE_OPTION).into(holder.ivPic);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic;
        TextView  courseSetName;
        TextView  tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            courseSetName = itemView.findViewById(R.id.tv_course_set_name);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
