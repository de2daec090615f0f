/*
 * Shows course sets in a RecyclerView in one of three whole-list modes: a loading placeholder, an
 * empty placeholder, or one row per course. getItemCount sets mCurrentDataStatus each time it
 * runs, and getItemViewType, onCreateViewHolder and onBindViewHolder all read that field, so the
 * mode is whatever the latest getItemCount call left there. Pages are appended through
 * addCourseList, which also marks the list as loaded. The constructor reads, once, whether prices
 * and student counts are displayed. Tapping a row opens the course set screen for the CourseSet
 * stored in the row's tag.
 */
package com.weldemex.kuozhi.clean.module.main.category;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.UserApi;
import com.weldemex.kuozhi.clean.bean.CourseSet;
import com.weldemex.kuozhi.clean.bean.School;
import com.weldemex.kuozhi.clean.bean.StudyCourse;
import com.weldemex.kuozhi.clean.bean.User;
import com.weldemex.kuozhi.clean.bean.innerbean.Study;
import com.weldemex.kuozhi.clean.bean.setting.SiteSetting;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.clean.utils.ApiTokenUtils;
import com.weldemex.kuozhi.clean.utils.AppSchoolUtils;
import com.weldemex.kuozhi.clean.utils.Constants;
import com.weldemex.kuozhi.clean.utils.biz.SettingHelper;
import com.weldemex.kuozhi.clean.utils.biz.ShareHelper;
import com.weldemex.kuozhi.clean.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.base.BaseActivity;
import com.weldemex.kuozhi.v3.util.CourseCacheHelper;
import com.weldemex.kuozhi.v3.view.dialog.MoreDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.GlideApp;
import utils.SharedPreferencesUtils;
import utils.ToastUtils;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes. getItemViewType returns the current one for every position, so all rows
     * share one type at any moment.
     */
    private static final int EMPTY = 0;
    private static final int NOT_EMPTY = 1;
    private static final int LOADING = 2;

    private Context mContext;
    /**
     * Starts as LOADING and afterwards is written only by getItemCount.
     */
    private int mCurrentDataStatus;
    private List<CourseSet> mOpenCourses;
    /**
     * Stays false if reading the site setting throws, and in that case every price text is
     * blanked.
     */
    private Boolean showPrice = false;
    /**
     * Only the exact value "1" turns on the student count. If it is null because the read failed,
     * counts are hidden.
     */
    private String showStudentNumEnabled;
    /** Set once the first page has arrived; an empty list then shows the empty layout. */
    private boolean mLoaded;

    public CourseListAdapter(Context mContext) {
        this.mContext = mContext;
        this.mOpenCourses = new ArrayList<>();
        this.mCurrentDataStatus = LOADING;
        // Any failure while reading settings is swallowed, so the adapter still builds and falls
        // back to the field defaults.
        try {
            SiteSetting setting = SettingHelper.getSetting(SiteSetting.class,mContext,"site_setting");
            this.showPrice = setting.getShowPrice();
            this.showStudentNumEnabled = SharedPreferencesUtils.getInstance(mContext).open("course_setting").
                    getString("show_student_num_enabled_key");
        }catch (Exception e){

        }
    }

    /**
     * Only asks for a full redraw. getItemCount then works out the mode again from the current
     * list.
     */
    public void setAdapterType() {
        notifyDataSetChanged();
    }

    /**
     * Appends without removing duplicates. Setting mLoaded is what turns a still-empty list from
     * the loading layout into the empty layout; for example, a first page of 0 courses gives 1 row
     * showing view_mine_adapter_empty.
     */
    public void addCourseList(List<CourseSet> myCourses) {
        mOpenCourses.addAll(myCourses);
        mLoaded = true;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView and does not reset mLoaded, so the next redraw after clear
     * shows the empty layout rather than the loading one until a new page is added.
     */
    public void clear() {
        mOpenCourses.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the list-wide mode instead of a per-position type, so holders of one mode are
        // never bound as another.
        return mCurrentDataStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Branches on the field rather than on viewType. The two match because getItemViewType
        // returns the same field.
        if (mCurrentDataStatus == NOT_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course, viewGroup, false);
            return new CourseListVpFragment.CourseStudyViewHolder(view);
        } else if (mCurrentDataStatus == LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.loading_layout, viewGroup, false);
            // The loading and empty layouts share the field-less EmptyViewHolder and receive no
            // binding.
            return new CourseListFragment.EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_mine_adapter_empty, viewGroup, false);
            return new CourseListFragment.EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recycleHolder, int position) {

        // Only course rows are bound. Placeholder rows keep their layout as inflated.
        if (mCurrentDataStatus == NOT_EMPTY) {
            CourseListVpFragment.CourseStudyViewHolder holder = (CourseListVpFragment.CourseStudyViewHolder) recycleHolder;
            CourseSet courseSet = mOpenCourses.get(position);
            GlideApp.with(mContext).load(courseSet.cover.large).
                    apply(Constants.IMAGE_COURSE_OPTION).into(holder.ivPic);
            // Shows the first teacher's nickname, or an empty name when the course set has no
            // teachers.
            String teachname = "";
            if(courseSet.teachers.size()>0){
                teachname = courseSet.teachers.get(0).nickname;
            }
            setTeacherName(teachname, holder.tvTeacherName);
            // Stores the CourseSet on the row so the shared click listener can read its id. A new
            // listener is created on every bind.
            holder.rLayoutItem.setTag(courseSet);
            holder.rLayoutItem.setOnClickListener(getCourseViewClickListener());
            holder.courseSetName.setText(String.valueOf(courseSet.title));
            // For example, studentNum 35 shows "35人在学". Otherwise the text is cleared so a
            // recycled row never keeps an old count.
            if(showStudentNumEnabled!=null && "1".equals(showStudentNumEnabled)){
                holder.tvStudentNum.setText(courseSet.studentNum + "人在学");
            }else{
                holder.tvStudentNum.setText("");
            }
            // Cleared on every bind because rows are recycled; only the paid branches below set it
            // again.
            holder.tvPriceOld.setText("");
            if(this.showPrice){
                // Equal min and max above 0 show one price plus the original price. Equal values
                // of 0 or less show "免费" in the free color. Differing values show the minimum
                // price formatted by getPriceWithUnit2, together with the original price. Example:
                // min 0 and max 0 give "免费".
                if(courseSet.minCoursePrice == courseSet.maxCoursePrice){
                    if(courseSet.minCoursePrice > 0){
                        holder.tvPrice.setText(courseSet.minCoursePrice2.getPriceWithUnit1());
                        holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
                        holder.tvPriceOld.setText(courseSet.minOriginPrice2.getPriceWithUnit());

                    }else{
                        holder.tvPrice.setText("免费");
                        holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.freeprice_color));
                    }
                }else{
                    holder.tvPrice.setText(courseSet.minCoursePrice2.getPriceWithUnit2());
                    holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
                    holder.tvPriceOld.setText(courseSet.minOriginPrice2.getPriceWithUnit());
                }
                // The strike-through is added to the paint's flags on every bind, whether or not
                // the old price ends up visible.
                holder.tvPriceOld.getPaint().setFlags(holder.tvPriceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // A discount of 10 hides both the discount badge and the struck-through original
                // price. Any other value shows both, even in the free branch, where the old-price
                // text is empty.
                if(courseSet.discount == 10){
                    holder.discount.setVisibility(View.GONE);
                    holder.tvPriceOld.setVisibility(View.GONE);
                }else{
                    holder.discount.setVisibility(View.VISIBLE);
                    holder.tvPriceOld.setVisibility(View.VISIBLE);
                }
            }
            else{
                // With prices switched off, only the price text is blanked here; the discount and
                // old-price visibility are left unchanged.
                holder.tvPrice.setText("");
            }

        }
    }

    /**
     * A null or empty list reports one row: LOADING before the first page arrives, EMPTY after it.
     * A non-empty list reports its size as NOT_EMPTY. Example: 0 courses gives 1 row, and 12
     * courses give 12 rows.
     */
    @Override
    public int getItemCount() {

        // mOpenCourses is created in the constructor and never reassigned, so in practice this
        // branch is reached when the list is empty.
        if (mOpenCourses == null || mOpenCourses.size() == 0) {
            mCurrentDataStatus = mLoaded ? EMPTY : LOADING;
            return 1;
        } else {

            if (mOpenCourses.size() > 0) {
                mCurrentDataStatus = NOT_EMPTY;
            } else {
                mCurrentDataStatus = EMPTY;
            }
            // One row per course; for example, 12 courses give 12 bound rows.
            return mOpenCourses.size();
        }
    }

    private View.OnClickListener getCourseViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on onBindViewHolder having stored the CourseSet in the tag of the clicked
                // view.
                CourseSet item = (CourseSet) view.getTag();
                CourseSetActivity.launch(mContext, item.id);
            }
        };
    }

    private View.OnClickListener getMoreClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object data = v.getTag();
                new MoreDialog(mContext).init("退出课程", new MoreDialog.MoreCallBack() {
                    @Override
                    public void onMoveClick(View v, Dialog dialog) {
                        int courseId = data instanceof StudyCourse ? ((StudyCourse) data).id : ((Study) data).id;
                        ESAlertDialog.newInstance("确认退出课程",
                                mContext.getString(R.string.delete_course),
                                mContext.getString(R.string.course_exit_confirm),
                                mContext.getString(R.string.course_exit_cancel))
                                .setConfirmListener(fragment -> {
                                    exitCourse(courseId, dialog);
                                    fragment.dismiss();
                                })
                                .setCancelListener(fragment -> fragment.dismiss())
                                .show(((BaseActivity) mContext).getSupportFragmentManager(), "ESAlertDialog");

                    }

                    @Override
                    public void onShareClick(View v, Dialog dialog) {
                        ShareHelper.Builder builder = ShareHelper.builder();
                        try {
                            if (data instanceof StudyCourse) {
                                StudyCourse course = (StudyCourse) data;
                                builder.init(mContext)
                                        .setTitle(course.courseSet.title + (course.title.isEmpty() ? "" : ("-" + course.title)))
                                        .setText(course.courseSet.summary)
                                        .setUrl(WeldemexApp.app.host + "/course/" + course.id)
                                        .setImageUrl(course.courseSet.cover.middle).build().share();

                            } else {
                                Study study = (Study) data;
                                builder.init(mContext)
                                        .setTitle(study.title)
                                        .setText(study.summary)
                                        .setUrl(WeldemexApp.app.host + "/course/" + study.id)
                                        .setImageUrl(study.cover.middle).build().share();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void onCancelClick(View v, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        };
    }

    private void exitCourse(int courseId, Dialog dialog) {
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(UserApi.class)
                .exitCourse(courseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onError(String msg) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(JsonObject object) {
                        if (object.get("success").getAsBoolean()) {
                            ToastUtils.showShort("退出成功");
                            dialog.dismiss();
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort("退出失败");
                        }
                    }
                });
    }

    private void clearCoursesCache(int... ids) {
        School defaultSchool = AppSchoolUtils.getDefaultSchool(mContext);
        User userInfo = ApiTokenUtils.getUserInfo();
        CourseCacheHelper courseCacheHelper = new CourseCacheHelper(mContext, defaultSchool.getDomain(), userInfo.id);
        courseCacheHelper.clearLocalCacheByCourseId(ids);
    }

    private void setProgressStr(int i, int total, TextView tvProgress) {
        String progressStr = "";
        if (i == 0) {
            tvProgress.setTextColor(mContext.getResources().getColor(R.color.secondary_font_color));
            progressStr = "未开始学习";
        } else if (i == total) {
            tvProgress.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            progressStr = "已学完";
        } else {
            progressStr = String.format("已学习%s/%s课", i, total);
            tvProgress.setTextColor(mContext.getResources().getColor(R.color.primary_color));
        }
        tvProgress.setText(progressStr);
    }

    private void setTeacherName(String name, TextView tvName) {
        // Resets the color on every bind so a recycled row always uses the primary font color.
        tvName.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
        tvName.setText(name);
    }
}
