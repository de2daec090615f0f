/*
 * Shows a mixed RecyclerView list of section header rows and course or classroom rows, where each
 * entry's getType value decides its row kind. getItemViewType reads that value, onCreateViewHolder
 * turns it into a header or course layout, and onBindViewHolder fills the holder. Header rows pass
 * taps on their "more" view to an optional VipMoreListener, together with the header's type. The
 * list given to the constructor is kept by reference, so addItems and clear change the caller's
 * list as well.
 */
package com.weldemex.kuozhi.clean.module.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.VIPAdapterItemEntity;
import com.weldemex.kuozhi.clean.utils.Constants;

import java.util.List;

import utils.GlideApp;

public class CourseCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller and read on every bind, so its contents must stay in step with what
     * the RecyclerView was last told.
     */
    private List<VIPAdapterItemEntity> mItems;
    private Context               mContext;
    private String                mClassroomHeader;
    private String                mCourseHeader;

    private VipMoreListener mVipMoreListener;

    public CourseCommentAdapter(Context context, List<VIPAdapterItemEntity> items) {
        this.mItems = items;
        this.mContext = context;
        // Both header texts are loaded once here, so binding a header only has to choose between
        // them.
        mCourseHeader = mContext.getString(R.string.vip_course_list_header);
        mClassroomHeader = mContext.getString(R.string.vip_classroom_list_header);
    }

    public void setVipMoreListener(VipMoreListener vipMoreListener) {
        mVipMoreListener = vipMoreListener;
    }

    /**
     * Empties the list without notifying the RecyclerView, so refreshing the rows is left to the
     * caller.
     */
    public void clear() {
        mItems.clear();
    }

    /**
     * Returns null for a null or empty list; for a non-empty list, an index outside 0..size-1
     * makes List.get throw IndexOutOfBoundsException.
     */
    public VIPAdapterItemEntity getItem(int position) {
        if (mItems == null || mItems.size() == 0) {
            return null;
        }
        return mItems.get(position);
    }

    public void addItems(List<VIPAdapterItemEntity> courseSetEntities) {
        // addAll throws NullPointerException on a null argument; after appending, every row is
        // redrawn rather than just the new range.
        mItems.addAll(courseSetEntities);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes straight from the data, so getType should return one of the TYPE
        // constants.
        return mItems.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types 0 and 2 get the header layout; every other value, including CLASSROOM (3) and
        // any unknown value, gets the course layout.
        if (viewType == TYPE.COURSE_HEADER || viewType == TYPE.CLASSROOM_HEADER) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_vip_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_vip_course, parent, false);
            return new CourseSetViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class, which onCreateViewHolder fixed from the view type.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            int headerType = getItemViewType(position);
            viewHolder.tvHeader.setText(
                    (headerType == TYPE.COURSE_HEADER) ? mCourseHeader : mClassroomHeader);
            // Holders are reused, so the listener is set again on each bind; the header type is
            // looked up again from the captured position when the tap happens.
            viewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVipMoreListener != null) {
                        mVipMoreListener.onMoreClick(getItemViewType(position));
                    }
                }
            });
        } else {
            VIPAdapterItemEntity item = mItems.get(position);
            CourseSetViewHolder viewHolder = (CourseSetViewHolder) holder;
            GlideApp.with(mContext)
                    .load(item.getCover())
                    .apply(Constants.IMAGE_VIP_OPTION)
                    .into(viewHolder.ivCover);
            // The plain title view is always hidden; the text that is shown goes into
            // tvCourseSetTitle.
            viewHolder.tvTitle.setVisibility(View.INVISIBLE);
            // 区分课程或者班级
            if (getItemViewType(position) == TYPE.COURSE) {
                viewHolder.tvCourseSetTitle.setVisibility(View.VISIBLE);
                // Course set "Java" with title "Basics" shows "Java-Basics"; with an empty title
                // it shows just "Java".
                viewHolder.tvCourseSetTitle.setText(item.getCourseSetTitle()
                        + (item.getTitle().isEmpty() ? "" : "-" + item.getTitle()));
            } else {
                viewHolder.tvCourseSetTitle.setText(item.getTitle());
            }

            // Only the colour depends on isFree; the price text itself always comes from getPrice.
            if (item.isFree()) {
                viewHolder.tvPrice.setTextColor(
                        mContext.getResources().getColor(R.color.primary_color));
            } else {
                viewHolder.tvPrice.setTextColor(
                        mContext.getResources().getColor(R.color.secondary_color));
            }

            viewHolder.tvPrice.setText(item.getPrice());
            viewHolder.tvVIPFree.setText(R.string.vip_free_learn_label);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Values returned by VIPAdapterItemEntity.getType: 0 and 2 mark headers, 1 and 3 mark course
     * and classroom rows.
     */
    public static class TYPE {

        public static final int COURSE_HEADER = 0;
        public static final int COURSE = 1;
        public static final int CLASSROOM_HEADER = 2;
        public static final int CLASSROOM = 3;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeader;
        TextView tvMore;

        public HeaderViewHolder(View view) {
            super(view);
            tvHeader = view.findViewById(R.id.tv_vip_header);
            tvMore = view.findViewById(R.id.tv_more);
        }
    }

    static class CourseSetViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView  tvTitle;
        TextView  tvPrice;
        TextView tvCourseSetTitle;
        TextView tvVIPFree;

        public CourseSetViewHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvCourseSetTitle = view.findViewById(R.id.tv_courseset_title);
            tvPrice = view.findViewById(R.id.tv_course_price);
            tvVIPFree = view.findViewById(R.id.tv_is_vip_free);
        }
    }

    /**
     * Receives COURSE_HEADER or CLASSROOM_HEADER, because only header rows attach a listener that
     * calls it.
     */
    interface VipMoreListener {
        void onMoreClick(int type);
    }

}
