/*
 * Robolectric tests of ChannelListActivity, reached from TVListActivity's radio grid and run
 * against the backend replacement. A radio's list shows a header row, column rows and collapsible
 * category rows. Taps start ProgramListActivity or WebViewActivity with the expected extras.
 * columnsOf opens both screens through Host.Screens, so they are paused, stopped and destroyed
 * after each test.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.GetRadioListService;
import com.jalvinor.radio.entity.CardInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ChannelListActivityTest {
	@Rule
	public final Host.Screens screens = new Host.Screens();

	/** Opens the radio grid and taps the list button of radio number i there. */
	private ListView columnsOf(int i, int rows) {
		ActivityController<TVListActivity> tc = screens.open(TVListActivity.class, null);
		GridView grid = tc.get().findViewById(R.id.radio_list);
		// The grid fills asynchronously from the backend; waiting for four children makes sure
		// child i exists before it is tapped.
		assertTrue(Host.waitFor(() -> grid.getChildCount() == 4));
		grid.getChildAt(i).findViewById(R.id.list_button).performClick();
		// Grid position and radio id differ by one here: tapping child 0 must make radio 1
		// current.
		assertEquals(i + 1, GetRadioListService.g().getCurrentRaio().RadioId);
		ActivityController<ChannelListActivity> c = screens.open(ChannelListActivity.class, Host.next(tc.get(), ChannelListActivity.class));
		// Pausing the grid screen mirrors it leaving the foreground when the channel list opens
		// over it.
		tc.pause();
		ListView list = c.get().findViewById(R.id.channel_list);
		// Right after setup, the latest dialog is the channel list's loading dialog. Rows are
		// counted only once it has hidden, so a list that is still loading is not taken for the
		// final one.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(Host.waitFor(() -> !loading.isShowing() && list.getChildCount() == rows));
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aRadiosListButtonShowsItsHeaderColumnsAndCategories() {
		ListView list = columnsOf(0, 5);
		Activity ch = (Activity) list.getContext();
		assertEquals("资讯台", text(list.getChildAt(0), R.id.radio_name));
		assertEquals("新闻资讯，全天滚动播报", text(list.getChildAt(0), R.id.radio_description));
		assertEquals("早间新闻", text(list.getChildAt(1), R.id.channel_name));
		assertEquals("报时", text(list.getChildAt(2), R.id.channel_name));
		assertEquals("悦读网页", text(list.getChildAt(3), R.id.channel_name));
		View category = list.getChildAt(4);
		assertEquals("财经", text(category, R.id.name));
		View grid = category.findViewById(R.id.show_container);
		assertEquals(View.GONE, grid.getVisibility());
		category.findViewById(R.id.title_all_btn).performClick();
		// Moves the main looper's clock 300 ms so any posted expand step has run before the
		// visibility is read.
		Host.idleFor(300);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals("财经观察", text(grid, R.id.left_btn));
		assertEquals("股市直播间", text(grid, R.id.right_btn));
		grid.findViewById(R.id.right_btn).performClick();
		Intent column = Host.next(ch, ProgramListActivity.class);
		// The right button of the category grid must open column 13, while row 1 below opens
		// column 11, so the extra shows which entry was tapped.
		assertEquals(13, column.getIntExtra("columnId", 0));
		category.findViewById(R.id.title_all_btn).performClick();
		Host.idleFor(300);
		assertEquals(View.GONE, grid.getVisibility());

		list.getChildAt(1).performClick();
		column = Host.next(ch, ProgramListActivity.class);
		assertEquals(11, column.getIntExtra("columnId", 0));
		assertEquals("早间新闻", column.getStringExtra("columnName"));
		list.getChildAt(3).performClick();
		Intent web = Host.next(ch, WebViewActivity.class);
		CardInfo card = web.getParcelableExtra("cardinfo");
		assertTrue(card.jumpURL.endsWith("/public/column/15"));
		assertEquals("悦读网页", card.title);
	}

	@Test
	public void aRadioWithoutColumnsShowsOnlyItsHeader() {
		// Radio 1's list is opened first, so the later list for radio 4 must show a single header
		// row after five rows were shown before.
		columnsOf(0, 5);
		ListView list = columnsOf(3, 1);
		assertEquals("该电台下没有栏目", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("文艺台", text(list.getChildAt(0), R.id.radio_name));
	}
}
