/*
 * A click on the text opens an AlertDialog listing the bound strings; tapping row pos puts that
 * string in the text and then calls the listener with pos. Until bindSource gives a non-null list,
 * clicks do nothing, because showChoices returns early on a null source.
 */
package com.peltenia.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltenia.base.R;

import java.util.List;

/**
 * A text that opens a list of its choices on click; a pick becomes the text, then onSelect(pos).
 */
public class SpinnerTextView extends TextView {

	public interface OnSelectedListener {
		void onSelect(int pos);
	}

	private List<String> source;
	private OnSelectedListener listener;

	public SpinnerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showChoices();
			}
		});
	}

	/** Replaces the choices; the text stays as it is. */
	public void bindSource(List<String> source) {
		this.source = source;
	}

	public void setSelectListener(OnSelectedListener listener) {
		this.listener = listener;
	}

	private void showChoices() {
		if (source == null) {
			return;
		}
		// Captures the list at the time the dialog opens, so a later bindSource with another list
		// does not change which string a tap on row pos reads.
		final List<String> items = source;
		new AlertDialog.Builder(getContext()).setAdapter(new ArrayAdapter<String>(getContext(),
				R.layout.spinner_dropdown_item, R.id.spinner_dropdown_item_textview, items),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int pos) {
						setText(items.get(pos));
						if (listener != null) {
							listener.onSelect(pos);
						}
					}
				}).show();
	}
}
