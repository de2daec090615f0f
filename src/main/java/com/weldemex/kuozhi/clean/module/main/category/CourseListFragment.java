/*
 * Hosts a tabbed ViewPager of course lists for one course type. onCreate reads the type, category
 * and sort option from the activity's intent and maps the sort option to an API field. initView
 * finds the tab and pager views, and then initViewPager fetches the open categories for that type.
 * The fetch's onNext rebuilds the tab arrays (a "全部" tab with id 0 plus one tab per category) and
 * a new pager adapter, and onCompleted selects the tab whose id matches the intent's category.
 * Login, third-party login and logout messages run the fetch again. It also declares the
 * placeholder EmptyViewHolder that CourseListAdapter uses.
 */
package com.weldemex.kuozhi.clean.module.main.category;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.LorvoRaApi;
import com.weldemex.kuozhi.clean.bean.AppCategory;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.MessageType;
import com.weldemex.kuozhi.clean.bean.WidgetMessage;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.utils.biz.TrackCustomEvent;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.core.CoreEngine;
import com.weldemex.kuozhi.v3.ui.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class CourseListFragment extends BaseFragment{

    private String mType;
    private String mCategory;
    /**
     * Replaced in onCreate by the value mapped from the intent.
     */
    private String mSort = "recommendedSeq";
    /**
     * Parallel to mTabIDs: index i holds the title of the tab whose category id is mTabIDs[i].
     */
    private String[] mTabTitles = {"全部"};
    private int[] mTabIDs = {0};
    private String[] mFragmentNames;
    private String showStudentNumEnabled;
    private String showClassStudentNumEnabled;

    private ViewPager vpContent;
    private TabLayout tbTitles;
    private CoursePagerAdapter coursePagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.fragment_courselist);
        mType = getActivity().getIntent().getStringExtra("course_type");
        mCategory = getActivity().getIntent().getStringExtra("category");
        mSort = getActivity().getIntent().getStringExtra("sort");
        // Map the sort option from the intent to the API's sort field
        switch (mSort) {
            case "new":
                mSort = "-createdTime";
                break;
            case "hot":
                mSort = "-hotSeq";
                break;
            default:
                mSort = "recommendedSeq";
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initView(View view) {
        tbTitles = view.findViewById(R.id.tl_titles);
        vpContent = view.findViewById(R.id.vp_content);
        initViewPager();
    }

    /**
     * Can run more than once, after every login or logout message. Each run installs a fresh
     * adapter and listener on the same pager.
     */
    private void initViewPager() {
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(LorvoRaApi.class)
                .getOpenCategory(mType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<List<AppCategory>>() {
                    @Override
                    public void onNext(List<AppCategory> appCategories) {
                        int size = appCategories.size();
                        // With no categories, the tab arrays keep their earlier values (at first
                        // the "全部" tab alone) and exactly one fragment name is created. getItem
                        // treats that case as single-page mode.
                        if (size != 0){
                            // Filling starts at 1 because slot 0 is reserved for the "全部" tab with
                            // id 0. Example: 3 categories give arrays of length 4.
                            int index = 1;
                            Iterator<AppCategory> iterator = appCategories.iterator();
                            mTabTitles = new String[size+1];
                            mTabIDs = new int[size+1];
                            mTabIDs[0] = 0;
                            mTabTitles[0] = "全部";
                            while (iterator.hasNext()){
                                AppCategory category = iterator.next();
                                mTabIDs[index] = category.categoryId;
                                mTabTitles[index] = category.name;
                                index += 1;
                            }
                        }
                        // Every page uses the same plugin name. With categories, its length equals
                        // the tab count; with none, it has exactly 1 entry.
                        mFragmentNames = new String[size+1];
                        for (int i = 0;i<size+1; i++){
                            mFragmentNames[i] = "CourseListVpFragment";
                        }
                        coursePagerAdapter = new CoursePagerAdapter(getChildFragmentManager(), mTabIDs, mTabTitles, mFragmentNames);
                        vpContent.setAdapter(coursePagerAdapter);
                        // Drops the listeners of the previous build, so each switch is tracked once.
                        vpContent.clearOnPageChangeListeners();
                        // Rebuilds the tabs from the new adapter's page titles.
                        tbTitles.setupWithViewPager(vpContent);
                        vpContent.addOnPageChangeListener(getOnPageChangeListener());
                    }
                    @Override
                    public void onCompleted() {
                        // Runs after onNext and selects the first tab whose id equals the intent's
                        // category parsed as an int. Example: category "0" selects "全部". If no tab
                        // matches, the pager stays on its first page.
                        for (int i = 0; i< mTabIDs.length; i++){
                            if (mTabIDs[i] == Integer.parseInt(mCategory)){
                                vpContent.setCurrentItem(i);
                                coursePagerAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Only a toast is shown; the tabs and pages from any earlier build stay in
                        // place.
                        ToastUtils.showShort(error.message);
                    }
                });

    }

    private class CoursePagerAdapter extends FragmentStatePagerAdapter {

        private String[] tabTitles;
        private String[] fragmentNames;
        private int[] tabIDs;

        public CoursePagerAdapter(FragmentManager fm, int[] tabIDs, String[] tabTitles, String[] fragmentNames) {
            super(fm);
            this.tabIDs = tabIDs;
            this.tabTitles = tabTitles;
            this.fragmentNames = fragmentNames;
        }

        @Override
        public Fragment getItem(int position) {
            // Single-page mode passes only FragmentType 1, with no category, type or sort
            // arguments.
            if (fragmentNames.length == 1) {
                return CoreEngine.create(getContext()).runPluginWithFragment(fragmentNames[0], getActivity(),
                        bundle -> bundle.putInt("FragmentType", 1));
            }

            // Each page receives its tab's category id together with the raw category string, the
            // course type and the mapped sort field.
            return CoreEngine.create(getContext()).runPluginWithFragment(fragmentNames[position], getActivity(), bundle -> {
                bundle.putInt("CategoryID", tabIDs[position]);
                bundle.putString("category",mCategory);
                bundle.putString("type", mType);
                bundle.putString("sort", mSort);
            });
        }

        @Override
        public int getCount() {
            // The page count follows the titles array, not fragmentNames.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    private ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String event = "";
                // Positions 0, 1 and 2 each report their own tracking event, and every later
                // position shares the last one.
                switch (position) {
                    case 0:
                        event = "mine_news_click";
                        break;
                    case 1:
                        event = "mine_cache_click";
                        break;
                    case 2:
                        event = "mine_collect_click";
                        break;
                    default:
                        event = "mine_order_click";
                        break;
                }

                new TrackCustomEvent.Builder()
                        .setContext(getContext())
                        .setEvent(event)
                        .build().track();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    @Override
    public MessageType[] getMsgTypes() {
        // The message types this fragment receives; invoke handles each of them.
        return new MessageType[]{new MessageType("login_success"),
                new MessageType("third_party_login_success"),
                new MessageType("logout_success")
        };
    }

    @Override
    public void invoke(WidgetMessage message) {
        MessageType type = message.type;
        // Both login kinds and logout all refetch the categories, which rebuilds the tabs and
        // pages.
        if (type.type.equals("login_success") || type.type.equals("third_party_login_success")) {
            initViewPager();
        }

        if (type.type.equals("logout_success")) {
            initViewPager();
        }
    }

    /**
     * Holder with no fields, used for the loading and empty rows in CourseListAdapter.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
