/*
 * Bottom menu dialog whose views are added to one content layout in call order. addButton gives
 * each button the next index from 0, addCancelButton uses -1, and setMainTitle always inserts its
 * title at the top, whenever it is called. Taps go to the listener set at tap time; with no
 * listener a tap does nothing, and no tap closes the sheet by itself.
 */
package com.peltenia.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltenia.base.R;

/**
 * A bottom menu dialog: an optional title, buttons in the order added, then a cancel button.
 */
public class ActionSheet extends Dialog {

	public interface OnButtonClickListener {
		/** which: 0-based index of the button in add order; -1 for cancel. */
		void OnClick(View clickedView, int which);
	}

	private final ViewGroup content;
	private OnButtonClickListener listener;
	/**
	 * Next index addButton hands out; cancel buttons do not advance it.
	 */
	private int buttonCount;

	private ActionSheet(Context context) {
		super(context, R.style.MenuDialogStyle);
		setContentView(R.layout.action_sheet_base);
		content = findViewById(R.id.action_sheet_contentView);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.MenuDialogAnimation);
	}

	public static ActionSheet create(Context context) {
		return new ActionSheet(context);
	}

	public void setMainTitle(String title) {
		// Inflated against content with attachToRoot false, so it takes content's layout params
		// while addView decides its position.
		View view = getLayoutInflater().inflate(R.layout.action_sheet_title, content, false);
		((TextView) view.findViewById(R.id.action_sheet_title)).setText(title);
		content.addView(view, 0);
	}

	/** type is the button's style; every button is drawn the same here. */
	public void addButton(String text, int type) {
		// Post-increment: the first button gets 0 and the second gets 1.
		addItem(R.layout.action_sheet_common_button, R.id.action_sheet_button, text, buttonCount++);
	}

	public void addCancelButton(int textRes) {
		addItem(R.layout.action_sheet_cancel_button, R.id.action_sheet_btnCancel, getContext().getString(textRes), -1);
	}

	private void addItem(int layout, int id, String text, final int which) {
		View view = getLayoutInflater().inflate(layout, content, false);
		TextView button = view.findViewById(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnClick(v, which);
				}
			}
		});
		content.addView(view);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	public void superDismiss() {
		super.dismiss();
	}
}
