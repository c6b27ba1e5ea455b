/*
 * Adapter that shows anchors as rows, each with an avatar loaded through the app's shared Volley
 * ImageLoader and a name.
 */
package com.jalvinor.radio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.radio.R;
import com.jalvinor.radio.entity.AnchorInfo;
import com.peltenia.base.app.App;
import com.peltenia.base.utils.URLUtils;

import java.util.ArrayList;

public class AnchorListAdapter extends BaseAdapter {
	
	private  ArrayList<AnchorInfo> anchorListData = new ArrayList<AnchorInfo>();
	private LayoutInflater inflater;
	private Context context;
	ImageLoader imageLoader = App.getInstance().getImageLoader();
	
	/**
	 * Keeps the caller's list reference, not a copy, so changes to it appear after
	 * notifyDataSetChanged; a null list leaves the empty default.
	 */
	public AnchorListAdapter(Context context, ArrayList<AnchorInfo> data) {
		if (data != null) {
			anchorListData = data;
		}
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return anchorListData.size();
	}
	@Override
	public Object getItem(int position) {
		return anchorListData.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Recycles convertView but looks the two views up again on every call; the avatar path is
	 * turned into a full URL by URLUtils.getYueImageUrl before loading.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_anchor, null);
		}
		NetworkImageView anchorImageView = convertView.findViewById(R.id.anchor_avator);
		TextView anchorNameView = convertView.findViewById(R.id.anchor_name);
		anchorImageView.setImageUrl(URLUtils.getYueImageUrl(anchorListData.get(position).ComperHead), imageLoader);
		anchorNameView.setText(anchorListData.get(position).ComperName);
		return convertView;
	}
}
