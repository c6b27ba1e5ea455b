/*
 * Builds CustomDialog objects that share one dialog style and, apart from createUeDialog, one
 * template layout, filling in the title, message and two buttons. The short overloads delegate to
 * the full resource-id overloads, using the cancel and ok string resources as labels and passing
 * null listeners. The factories differ in how labels are given (string resource ids or strings),
 * in whether a touch outside the window cancels the dialog, and in what the template shows: a
 * plain message, a message with links, an input field, or progress text with no buttons. None of
 * them calls show, so displaying the dialog is left to the caller.
 */
package com.peltenia.base.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.peltenia.base.R;

/**
 * 
 * 创建各类CustomDialog的工具方法
 *
 */
public class DialogUtil {

	/**
	 * Dialog type codes that callers can pass as the type argument of the factories below.
	 */
	public static final int ALERT_DIALOG = 230;
	public static final int REPORT_LOADING = 231;
	public static final int SUCCESS_DIALOG = 232;
	public static final int FAIL_DIALOG = 233;
	public static final int PROGRESS_DIALOG = 234; // 进度条配置窗口

	/**
	 * Button index constants, numbered from 0.
	 */
	public final static int BUTTON0_ID = 0;
	public final static int BUTTON1_ID = 1;
	public final static int BUTTON2_ID = 2;

	/**
	 * 
	 * @param context
	 *            父窗口
	 * @param type
	 *            类型，可以随便写
	 * @return 弹出窗口
	 */
	public static CustomDialog createCustomDialog(Context context, int type) {
		// No title or message; the cancel resource labels the left (negative) button and the ok
		// resource labels the right (positive) one.
		return createCustomDialog(context, type, null, null,
				R.string.cancel, R.string.ok, null, null);
	}

	public static CustomDialog createCustomDialog(Context context, int type,
			String title, String msg,
			DialogInterface.OnClickListener onConfirm,
			DialogInterface.OnClickListener onCancel) {
		// Listener order is crossed against label order: onConfirm is attached to the right
		// (positive) button and onCancel to the left (negative) one.
		return createCustomDialog(context, type, title, msg,
				R.string.cancel, R.string.ok, onConfirm,
				onCancel);
	}

	public static CustomDialog createCustomDialog(Context context, int type,
			String title, String msg, int l_btn, int r_btn,
			DialogInterface.OnClickListener onConfirm,
			DialogInterface.OnClickListener onCancel) {
		// l_btn and r_btn are string resource ids. Because touches outside the window do not
		// cancel this dialog, the user has to pick a button.
		CustomDialog alertDialog = new CustomDialog(
				context, R.style.qZoneInputDialog);
		alertDialog.setContentView(R.layout.custom_dialog_temp);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setNegativeButton(l_btn, onCancel);
		alertDialog.setPositiveButton(r_btn, onConfirm);
		alertDialog.setCanceledOnTouchOutside(false);
		return alertDialog;
	}

	/**
	 * Takes plain string labels and a CharSequence message, so styled text can be shown. Unlike
	 * the resource-id overload, a touch outside the window cancels this dialog.
	 */
	public static CustomDialog createCustomDialog(Context context, int type,
			String title, CharSequence msg, String strlbtn, String strRbtn,
			DialogInterface.OnClickListener onConfirm,
			DialogInterface.OnClickListener onCancel) {
		CustomDialog alertDialog = new CustomDialog(
				context, R.style.qZoneInputDialog);
		alertDialog.setContentView(R.layout.custom_dialog_temp);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setNegativeButton(strlbtn,
				onCancel);
		alertDialog.setPositiveButton(strRbtn,
				onConfirm);
		alertDialog.setCanceledOnTouchOutside(true);
		return alertDialog;
	}

	public static CustomDialog createUeDialog(Context context,
			int layoutId) {
		CustomDialog dialog = new CustomDialog(context,
				R.style.qZoneInputDialog);
		dialog.setContentView(layoutId);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * Same wiring as the string overload, but the message is a String and touches outside the
	 * window are ignored.
	 */
	public static CustomDialog createWarningDialog(Context context, int type,
			String title, String msg, String strlbtn, String strRbtn,
			DialogInterface.OnClickListener onConfirm,
			DialogInterface.OnClickListener onCancel) {
		CustomDialog alertDialog = new CustomDialog(
				context, R.style.qZoneInputDialog);
		alertDialog.setContentView(R.layout.custom_dialog_temp);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setNegativeButton(strlbtn,
				onCancel);
		alertDialog.setPositiveButton(strRbtn,
				onConfirm);
		alertDialog.setCanceledOnTouchOutside(false);
		return alertDialog;
	}

	public static CustomDialog createCustomInputDialog(Context context,
			int type, String title, String strlbtn, String strRbtn,
			DialogInterface.OnClickListener onConfirm,
			DialogInterface.OnClickListener onCancel) {
		CustomDialog alertDialog = new CustomDialog(
				context, R.style.qZoneInputDialog);
		alertDialog.setContentView(R.layout.custom_dialog_temp);
		alertDialog.setTitle(title);	
		// The message area is cleared and the input starts empty, so the template shows the title,
		// an input field and the buttons.
		alertDialog.setMessage(null);	
		alertDialog.setInput("");
		// The dialog window is stretched to fill its parent in both directions before the buttons
		// are set.
		Window win = alertDialog.getWindow();  
		 WindowManager.LayoutParams lp = win.getAttributes();  
		 lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
		 lp.height = WindowManager.LayoutParams.MATCH_PARENT;  
		 win.setAttributes(lp); 
		alertDialog.setNegativeButton(strlbtn,
				onCancel);
		alertDialog.setPositiveButton(strRbtn,
				onConfirm);
		alertDialog.setCanceledOnTouchOutside(true);
		return alertDialog;
	}

	
	/**
	 * Title, message and both buttons are cleared with nulls, leaving only the progress text. A
	 * touch outside the window cannot cancel it, so closing it is left to the caller.
	 */
	public static CustomDialog showLoading(Context context,  String msg) {
		CustomDialog alertDialog = new CustomDialog(context,
				R.style.qZoneInputDialog);
		alertDialog.setContentView(R.layout.custom_dialog_temp);
		alertDialog.setTitle(null);
		alertDialog.setMessage(null);
		alertDialog.setProgressText(msg);
		alertDialog.setNegativeButton(null, null);
		alertDialog.setPositiveButton(null, null);
		alertDialog.setCanceledOnTouchOutside(false);
		return alertDialog;
	}
	
	public static CustomDialog createCustomDialogUrl(Context context, int type) {
		return createCustomDialogUrl(context, type, null, null,
				R.string.cancel, R.string.ok, null, null);
	}
	/**
	 * Differs from the resource-id createCustomDialog only in passing the message through
	 * setMessageWithUrl and in letting a touch outside the window cancel the dialog.
	 */
	public static CustomDialog createCustomDialogUrl(Context context,
			int type, String title, String msg, int l_btn, int r_btn,
			DialogInterface.OnClickListener onConfirm,
			DialogInterface.OnClickListener onCancel) {
		CustomDialog alertDialog = new CustomDialog(context, R.style.qZoneInputDialog);
		alertDialog.setContentView(R.layout.custom_dialog_temp);
		alertDialog.setTitle(title);
		alertDialog.setMessageWithUrl(msg);
		alertDialog.setNegativeButton(l_btn, onCancel);
		alertDialog.setPositiveButton(r_btn, onConfirm);	
		alertDialog.setCanceledOnTouchOutside(true);
		return alertDialog;
	}
}
