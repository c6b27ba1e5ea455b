/*
 * Checks DateUtil's comment-time labels, its date-range text and compareTimes, and that LogUtil
 * appends lines to its log file. Expected dates are built relative to today with at, so the tests
 * hold on any day.
 */
package com.peltenia.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateLogTest {
	/**
	 * Returns the date daysAgo days before now in fmt; at(1, "yyyy-MM-dd") is yesterday's date.
	 */
	static String at(int daysAgo, String fmt) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		return new SimpleDateFormat(fmt).format(c.getTime());
	}

	@Test
	public void commentTimesGetTheirLabels() {
		assertEquals("12:30", DateUtil.getCommentTime(at(0, "yyyy-MM-dd") + " 12:30:20.0"));
		assertEquals("昨天", DateUtil.getCommentTime(at(1, "yyyy-MM-dd") + " 12:30:20.0"));
		assertEquals("前天", DateUtil.getCommentTime(at(2, "yyyy-MM-dd") + " 12:30:20.0"));
		// Three days back shows only month and day within the same year but the full date across a
		// year change, as it does early in January, so the expected text is chosen the same way.
		String older = at(3, "yyyy").equals(at(0, "yyyy")) ? at(3, "MM月dd日") : at(3, "yyyy年MM月dd日");
		assertEquals(older, DateUtil.getCommentTime(at(3, "yyyy-MM-dd") + " 12:30:20.0"));
		assertEquals("2014年08月12日", DateUtil.getCommentTime("2014-08-12 13:46:20.0"));
		// 1 means the first time is the later one.
		assertEquals(1, DateUtil.compareTimes("2014-08-12 12:30:20.0", "2014-08-12 11:30:20.0"));

		// An unparseable time gives an empty label and posts an error toast, which appears once
		// the main looper is idled.
		assertEquals("", DateUtil.getCommentTime("昨天下午"));
		ShadowLooper.idleMainLooper();
		assertEquals("时间字符串转换错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRangeFromLastYearIntoThisMonthKeepsBothDates() {
		Calendar begin = Calendar.getInstance();
		begin.add(Calendar.YEAR, -1);
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日至").format(begin.getTime()) + at(0, "MM月dd日"),
				DateUtil.getDisplayTimeForLocalRecentPhoto(begin.getTimeInMillis(), System.currentTimeMillis()));
	}

	@Test
	public void logLinesAreAppendedToTheLogFile() throws Exception {
		LogUtil.d("player", "first line");
		// A null message is logged as the text null.
		LogUtil.e("player", null);
		String log = new String(Files.readAllBytes(new File(LogUtil.LOG_FILE).toPath()), "UTF-8");
		// Each line holds the level and tag between tabs and ends with a newline, and the error
		// line must come after the first line.
		assertTrue(log, log.contains("\t D \tplayer\tfirst line\n"));
		assertTrue(log, log.indexOf("\t E \tplayer\tnull\n") > log.indexOf("first line"));
	}
}
