/*
 * Adapter that lays out a category's columns two per row, each as a text button that opens
 * ProgramListActivity for columns of Type 0. setData stores the CategoryInfo, rows are derived
 * from its columenInfos list, and getHeigh sizes the list from the row count. Callers must call
 * notifyDataSetChanged after setData.
 */
package com.jalvinor.radio.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.radio.R;
import com.jalvinor.radio.activity.ProgramListActivity;
import com.jalvinor.radio.entity.CategoryInfo;
import com.jalvinor.radio.entity.ColumnInfo;
import com.peltenia.base.utils.ViewUtil;

public class CategoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	CategoryInfo info;
	public Activity  mActivity;
	
	public CategoryAdapter(Activity context) {
		mInflater = LayoutInflater.from(context);
		mActivity = context;
	}
	
	/**
	 * Row count is the column count halved and rounded up, e.g. 5 columns give 3 rows; a null info
	 * or column list gives 0.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (info == null || info.columenInfos == null || info.columenInfos.size() <= 0) {
			count = 0;
		} else {
			count = info.columenInfos.size();
			return (count % 2 == 0 ? info.columenInfos.size() / 2 : info.columenInfos.size() / 2 + 1);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (info == null || info.columenInfos == null || position >= info.columenInfos.size()) {
			return null;
		}
		return info.columenInfos.get(position);
	}

	/**
	 * Indexes columns, not rows, and returns null past the end, which getView uses to find a
	 * missing right-hand column.
	 */
	public Object getColumnItem(int position) {
		if (info == null || info.columenInfos == null || position >= info.columenInfos.size()) {
			return null;
		}
		return info.columenInfos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Height in pixels for 56 dp per row plus 16 dp, e.g. 3 rows give 184 dp, converted by
	 * ViewUtil.dip2px.
	 */
	public int getHeigh() {
		return ViewUtil.dip2px(mActivity, getCount() * 56 + 16);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView != null) {
			hodler = (ViewHodler) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_category, null);
			hodler = new ViewHodler();
			initHolderView(hodler, convertView);
			convertView.setTag(hodler);
		}
		convertView.setVisibility(View.VISIBLE);
		if (hodler != null) {
			// Row p shows column 2p on the left and 2p+1 on the right; with 5 columns, row 2 shows
			// column 4 and finds no column 5.
			final ColumnInfo columenInfo = (ColumnInfo) getColumnItem(position * 2);
			if (columenInfo != null) {//左边按钮
				hodler.leftTextBtn.setText(columenInfo.ColumnName);
				hodler.leftTextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only Type 0 columns react; a tap on any other type does nothing. The
						// target receives columnId and columnName in its extras.
						if ( columenInfo.Type == 0 ) {
							Intent intent = new Intent(mActivity, ProgramListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("columnId", columenInfo.ColumnId);
							bundle.putString("columnName",columenInfo.ColumnName);
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
						}
					}
				});
			} else {
				hodler.leftTextBtn.setVisibility(View.INVISIBLE);
			}
			//右边按钮
			final ColumnInfo columenInfo2 = (ColumnInfo) getColumnItem(position * 2 + 1);
			if (columenInfo2 != null) {
				hodler.rightTextBtn.setText(columenInfo2.ColumnName);
				hodler.rightTextBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ( columenInfo2.Type == 0 ) {
							Intent intent = new Intent(mActivity, ProgramListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("columnId", columenInfo2.ColumnId);
							bundle.putString("columnName",columenInfo2.ColumnName);
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
						}
					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the hidden button's space in the row.
				hodler.rightTextBtn.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
	private void initHolderView(ViewHodler holder,View view) {
		if (holder != null && view != null) {
			holder.leftTextBtn = view.findViewById(R.id.left_btn);
			holder.rightTextBtn = view.findViewById(R.id.right_btn);
		}
	}

	public static class ViewHodler {
		TextView leftTextBtn;
		TextView rightTextBtn;
	}
	
	public void setData(CategoryInfo info) {
		this.info = info;
	}
	
}
