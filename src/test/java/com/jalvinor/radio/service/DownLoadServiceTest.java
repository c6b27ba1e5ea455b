/*
 * Tests the download service three ways: through the settings screen's download row, through
 * direct calls to downloadList, and through the player caching what it streams. Each test starts
 * with an empty cache directory. Cached files are checked byte for byte against what Host.server
 * serves under /yuevoice. Downloads finish on other threads, so results are awaited with
 * Host.waitFor and Host.toast rather than checked once.
 */
package com.jalvinor.radio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.activity.SettingActivity;
import com.jalvinor.radio.business.AppConfigService;
import com.jalvinor.radio.business.CacheProfile;
import com.jalvinor.radio.entity.ProgramInfo;
import com.peltenia.base.thread.ZozoHandlerThreadFactory;
import com.peltenia.base.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {
	@Before
	public void emptyCache() {
		// With the cache emptied, files left by an earlier test cannot make a program look cached
		// or the day look downloaded.
		FileUtil.delDirectory(DownLoadService.g().cacheDir);
	}

	/**
	 * Fetches the server's bytes for a program path that starts with a slash, so "/audio/101.wav"
	 * reads url + "/yuevoice/audio/101.wav".
	 */
	private static byte[] served(String path) throws Exception {
		try (InputStream in = new URL(Host.server.url() + "/yuevoice" + path).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void settingsDownloadsTodaysProgramsOfTheDefaultRadio() throws Exception {
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		TextView label = settings.get().findViewById(R.id.download_text);
		label.setText(""); // the resume's cache check answers
		// Because the label was cleared, this wait passes only after the cache check has written
		// its text, and the empty cache must also leave isDownLoaded false.
		assertTrue(Host.waitFor(() -> "点击下载".equals(label.getText().toString()) && !DownLoadService.g().isDownLoaded));
		// The click starts the download of today's list, and the wait needs both the completion
		// toast and the finished label.
		settings.get().findViewById(R.id.layout_download).performClick();
		assertTrue(Host.waitFor(() -> "本期节目下载完成".equals(ShadowToast.getTextOfLatestToast()) && "下载完成".equals(label.getText().toString())));
		// Each of the five programs must be cached at cacheDir plus its path, with the same bytes
		// the server sends.
		for (String p : new String[] { "/audio/101.wav", "/audio/102.wav", "/audio/103.wav", "/audio/104.wav", "/audio/105.wav" })
			assertTrue(p, Arrays.equals(served(p), Files.readAllBytes(new File(DownLoadService.g().cacheDir + p).toPath())));
		// Exactly five entries, so nothing extra is left in the audio directory.
		assertEquals(5, new File(DownLoadService.g().cacheDir + "/audio").list().length);

		// A click after completion starts no new download and only shows the already-downloaded
		// toast.
		settings.get().findViewById(R.id.layout_download).performClick();
		assertTrue(Host.toast("本期节目已经下载完成"));

		// Clearing the label and cycling pause and resume runs the cache check again, which finds
		// all five files.
		label.setText("");
		settings.pause().resume();
		assertTrue(Host.waitFor(() -> "下载完成".equals(label.getText().toString())));
		// With one of the five files gone the day is no longer complete, so the next check shows
		// the download prompt again and clears isDownLoaded.
		new File(DownLoadService.g().cacheDir + "/audio/103.wav").delete();
		settings.pause().resume();
		assertTrue(Host.waitFor(() -> "点击下载".equals(label.getText().toString()) && !DownLoadService.g().isDownLoaded));
	}

	@Test
	public void aSecondStartIsRefusedAndAnItemWithNoAddressIsSkipped() throws Exception {
		// The list holds one ProgramInfo with no ProgramUrl, followed by one pointing at
		// /audio/102.wav.
		ProgramInfo good = new ProgramInfo();
		good.ProgramUrl = "/audio/102.wav";
		List<ProgramInfo> list = Arrays.asList(new ProgramInfo(), good);
		CountDownLatch busy = new CountDownLatch(1);
		// The latch blocks the network thread, so the first download cannot run and the second
		// downloadList call arrives while it is still pending; that call is refused with the
		// in-progress toast.
		ZozoHandlerThreadFactory.getNetworkThread().post(() -> { try { busy.await(); } catch (InterruptedException e) { } });
		DownLoadService.g().downloadList(list);
		DownLoadService.g().downloadList(list);
		assertTrue(Host.toast("本期节目正在下载中..."));
		// Releasing the latch lets the pending download run, which skips the item with no address
		// and caches only 102.
		busy.countDown();
		assertTrue(Host.toast("本期节目下载完成"));
		assertTrue(DownLoadService.g().isLocalCached("/audio/102.wav"));
	}

	@Test
	public void aProgramStreamedIsCachedAndPlaysFromTheFileNextTime() throws Exception {
		// The always-cache profile makes the player save what it streams.
		AppConfigService.g().saveCacheStrategy(CacheProfile.CACHE_ALWAYS_);
		Activity player = Host.player().get();
		TextView name = player.findViewById(R.id.showname);
		View local = player.findViewById(R.id.show_local);
		// The first play comes from the network, so the local marker is hidden.
		assertEquals(View.INVISIBLE, local.getVisibility());
		assertTrue(Host.waitFor(() -> DownLoadService.g().isLocalCached("/audio/101.wav")));
		assertTrue(Arrays.equals(served("/audio/101.wav"), Files.readAllBytes(new File(DownLoadService.g().cacheDir + "/audio/101.wav").toPath())));
		// the day list loops (five 3 s programs) back to the first one
		for (int i = 0; i < 30 && !(i > 3 && "早间新闻".equals(name.getText().toString())); i++)
			Host.idleFor(1000);
		// The i > 3 guard stops the loop from ending on the first program as it plays at the
		// start; once the list comes back round, the first program plays from its cached file and
		// the local marker shows.
		assertEquals("早间新闻", name.getText().toString());
		assertEquals(View.VISIBLE, local.getVisibility());
	}
}
