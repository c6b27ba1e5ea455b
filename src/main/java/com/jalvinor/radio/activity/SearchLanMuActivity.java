/*
 * Shows search results on three swipeable pages: JieMu, LanMu and Radio fragments, with an
 * underline indicator and a TitleSearchTabView. The SearchView starts with SearchService's current
 * keyword. On each SearchEvent it copies in the event's keyword. A successful SearchEvent hides
 * loading, shows a toast and, when not paused, opens search again through SearchService.
 * UpdateTimeEvent drives the SearchView animation, and pressing back adds a right-exit transition.
 */
package com.jalvinor.radio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.jalvinor.radio.R;
import com.jalvinor.radio.event.SearchEvent;
import com.jalvinor.radio.event.UpdateTimeEvent;
import com.jalvinor.radio.fragment.JieMuListFragment;
import com.jalvinor.radio.fragment.LanMuListFragment;
import com.jalvinor.radio.fragment.RadioListFragment;
import com.jalvinor.radio.service.SearchService;
import com.jalvinor.radio.widget.SearchView;
import com.jalvinor.radio.widget.TitleSearchTabView;
import com.peltenia.base.app.ActivityUtil;
import com.peltenia.base.app.BaseActivity;
import com.peltenia.base.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class SearchLanMuActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager pager;
    private MyPagerAdapter adapter;

    private TitleSearchTabView mTitleTabView;

    private PageIndicator mIndicator;
    SearchView mSearchView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_search_lanmu);
        findViews();
        initData();
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(SearchEvent ev){
        if(ev!=null&&ev.isSuc){
            updateSerchResult();
        }
        else{
            hideLoading();
        }
        // The keyword is copied from the event whether the search succeeded or not.
        if(mSearchView!=null){
            mSearchView.setKeyWord(ev.keyword);
        }
    }

    private void initUI() {

    }

    private void initData() {
    }


    private void updateSerchResult() {
        hideLoading();
        ToastUtil.showToast("查询成功");
        // The search screen opens only while this activity is not paused; the toast shows either
        // way.
        if (!isPause)
            SearchService.jumpToSearch(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findViews() {
        pager = findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Turns 4 dp into whole pixels; at a density of 2.0 that is 8 px, and the cast drops any
        // fraction.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        UnderlinePageIndicator tmp_underline = findViewById(R.id.indicator);
        tmp_underline.setViewPager(pager);
        // With fading off, the underline stays visible all the time.
        tmp_underline.setFades(false);
        mIndicator = tmp_underline;
        // The title tabs are tied to the same indicator, and so to the pager.
        mTitleTabView = new TitleSearchTabView(this, mIndicator);
        mSearchView = new SearchView(this);
        // Starts with the keyword of the latest search held by SearchService.
        mSearchView.setKeyWord(SearchService.g().currentKeyword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    public void onEventMainThread(UpdateTimeEvent ev){
        if(mSearchView!=null){
            mSearchView.updateAnimation(ev.isPlay);
        }
    }

    /**
     * Supplies the three pages and keeps each fragment in a field, so each getItem call on this
     * adapter returns the same instance for a position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private Fragment jiemuFragment ;
        private Fragment lanmuFragment;
        private Fragment radioFragment;

        /**
         * getCount comes from this array, so the pager has exactly three pages.
         */
        private final String[] TITLES = { "No1", "No2", "No3" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 maps to JieMu, 1 to LanMu and 2 to Radio; any other position gets a new,
            // uncached LanMuListFragment.
            if (position == 1) {
                if(lanmuFragment==null){
                    lanmuFragment = new LanMuListFragment();
                }
                return lanmuFragment;
            }
            if (position == 0) {
                if(jiemuFragment==null){
                    jiemuFragment = new JieMuListFragment();
                }
                return jiemuFragment;
            }
            if (position == 2) {
                if(radioFragment ==null){
                    radioFragment = new RadioListFragment();
                }
                return radioFragment;
            }

            return new LanMuListFragment();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-exit transition is set after the base back handling.
        ActivityUtil.setBackExitToRight(this);
    }

    @Override
    public void finish() {
        super.finish();

    }

}
