/*
 * Lists column search hits from GetSearchResultService.g(). Tapping one opens ProgramListActivity
 * with that column's id and name as extras under "columnId" and "columnName". The view is inflated
 * and wired in onCreateView, and the EventBus registration made there is undone in onDestroyView.
 * The CommonEvent handler is empty.
 */
package com.jalvinor.radio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.radio.R;
import com.jalvinor.radio.activity.ProgramListActivity;
import com.jalvinor.radio.adapter.SearchResultColumnListAdapter;
import com.jalvinor.radio.business.GetSearchResultService;
import com.peltenia.base.event.CommonEvent;

import de.greenrobot.event.EventBus;

public class LanMuListFragment extends Fragment{
	
	ListView infoListView;
	View fragmentView;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		fragmentView = inflater.inflate(R.layout.fragment_lanmu, container, false);
		// Paired with unregister in onDestroyView. The empty onEvent exists so that EventBus finds
		// a handler method when registering.
		EventBus.getDefault().register(this);
		findViews();
		return fragmentView;
	}
	
	public void onEvent(CommonEvent event){
	}

	public void findViews(){
		
		infoListView = fragmentView.findViewById(R.id.program_list);
		// The adapter holds the list as it is at creation. Clicks look positions up in the list
		// fetched at tap time.
		infoListView.setAdapter(new SearchResultColumnListAdapter(getActivity(), GetSearchResultService.g().getColumnList()));		

		infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ProgramListActivity.class);
				Bundle bundle = new Bundle();       
				// The list is read twice by position. If it changed after the adapter was built,
				// the wrong column is sent or get throws IndexOutOfBoundsException.
				bundle.putInt("columnId", GetSearchResultService.g().getColumnList().get(position).ColumnId);
				bundle.putString("columnName", GetSearchResultService.g().getColumnList().get(position).Name);
				intent.putExtras(bundle);
				// The activity is started from the host activity, so getActivity() must not be
				// null when a row is tapped.
				getActivity().startActivity(intent);			
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
}
