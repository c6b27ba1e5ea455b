/*
 * Lists station search results, showing one station name per row from a copy of the results taken
 * at construction.
 */
package com.jalvinor.radio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.radio.R;
import com.jalvinor.radio.entity.RadioInfo;

import java.util.ArrayList;

public class SearchResultRadioListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<RadioInfo> radioInfoData = new ArrayList<RadioInfo>();

    private LayoutInflater inflater;

    public SearchResultRadioListAdapter(Context context, ArrayList<RadioInfo> radioListData) {
        // A null list leaves the adapter empty; otherwise the stations are copied, so the caller's
        // later edits do not appear.
        if (radioListData != null) {
            radioInfoData.clear();
            radioInfoData.addAll(radioListData);
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return radioInfoData.size();
    }

    @Override
    public Object getItem(int position) {
        return radioInfoData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // All rows share one layout, so a recycled view is reused and only its text is set again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_unexpand, null);
        }

        TextView programName = convertView.findViewById(R.id.program_name);

        // Station results show their RadioName field.
        programName.setText(radioInfoData.get(position).RadioName);

        return convertView;
    }

}
