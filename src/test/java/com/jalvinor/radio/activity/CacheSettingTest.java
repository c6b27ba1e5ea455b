package com.jalvinor.radio.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.AppConfigService;
import com.jalvinor.radio.service.DownLoadService;
import com.jalvinor.radio.service.MusicService;
import com.peltenia.base.utils.FileUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CacheSettingTest {
	@BeforeClass
	public static void backend() throws Exception {
		Host.backend();
	}

	@Test
	public void download() throws Exception {
		String dir = DownLoadService.g().cacheDir;
		System.out.println("DIR " + dir);
		FileUtil.delDirectory(dir);
		org.robolectric.android.controller.ActivityController<SettingActivity> ctl = Robolectric.buildActivity(SettingActivity.class).setup();
		Activity settings = ctl.get();
		TextView label = settings.findViewById(R.id.download_text);
		Host.waitFor(() -> false == DownLoadService.g().isDownLoaded);
		settings.findViewById(R.id.layout_download).performClick();
		boolean ok = Host.waitFor(() -> "本期节目下载完成".equals(ShadowToast.getTextOfLatestToast()));
		System.out.println("OK " + ok + " " + label.getText() + " " + java.util.Arrays.toString(new File(dir + "/audio").list()));
		System.out.println("LEN " + new File(dir + "/audio/101.wav").length());
		Host.screenshot(settings, "dl");
		settings.findViewById(R.id.layout_download).performClick();
		Host.waitFor(() -> "本期节目已经下载完成".equals(ShadowToast.getTextOfLatestToast()));
		System.out.println("T2 " + ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.layout_cache).performClick();
		Activity cache = Host.follow(settings);
		Host.screenshot(cache, "cache");
		cache.findViewById(R.id.auto_cache_title).performClick();
		Host.idleFor(100);
		Host.screenshot(cache, "cache2");
		cache.findViewById(R.id.auto_cache_wifi_only).performClick();
		System.out.println("finishing " + cache.isFinishing() + " " + AppConfigService.g().getCacheString() + " " + AppConfigService.g().canCache());
		ctl.pause().resume();
		Host.idleFor(100);
		Host.screenshot(settings, "settingsWifi");
		Activity cache2 = Robolectric.buildActivity(CacheSettingActivity.class).setup().get();
		cache2.findViewById(R.id.clear_cache_title).performClick();
		cache2.findViewById(R.id.clear_cache_confirm).performClick();
		boolean c = Host.waitFor(() -> "缓存清除成功".equals(ShadowToast.getTextOfLatestToast()));
		System.out.println("CLEAR " + c + " " + new File(dir).exists());
	}
}
