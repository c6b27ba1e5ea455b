/*
 * Lists column search results, showing one column name per row from a copy of the results taken at
 * construction.
 */
package com.jalvinor.radio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvinor.radio.R;
import com.jalvinor.radio.entity.SearchResultColumenInfo;

import java.util.ArrayList;

public class SearchResultColumnListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<SearchResultColumenInfo> columnInfoData = new ArrayList<SearchResultColumenInfo>();

    private LayoutInflater inflater;

    public SearchResultColumnListAdapter(Context context,
            ArrayList<SearchResultColumenInfo> columnListData) {
        // A null list leaves the adapter empty; otherwise the results are copied, so the caller's
        // later edits to its list do not appear.
        if (columnListData != null) {
            columnInfoData.clear();
            columnInfoData.addAll(columnListData);
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return columnInfoData.size();
    }

    @Override
    public Object getItem(int position) {
        return columnInfoData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows reuse the same single-line layout as the program lists, and a recycled view only
        // has its text replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_unexpand, null);
        }

        TextView programName = convertView.findViewById(R.id.program_name);

        // Column results show their Name field.
        programName.setText(columnInfoData.get(position).Name);

        return convertView;
    }

}
