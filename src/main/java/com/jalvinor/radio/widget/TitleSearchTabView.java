/*
 * Keeps three title-bar tab labels in step with a page indicator over a three-page pager. Clicking
 * a label moves the indicator to that label's page, and page-selection callbacks mark the matching
 * label as selected. At construction the first page whose search results are non-empty is opened.
 * The lastTab field records the highlighted page so the labels are redrawn only when the page
 * changes.
 */
package com.jalvinor.radio.widget;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.PageIndicator;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.GetSearchResultService;

/**
 * 标题栏搜索模块(根据搜索结果的情况同时更新顶部Tab和主体ViewPager)
 */
public class TitleSearchTabView implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private LinearLayout layout;
	TextView tabText1;
	TextView tabText2;
	TextView tabText3;
	PageIndicator mIndicator;
	/**
	 * Starts at -1, which matches no page, so the first updateTextColor call always applies a
	 * highlight.
	 */
	int lastTab = -1;

	public TitleSearchTabView(Activity mainActivity,
			PageIndicator mPageIndicator) {
		if (mainActivity != null) {
			layout = mainActivity
					.findViewById(R.id.titlebarcontainer);
		}
		if (layout != null) {
			tabText1 = layout.findViewById(R.id.tab_name_1);
			tabText2 = layout.findViewById(R.id.tab_name_2);
			tabText3 = layout.findViewById(R.id.tab_name_3);
			layout.findViewById(R.id.tab_name_1).setOnClickListener(this);
			layout.findViewById(R.id.tab_name_2).setOnClickListener(this);
			layout.findViewById(R.id.tab_name_3).setOnClickListener(this);
		}
		this.mIndicator = mPageIndicator;
		if (mIndicator != null) {
			mIndicator.setOnPageChangeListener(this);
		}
		// The order of the checks sets the priority: programs open page 0, then columns page 1,
		// then radios page 2. For example, an empty program list with two columns opens page 1,
		// and when all three lists are empty it falls back to page 0.
		if (GetSearchResultService.g().getProgramList().size() > 0) {
			updateTextColor(0);
			this.mIndicator.setCurrentItem(0);
		} else if (GetSearchResultService.g().getColumnList().size() > 0) {
			updateTextColor(1);
			this.mIndicator.setCurrentItem(1);
		} else if (GetSearchResultService.g().getRadioList().size() > 0) {
			updateTextColor(2);
			this.mIndicator.setCurrentItem(2);
		} else {
			updateTextColor(0);
			this.mIndicator.setCurrentItem(0);
		}

	}

	@Override
	public void onClick(View v) {
		if (null != v) {
			int vid = v.getId();
			switch (vid) {
			case R.id.tab_name_1:
				mIndicator.setCurrentItem(0);
				break;
			case R.id.tab_name_2:
				mIndicator.setCurrentItem(1);
				break;
			case R.id.tab_name_3:
				mIndicator.setCurrentItem(2);
				break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pageNo) {
		updateTextColor(pageNo);
	}

	private void updateTextColor(int currentTab) {
		// Skips the redraw when the same page is reported again.
		if (lastTab != currentTab) {
			lastTab = currentTab;
			// Clears all three labels before selecting one, so pages 0 to 2 leave exactly one
			// label selected and any other number leaves none.
			tabText1.setSelected(false);
			tabText2.setSelected(false);
			tabText3.setSelected(false);
			switch (currentTab) {
			case 0:
				tabText1.setSelected(true);
				break;
			case 1:
				tabText2.setSelected(true);
				break;
			case 2:
				tabText3.setSelected(true);
				break;
			}
		}
	}

}
