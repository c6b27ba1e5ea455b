/*
 * Shows the program list from GetSearchResultService.g() in a ListView. Tapping a row hands that
 * list and the row position to the app's music service, then opens the main screen. EventBus
 * registration happens when the view is created and is undone when the view is destroyed. The
 * CommonEvent handler does nothing.
 */
package com.jalvinor.radio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.radio.R;
import com.jalvinor.radio.adapter.SearchResultListAdapter;
import com.jalvinor.radio.business.GetSearchResultService;
import com.jalvinor.radio.util.RadioActivityUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.event.CommonEvent;

import de.greenrobot.event.EventBus;

public class JieMuListFragment extends Fragment{
	
	ListView infoListView;
	View fragmentView;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		fragmentView = inflater.inflate(R.layout.fragment_jiemu, container, false);
		// Paired with the unregister in onDestroyView. EventBus needs at least one onEvent method
		// to register, and onEvent(CommonEvent) provides it.
		EventBus.getDefault().register(this);
		findViews();
		return fragmentView;
	}
	
	public void onEvent(CommonEvent event){
	}
	
	public void findViews(){
		
		infoListView = fragmentView.findViewById(R.id.program_list);
		// The adapter takes the list as it is now, and the click handler fetches it again. Both
		// must still be the same list, or the position will point at a different program.
		infoListView.setAdapter(new SearchResultListAdapter(getActivity(), GetSearchResultService.g().getProgramList()));
		
		infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// If the music service does not exist yet, the tap is ignored and the main screen
				// is not opened.
				if (App.getInstance().getMusicService() != null) {		
					App.getInstance().getMusicService().play(GetSearchResultService.g().getProgramList(), position);				
					RadioActivityUtil.intoMain(getActivity());			
				}
				
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
}
