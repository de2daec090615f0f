package com.weldemex.kuozhi.clean.module.main.mine.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.Classroom;
import com.weldemex.kuozhi.clean.module.main.study.StudyVPFragment;
import com.weldemex.kuozhi.clean.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;

/**
 * The user's classrooms.
 */
public class MyClassroomAdapter extends RecyclerView.Adapter<StudyVPFragment.ClassroomViewHolder> {

    private Context         mContext;
    private List<Classroom> mClassrooms = new ArrayList<>();

    public MyClassroomAdapter(Context context) {
        this.mContext = context;
    }

    public void setClassrooms(List<Classroom> classrooms) {
        mClassrooms = classrooms;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mClassrooms.size();
    }

    @Override
    public StudyVPFragment.ClassroomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudyVPFragment.ClassroomViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_my_classroom, parent, false));
    }

    @Override
    public void onBindViewHolder(StudyVPFragment.ClassroomViewHolder holder, int position) {
        Classroom classroom = mClassrooms.get(position);
        holder.tvTitle.setText(classroom.title);
        GlideApp.with(mContext).load(classroom.cover.middle).apply(Constants.IMAGE_COURSE_OPTION).into(holder.ivPic);
    }
}
