/*
 * Checks BaseActivity's dialogs: loading, alert, input and the first-use guide. Each test takes
 * the dialog just shown from ShadowDialog.getLatestDialog and reads its views by id through the
 * text and visibility helpers.
 */
package com.peltenia.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.peltenia.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * The cast means id must name a TextView inside the dialog.
	 */
	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static int visibility(Dialog d, int id) {
		return d.findViewById(id).getVisibility();
	}

	@Test
	public void loadingShowsItsTextHidesAndWaitsWhilePaused() {
		ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
		BaseActivity screen = controller.get();
		screen.showLoading("获取中...");
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("获取中...", text(loading, R.id.progress_text));
		assertEquals(View.GONE, visibility(loading, R.id.dialogLeftBtn));
		// A click on the loading dialog's background does not dismiss it; only hideLoading does.
		loading.findViewById(R.id.dialog_bg).performClick();
		assertTrue(loading.isShowing());
		screen.hideLoading();
		assertFalse(loading.isShowing());

		// While the screen is paused, showLoading updates the text of the same dialog but does not
		// show it. After resume the same call shows that same object again, so the loading dialog
		// is reused.
		controller.pause();
		screen.showLoading("加载中...");
		assertFalse(loading.isShowing());
		assertEquals("加载中...", text(loading, R.id.progress_text));
		controller.resume();
		screen.showLoading("加载中...");
		assertTrue(loading.isShowing());
	}

	@Test
	public void alertAndInputDialogsCloseOnTheirButtons() {
		BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// The alert has only a confirm button; the left button stays gone.
		screen.showAlert("当前没有直播");
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("当前没有直播", text(alert, R.id.dialogText));
		assertEquals(View.GONE, visibility(alert, R.id.dialogLeftBtn));
		assertEquals("确定", text(alert, R.id.dialogRightBtn));
		alert.findViewById(R.id.dialogRightBtn).performClick();
		assertFalse(alert.isShowing());

		// The input dialog shows its title and edit field instead of a text body and offers cancel
		// and confirm; cancel closes it.
		screen.showInput("请输入昵称");
		Dialog input = ShadowDialog.getLatestDialog();
		assertEquals("请输入昵称", text(input, R.id.dialogTitle));
		assertEquals(View.VISIBLE, visibility(input, R.id.edit_dialog));
		assertEquals(View.GONE, visibility(input, R.id.dialogText));
		assertEquals("取消", text(input, R.id.dialogLeftBtn));
		assertEquals("确定", text(input, R.id.dialogRightBtn));
		input.findViewById(R.id.dialogLeftBtn).performClick();
		assertFalse(input.isShowing());
	}

	@Test
	public void firstUseGuideClosesOnTheBackgroundOnly() {
		BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// showUE takes the guide's layout id from the app's own resources.
		screen.showUE(com.jalvinor.radio.R.layout.ue_radio);
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		// A click on dialogRoot leaves the guide open; only dialog_bg closes it.
		guide.findViewById(R.id.dialogRoot).performClick();
		assertTrue(guide.isShowing());
		guide.findViewById(R.id.dialog_bg).performClick();
		assertFalse(guide.isShowing());
	}
}
