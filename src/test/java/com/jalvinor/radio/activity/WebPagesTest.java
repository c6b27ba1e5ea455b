/*
 * Tests the web pages reached from settings under Robolectric: anchor pages, news cards and the
 * about page. The settings helper logs in, opens the player, and opens settings through the
 * player's top-right button. The web helper builds whatever activity the last tap started, from
 * its intent. The tests check the loaded URL, the title, sharing, WebView destroy on close,
 * pull-to-refresh, read-state tracking, and the error view shown after a failed load. Where the
 * fake server's data is cleared through reflection, a finally block restores it.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.CardService;
import com.jalvinor.radio.entity.CardInfo;
import com.peltenia.base.persistence.LocalConfig;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	/** Settings as the player's top-right button opens it. */
	private static ActivityController<SettingActivity> settings() {
		CollectTest.login();
		RadioActivity player = CollectTest.player();
		player.findViewById(R.id.nav_img_btn_right).performClick();
		return Robolectric.buildActivity(SettingActivity.class, shadowOf(player).getNextStartedActivity()).setup();
	}

	/** Opens the web page the activity started; the caller closes it (an open page pauses the music). */
	private static ActivityController<? extends Activity> web(Activity from) throws Exception {
		android.content.Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
	}

	private static String loaded(Activity web) {
		// Returns the last URL loaded into the page's web_disclaimer WebView.
		return shadowOf((WebView) web.findViewById(R.id.web_disclaimer)).getLastLoadedUrl();
	}

	@Test
	public void anAnchorWithAPageOpensItAndOffersSharing() throws Exception {
		Activity settings = settings().get();
		settings.findViewById(R.id.layout_anchor).performClick();
		Activity anchors = Host.follow(settings);
		GridView grid = anchors.findViewById(R.id.anchor_list);
		assertTrue(Host.waitFor(() -> grid.getCount() == 3));
		assertEquals("李明", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.anchor_name)).getText().toString());
		// The third anchor has no page, so tapping it starts nothing.
		shadowOf(grid).performItemClick(2);
		assertNull(shadowOf(anchors).getNextStartedActivity());
		shadowOf(grid).performItemClick(0);
		ActivityController<? extends Activity> page = web(anchors);
		Activity web = page.get();
		String url = Host.server.url() + "/public/anchor/1";
		assertEquals(url, loaded(web));
		assertEquals("李明", Host.text(web, R.id.nav_text_padding_left));
		// Cleared so the wait below sees only the request from this share.
		WXAPIFactory.lastReq = null;
		ShareTest.share(web, R.id.nav_text_right, R.id.share_wx_moments);
		SendMessageToWX.Req req = ShareTest.wxReq();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("李明", req.message.description);
		ShareTest.share(web, R.id.nav_text_right, R.id.share_copy);
		assertTrue(Host.toast("复制成功快去分享吧"));
		// The copied text is the fixed prefix, then the anchor's name, then the page URL.
		assertEquals("悦电台【悦主播】李明" + url, ShareTest.clip());
		ShareTest.share(web, R.id.nav_text_right, R.id.share_weibo);
		assertEquals("分享成功", ShareTest.toastAfterWeibo(page, 0));
		page.pause().stop().destroy();
		// Destroying the page must also destroy its WebView.
		assertTrue(shadowOf((WebView) web.findViewById(R.id.web_disclaimer)).wasDestroyCalled());

		// Empties the server's anchor array to check the empty-list toast, keeping a clone for the
		// finally block to restore.
		JSONArray served = ReflectionHelpers.<JSONObject>getField(Host.server, "data").getJSONArray("anchors");
		JSONArray all = (JSONArray) served.clone();
		served.clear();
		try {
			settings.findViewById(R.id.layout_anchor).performClick();
			Activity none = Host.follow(settings);
			assertTrue(Host.toast("暂时无主播"));
			assertEquals(0, ((GridView) none.findViewById(R.id.anchor_list)).getCount());
		} finally {
			served.addAll(all);
		}
	}

	@Test
	public void newsCardsRefreshAndOpeningOneMarksThemRead() throws Exception {
		// Sets CardService's static singleton to null, so the unread count is fetched fresh and
		// not carried over from an earlier test.
		Field single = CardService.class.getDeclaredField("cardService");
		single.setAccessible(true);
		single.set(null, null);
		ActivityController<SettingActivity> settings = settings();
		TextView unread = settings.get().findViewById(R.id.unread_count);
		assertTrue(Host.waitFor(() -> unread.getVisibility() == View.VISIBLE && unread.getText().toString().equals("3")));

		settings.get().findViewById(R.id.layout_paper_btn).performClick();
		// Settings is paused here so that resuming it later redraws the unread badge.
		settings.pause();
		PaperListActivity paper = (PaperListActivity) Host.follow(settings.get());
		assertTrue(Host.waitFor(() -> paper.adapter != null && paper.adapter.getCount() == 3));
		PullToRefreshListView list = paper.findViewById(R.id.list_cards);
		// Pull-to-refresh gesture: down at y 100, moves in 20-pixel steps to y 500, then up. That
		// is far enough to start a refresh.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 500; y += 20)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
		assertTrue(list.isRefreshing());
		// Each check idles 200 ms, so the refresh request and its reply can run between checks.
		assertTrue(Host.waitFor(() -> {
			Host.idleFor(200);
			return !list.isRefreshing();
		}));
		assertEquals(3, paper.adapter.getCount());

		View card = paper.adapter.getView(0, null, list.getRefreshableView());
		assertEquals("悦电台新版上线", ((TextView) card.findViewById(R.id.artical_title)).getText().toString());
		card.findViewById(R.id.container_artical).performClick();
		ActivityController<? extends Activity> page = web(paper);
		Activity web = page.get();
		assertEquals(Host.server.url() + "/public/news/3", loaded(web));
		assertEquals("悦电台新版上线", Host.text(web, R.id.nav_text_padding_left));
		assertEquals(View.VISIBLE, web.findViewById(R.id.nav_text_right).getVisibility());
		page.pause().stop().destroy();
		// After one card has been opened, settings hides the unread badge on resume.
		settings.resume();
		assertEquals(View.GONE, unread.getVisibility());

		// A row recycled for a card with no text, picture or page keeps nothing of the card it showed.
		paper.adapter.setData(Arrays.asList(new CardInfo()));
		// Passes the earlier card row as the recycled view, so any leftover text, image URL or
		// click listener would show up.
		View blank = paper.adapter.getView(0, card, list.getRefreshableView());
		assertEquals("", ((TextView) blank.findViewById(R.id.artical_title)).getText().toString());
		assertEquals("", ((TextView) blank.findViewById(R.id.brief)).getText().toString());
		assertNull(ReflectionHelpers.getField(blank.findViewById(R.id.artical_pic), "mUrl"));
		assertFalse(blank.findViewById(R.id.container_artical).hasOnClickListeners() || blank.findViewById(R.id.read_all).hasOnClickListeners());

		// A paper list that is opened and then destroyed must be unregistered from the default
		// EventBus.
		ActivityController<PaperListActivity> left = Robolectric.buildActivity(PaperListActivity.class).setup();
		left.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(left.get()));
	}

	@Test
	public void aboutShowsTheAboutPageAndAFailedLoadShowsTheNetworkError() throws Exception {
		Activity settings = settings().get();
		settings.findViewById(R.id.layout_about_us).performClick();
		ActivityController<? extends Activity> page = web(settings);
		Activity about = page.get();
		assertEquals(AboutActivity.class, about.getClass());
		assertEquals("关于我们", Host.text(about, R.id.nav_text_title_center));
		// The about page loads the configured LocalConfig.getAPPUS() URL, which here is the
		// server's /public/aboutus.
		assertEquals(LocalConfig.getAPPUS(), loaded(about));
		assertEquals(Host.server.url() + "/public/aboutus", loaded(about));
		WebView view = about.findViewById(R.id.web_disclaimer);
		// Simulates a failed host lookup through the page's WebViewClient; the page should hide
		// the WebView and show the network error text.
		shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", loaded(about));
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.txt_net_error).getVisibility());
		page.pause().stop().destroy();
	}
}
