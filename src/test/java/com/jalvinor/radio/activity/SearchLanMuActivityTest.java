/*
 * Drives the search results screen under Robolectric. Each test opens a starting screen through
 * the Screens rule, types a keyword and taps search. It then opens the SearchLanMuActivity that
 * the tap started, checks which pager tab is current, and taps a row to follow the next screen.
 * The search helper pauses the source screen before opening the results, so screens stack the way
 * they do when one activity starts in front of another. A second search can start from a results
 * screen itself.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.GetRadioListService;
import com.jalvinor.radio.service.MusicService;
import com.jalvinor.radio.service.SearchService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class SearchLanMuActivityTest {
	@Rule
	public final Host.Screens screens = new Host.Screens();

	/** Types the keyword into the screen's search bar, taps search, and opens the results screen it starts. */
	private ActivityController<SearchLanMuActivity> search(ActivityController<?> from, String key) {
		Activity a = from.get();
		((EditText) a.findViewById(R.id.edit_keyword)).setText(key);
		a.findViewById(R.id.start_search_btn).performClick();
		// Takes the intent the search button started, which is expected to target
		// SearchLanMuActivity, so the results screen gets the same extras a real launch would
		// carry.
		Intent results = Host.next(a, SearchLanMuActivity.class);
		from.pause();
		return screens.open(SearchLanMuActivity.class, results);
	}

	/** The page now shown and its list, checked against the highlighted tab. */
	private static ListView shown(SearchLanMuActivity s, int page) {
		ViewPager pager = s.findViewById(R.id.pager);
		assertEquals(page, pager.getCurrentItem());
		// Exactly one of the three tab labels may be selected, the one whose index equals the
		// pager's current page.
		int[] tabs = { R.id.tab_name_1, R.id.tab_name_2, R.id.tab_name_3 };
		for (int i = 0; i < 3; i++)
			assertEquals(i == page, s.findViewById(tabs[i]).isSelected());
		// The list is reached through the page's own fragment view, because every page inflates a
		// program_list. On the activity, findViewById would return the first page's list.
		ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.program_list);
		// Results load asynchronously, so this waits until the list has at least one row before
		// returning it.
		assertTrue(Host.waitFor(() -> list.getChildCount() > 0));
		return list;
	}

	private static String row(ListView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.program_name)).getText().toString();
	}

	@Test
	public void aKeywordFromAColumnOpensTheProgramResultsAndATapPlaysIt() {
		Intent column = new Intent(RuntimeEnvironment.getApplication(), ProgramListActivity.class).putExtra("columnId", 11).putExtra("columnName", "早间新闻");
		// The keyword has spaces before and after it; the next two assertions expect it trimmed,
		// both in the shared SearchService state and in the edit box.
		SearchLanMuActivity s = search(screens.open(ProgramListActivity.class, column), "  报时 ").get();
		assertEquals("报时", SearchService.g().currentKeyword);
		assertEquals("报时", ((EditText) s.findViewById(R.id.edit_keyword)).getText().toString());
		ListView programs = shown(s, 0);
		assertEquals(2, programs.getChildCount());
		assertEquals("整点报时", row(programs, 1));
		// Passes position 1 and id 1, which taps the second row, the one just checked by name.
		programs.performItemClick(programs.getChildAt(1), 1, 1);
		Host.next(s, RadioActivity.class);
		assertEquals(302, MusicService.g().getCurrentProgramInfo().ProgramId);
	}

	@Test
	public void resultsOpenOnTheFirstNonEmptyTabWhoseColumnsAndRadiosOpenTheirLists() {
		ActivityController<TVListActivity> tv = screens.open(TVListActivity.class, null);
		ActivityController<SearchLanMuActivity> results = search(tv, "经典");
		SearchLanMuActivity s = results.get();
		// For this keyword the program tab is empty, so the results should open on page 1, the
		// column tab.
		ListView columns = shown(s, 1);
		assertEquals("经典老歌", row(columns, 0));
		columns.performItemClick(columns.getChildAt(0), 0, 0);
		Intent programs = Host.next(s, ProgramListActivity.class);
		// The default 0 cannot pass, so a missing columnId extra fails here.
		assertEquals(22, programs.getIntExtra("columnId", 0));
		assertEquals("经典老歌", programs.getStringExtra("columnName"));

		// Searches from the results screen, which also has a search bar; this result should land
		// on page 2, the radio tab.
		s = search(results, "交通台").get();
		ListView radios = shown(s, 2);
		assertEquals("交通台", row(radios, 0));
		radios.performItemClick(radios.getChildAt(0), 0, 0);
		Host.next(s, ChannelListActivity.class);
		// Tapping a radio sets the current radio in GetRadioListService before the channel list
		// opens.
		assertEquals(3, GetRadioListService.g().getCurrentRaio().RadioId);
	}
}
