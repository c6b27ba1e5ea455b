/*
 * Lists program search results, showing one program name per row from a copy of the results taken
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
import com.jalvinor.radio.entity.ProgramInfo;

import java.util.ArrayList;

public class SearchResultListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<ProgramInfo> programListData = new ArrayList<ProgramInfo>();

    private LayoutInflater inflater;

    public SearchResultListAdapter(Context context, ArrayList<ProgramInfo> programListData) {
        // A null list leaves the adapter empty; otherwise the results are copied, so later changes
        // to the caller's list do not reach the rows.
        if (programListData != null) {
            this.programListData.clear();
            this.programListData.addAll(programListData);
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return programListData.size();
    }

    @Override
    public Object getItem(int position) {
        return programListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every row uses one layout, so a recycled view is kept and only its name text is
        // rewritten.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_unexpand, null);
        }

        TextView programName = convertView.findViewById(R.id.program_name);

        // Program results show their ProgramName field.
        programName.setText(programListData.get(position).ProgramName);

        return convertView;
    }

}
