/*
 * Bottom share sheet dialog. A tap on one of the four share buttons passes its index in BUTTONS to
 * the listener and leaves the dialog open. Cancel, or a share tap when no listener is set, closes
 * the dialog instead.
 */
package com.jalvinor.radio.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jalvinor.radio.R;

/**
 * Bottom share sheet: which 0 Weibo, 1 WeChat friend, 2 WeChat moments, 3 copy; cancel only closes.
 */
public class ShareView extends Dialog implements View.OnClickListener {

	public interface OnButtonClickListener {
		void OnClick(View clickedView, int which);
	}

	/**
	 * Position here is the which value the listener receives: weibo 0, WeChat friend 1, moments 2,
	 * copy 3. Reordering the entries changes what listeners get.
	 */
	private static final int[] BUTTONS = { R.id.share_weibo, R.id.share_wx_friend, R.id.share_wx_moments, R.id.share_copy };
	private OnButtonClickListener listener;

	private ShareView(Context context) {
		super(context, R.style.MenuDialogStyle);
		setContentView(R.layout.share_view);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.share_cancel).setOnClickListener(this);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full screen width, with the height of its content, pinned to the bottom.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static ShareView create(Context context) {
		return new ShareView(context);
	}

	public void setOnButtonClickListener(OnButtonClickListener l) {
		listener = l;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < BUTTONS.length; i++) {
			// Returning here skips dismiss, so the listener decides whether to close the sheet.
			if (v.getId() == BUTTONS[i] && listener != null) {
				listener.OnClick(v, i);
				return;
			}
		}
		dismiss();
	}

	public void superDismiss() {
		super.dismiss();
	}
}
