/*
 * Shows up to eleven user avatars followed by one cell holding the total user count. The adapter
 * keeps the caller's list itself rather than a copy, and getCount and getView read it on every
 * call.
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
import com.jalvinor.radio.entity.FlowUserInfo;
import com.peltenia.base.app.App;
import com.peltenia.base.utils.URLUtils;

import java.util.ArrayList;

public class FlowerUserListAdapter extends BaseAdapter {
    
    private Context context;
    private ArrayList<FlowUserInfo> flowUserListData = new ArrayList<FlowUserInfo>();
    private LayoutInflater inflater;
    ImageLoader imageLoader = App.getInstance().getImageLoader();
    /**
     * Position of the count cell, kept equal to getCount() - 1.
     */
    private int lastIndex;

    public FlowerUserListAdapter(Context context, ArrayList<FlowUserInfo> flowUserListData) {
        if (flowUserListData != null) {
            // Only a non-null list replaces the empty default.
            this.flowUserListData = flowUserListData;
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (this.flowUserListData.size() < 12) {
            lastIndex = this.flowUserListData.size();
        } else {
            lastIndex = 11;
        }
    }

    @Override
    public int getCount() {
        // Below 12 users, every user gets a cell plus the count cell; from 12 up the grid stops at
        // 12 cells. For example, 5 users give 6 cells, while 20 users give 11 avatars and a count
        // cell reading 20.
        return flowUserListData.size() < 12 ? flowUserListData.size() + 1 : 12;
    }

    @Override
    public Object getItem(int position) {
        return flowUserListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // The shared list may have changed since the constructor, so the count cell follows it.
        lastIndex = getCount() - 1;
        // A new view is inflated every time, since the two cell kinds use different layouts and
        // convertView may hold either one.
        if (position == lastIndex) {
            convertView = inflater.inflate(R.layout.list_item_flower_count, null);
            TextView label = convertView.findViewById(R.id.flow_count);
            // The label shows the full list size, not the number of avatars on screen.
            label.setText("" + flowUserListData.size());
        } else {
            convertView = inflater.inflate(R.layout.list_item_flower_user, null);
            NetworkImageView userHeadView = convertView
                    .findViewById(R.id.anchor_avator);
            // The default avatar shows until the user's head image has loaded.
            userHeadView.setDefaultImageResId(R.drawable.edit_profile_avator);
            userHeadView
                    .setImageUrl(URLUtils.getYueImageUrl(flowUserListData.get(position).Head),
                            imageLoader);
        }
        return convertView;
    }
}
