/*
 * Shows the station search hits from GetSearchResultService.g() in the program_list view of the
 * fragment_lanmu layout, the same layout LanMuListFragment uses. A tap records the chosen station
 * as current in GetRadioListService.g(), then starts ChannelListActivity. No extras are passed, so
 * the selection travels only through that setCurrentRadio call. EventBus registration lives
 * between onCreateView and onDestroyView.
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
import com.jalvinor.radio.activity.ChannelListActivity;
import com.jalvinor.radio.adapter.SearchResultRadioListAdapter;
import com.jalvinor.radio.business.GetRadioListService;
import com.jalvinor.radio.business.GetSearchResultService;
import com.peltenia.base.event.CommonEvent;

import de.greenrobot.event.EventBus;

public class RadioListFragment extends Fragment {

    ListView infoListView;
    View fragmentView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the column fragment's layout, so findViews relies on it containing
        // R.id.program_list.
        fragmentView = inflater.inflate(R.layout.fragment_lanmu, container, false);
        // Paired with the unregister in onDestroyView. The empty onEvent is what lets EventBus
        // accept this registration.
        EventBus.getDefault().register(this);
        findViews();
        return fragmentView;
    }

    public void onEvent(CommonEvent event) {
    }

    public void findViews() {

        infoListView = fragmentView.findViewById(R.id.program_list);
        // The adapter gets the radio list now, but the click handler reads it again, so the list
        // must keep the same order for positions to match.
        infoListView.setAdapter(new SearchResultRadioListAdapter(getActivity(), GetSearchResultService.g().getRadioList()));

        infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The current station is set before the activity starts, because the intent
                // carries no extras.
                GetRadioListService.g().setCurrentRadio(GetSearchResultService.g().getRadioList()
                        .get(position));
                Intent intent = new Intent(getActivity(), ChannelListActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, instead of in onDestroy, matches the registration made in
        // onCreateView each time the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }
}
