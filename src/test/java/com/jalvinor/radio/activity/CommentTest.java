/*
 * Robolectric tests of the comment boards reached from the player and from the live screen. Boards
 * list comments newest first with a count label, AddCommentActivity publishes comments and
 * replies, empty text is refused, and a signed-out user is sent to LoginActivity. board logs in a
 * fresh user through CollectTest.login, opens the player, then opens the board. write drives
 * AddCommentActivity while the board is paused and resumes the board afterwards.
 */
package com.jalvinor.radio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.radio.Host;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.LoginService;
import com.jalvinor.radio.entity.CommentInfo;
import com.peltenia.base.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
	/**
	 * Kept so a test can go on from the same player to its live screen after using the player's
	 * board.
	 */
	private RadioActivity player;

	/** A new member's player, then the board its comment button opens. */
	private ActivityController<CommentActivity> board() {
		CollectTest.login();
		player = CollectTest.player();
		return board(player);
	}

	/** Taps the screen's comment button and opens the board it starts, keeping its controller to pause and resume it. */
	private static ActivityController<CommentActivity> board(Activity from) {
		from.findViewById(R.id.layout_comment_btn).performClick();
		ActivityController<CommentActivity> board = Robolectric.buildActivity(CommentActivity.class, Host.next(from, CommentActivity.class)).setup();
		// The list first shows the previous board; the count label is set by this board's reply.
		assertTrue(Host.waitFor(() -> rows(board.get()).getCount() > 0 && !"评论0条".equals(Host.text(board.get(), R.id.comment_num))));
		return board;
	}

	private static ListView rows(Activity board) {
		return board.findViewById(R.id.comment_list);
	}

	private static String row(Activity board, int i, int id) {
		ListView list = rows(board);
		// Builds row i straight from the adapter instead of reading list children, so rows outside
		// the laid-out part of the list can be read too.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	/** Writes in AddCommentActivity, sends, and comes back to the board once it closes. */
	private static void write(ActivityController<CommentActivity> board, String text) {
		// The board is paused before AddCommentActivity is built and resumed after it closes, and
		// the tests wait after this for the new comment to reach row 0.
		board.pause();
		Activity add = Host.follow(board.get());
		((EditText) add.findViewById(R.id.edit_comment)).setText(text);
		add.findViewById(R.id.btn_send).performClick();
		// The add screen closes only after the backend answers, so this polls instead of checking
		// right after the click.
		assertTrue(Host.waitFor(add::isFinishing));
		assertTrue(Host.toast("评论成功"));
		board.resume();
	}

	@Test
	public void playerAndLiveScreenOpenTheirBoardsNewestFirst() {
		String other = CollectTest.login();
		// Posted by a different fresh user before board() logs in another one, so the first row's
		// comment comes from someone else.
		Host.api("get_comment_publish", "{\"Token\":\"" + other + "\",\"Type\":1,\"Id\":1,\"Cont\":\"晚上好\"}");
		CommentActivity board = board().get();
		assertEquals("资讯台留言板", Host.text(board, R.id.nav_text_title_center));
		int n = rows(board).getCount();
		assertTrue(n >= 2);
		assertEquals("评论" + n + "条", Host.text(board, R.id.comment_num));
		assertEquals("晚上好", row(board, 0, R.id.comment));
		assertEquals(DateUtil.getCommentTime(((CommentInfo) rows(board).getItemAtPosition(0)).Time), row(board, 0, R.id.label_time));
		assertEquals("早上好，天天都听！", row(board, n - 1, R.id.comment));
		assertEquals("2015年06月01日", row(board, n - 1, R.id.label_time));
		// Compares each pair of neighbours, n-1 comparisons in all, and requires non-increasing
		// times, which means newest first.
		for (int i = 1; i < n; i++)
			assertTrue(DateUtil.dateStringToTime(((CommentInfo) rows(board).getItemAtPosition(i - 1)).Time)
					>= DateUtil.dateStringToTime(((CommentInfo) rows(board).getItemAtPosition(i)).Time));

		player.findViewById(R.id.layout_live_btn).performClick();
		Activity live = Host.follow(player);
		CommentActivity liveBoard = board(live).get();
		assertEquals("直播留言板", Host.text(liveBoard, R.id.nav_text_title_center));
		assertEquals("直播来啦", row(liveBoard, rows(liveBoard).getCount() - 1, R.id.comment));
	}

	@Test
	public void publishACommentThenReplyToAnother() {
		ActivityController<CommentActivity> board = board();
		board.get().findViewById(R.id.publish_comment).performClick();
		Intent add = shadowOf(board.get()).peekNextStartedActivity();
		// peekNextStartedActivity leaves the intent queued so write can still follow it. A new
		// comment carries replyId -1, while the later item click must carry the tapped comment's
		// Id.
		assertEquals(-1, add.getIntExtra("replyId", 0));
		write(board, "第一次留言");
		assertTrue(Host.waitFor(() -> "第一次留言".equals(row(board.get(), 0, R.id.comment))));
		String me = row(board.get(), 0, R.id.user_name);

		int last = rows(board.get()).getCount() - 1;
		CommentInfo replied = (CommentInfo) rows(board.get()).getItemAtPosition(last);
		shadowOf(rows(board.get())).performItemClick(last);
		assertEquals(replied.Id, shadowOf(board.get()).peekNextStartedActivity().getIntExtra("replyId", 0));
		write(board, "同感");
		// The reply must appear at the top with its text prefixed by the replied author's name,
		// under the same user name as the first comment.
		assertTrue(Host.waitFor(() -> ("回复" + replied.Name + ": 同感").equals(row(board.get(), 0, R.id.comment))));
		assertEquals(me, row(board.get(), 0, R.id.user_name));
	}

	@Test
	public void emptyTextIsRefusedAndNobodyLoggedInGetsTheLoginScreen() {
		ActivityController<CommentActivity> board = board();
		board.get().findViewById(R.id.publish_comment).performClick();
		Activity add = Host.follow(board.get());
		((EditText) add.findViewById(R.id.edit_comment)).setText("   ");
		add.findViewById(R.id.btn_send).performClick();
		assertTrue(Host.toast("请输入评论内容"));
		assertTrue(!add.isFinishing());

		// Signs out while the board stays open, so the publish button must now start LoginActivity
		// instead of the add screen.
		LoginService.g().exit();
		board.get().findViewById(R.id.publish_comment).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(board.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
