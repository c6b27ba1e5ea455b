/*
 * Builds a dialog whose body is configured through chained setters after a layout has been set.
 * setContentView must be called first: it looks up each child view by id and caches it in a field,
 * and every other setter writes to those fields, so calling them before that throws a
 * NullPointerException. Buttons and list rows wrap a DialogInterface.OnClickListener. They report
 * WHICH_NEGATIVE, WHICH_POSITIVE or the row index (passed through customWhichToCallBack), then
 * dismiss. A tap on the dialog_bg view dismisses only while canCancelOuside is true, and
 * setCanceledOnTouchOutside keeps that flag in step with the platform one.
 */
package com.peltenia.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltenia.base.R;

public class CustomDialog extends Dialog {
    /**
     * Values handed to the listener as "which": the left button reports WHICH_NEGATIVE and the
     * right button reports WHICH_POSITIVE.
     */
    final static public int WHICH_NEGATIVE = 0;
    final static public int WHICH_POSITIVE = 1;

    TextView text;
    TextView countText;
    ListView list;
    EditText input_edit_text;
    TextView dummyFirstPreviewImage;
    TextView previewImage;
    TextView title;

    View background;
    TextView lBtn;
    TextView rBtn;
    LinearLayout bodyLayout;
    LinearLayout progressLayout;
    TextView progressText;
    
    String[] items;
    LayoutInflater inflater;
    
    DialogInterface.OnClickListener onArrayItemClick;
    
    /**
     * Read by the background click handler; it starts true, so a background tap dismisses until
     * setCanceledOnTouchOutside(false) is called.
     */
    boolean canCancelOuside = true;
    
    public CustomDialog(Context context) {
        super(context);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor applies the in/out window animation; the other two keep whatever the
     * platform default is.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
       //设置dialog动画
        getWindow().setWindowAnimations(R.style.dialog_in_out_animation);
    }
    
    @Override
    public void setContentView(int layoutResID) {
        // The layout must be inflated before the lookups below, because findViewById searches the
        // dialog's current content.
        super.setContentView(layoutResID);

        title = findViewById(R.id.dialogTitle);
        text = findViewById(R.id.dialogText);
        countText = findViewById(R.id.dialogCountText);
        dummyFirstPreviewImage = findViewById(R.id.dummyfirstpreviewImage);
        previewImage = findViewById(R.id.previewImage);
        lBtn = findViewById(R.id.dialogLeftBtn);
        rBtn = findViewById(R.id.dialogRightBtn);
        // Both buttons start hidden; the button setters reveal one only when given a non-null
        // listener.
        lBtn.setVisibility(View.GONE);
        rBtn.setVisibility(View.GONE);
        bodyLayout = findViewById(R.id.bodyLayout);
        progressLayout = findViewById(R.id.progressLayout);
        input_edit_text = findViewById(R.id.edit_dialog);
        progressText = findViewById(R.id.progress_text);
        list = findViewById(R.id.list);
        background = findViewById(R.id.dialog_bg);
        background.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 点击背景消失
                if (canCancelOuside) {
                    dismiss();
                }
            }
        });
        // 在对话框内容上点击不会让对话框消失
        findViewById(R.id.dialogRoot).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
    }
    
    /**
     * Switches the dialog into list mode by hiding the message, count, buttons and body, then
     * showing the list. Rows come from the shared adapter, which reads the items field on each
     * call, so a null array yields zero rows.
     */
    public CustomDialog setItems(String[] strArr, DialogInterface.OnClickListener listener) {
        this.items = strArr;
        text.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        lBtn.setVisibility(View.GONE);
        rBtn.setVisibility(View.GONE);
        bodyLayout.setVisibility(View.GONE);
        this.onArrayItemClick = listener;
        
        list.setVisibility(View.VISIBLE);
        list.setAdapter(adapter);
        list.setDivider(null);
        list.setDividerHeight(0);
        
        return this;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Mirrors the flag so the custom background handler follows the same rule as the
        // platform's outside-touch handling.
        canCancelOuside = cancel;
    }

    /**
     * If the resource id is not found, the exception is printed and strArr stays null, so the list
     * is shown with no rows.
     */
    public CustomDialog setItems(int stringArray, DialogInterface.OnClickListener listener) {

        String[] strArr = null;
        try{
            strArr = getContext().getResources().getStringArray(stringArray);
        }catch(Resources.NotFoundException nex){
            nex.printStackTrace();
        }
        return setItems(strArr, listener);
    }
    
    /**
     * Hook for subclasses to remap a row index before it reaches the listener; by default row 2 is
     * reported as 2.
     */
    protected int customWhichToCallBack(int which) {
        return which;
    }
    
    public CustomDialog setTitle(String str) {
        // A null title hides the title view; an empty string still shows an empty title.
        if (str != null) {
            title.setText(str);
            text.setContentDescription(str);
            title.setVisibility(View.VISIBLE);
        }
        else {
            title.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public void setTitle(int titleInt) {
        // Always shows the title; an invalid resource id makes getString throw.
        title.setText(titleInt);
        text.setContentDescription(getContext().getString(titleInt));
        title.setVisibility(View.VISIBLE);
    }
    
    public CustomDialog setMessageWithUrl(String str) {
        // Both null and empty text hide the message, unlike setMessage(CharSequence), which shows
        // an empty string.
        if (str != null && str.length() != 0) {
            // 添加链接
            text.setAutoLinkMask(Linkify.WEB_URLS);
            text.setMovementMethod(LinkMovementMethod.getInstance());

            text.setText(str);
            text.setContentDescription(str);
            text.setLinkTextColor(getContext().getResources().getColor(R.color.login_error_url));
            text.setVisibility(View.VISIBLE);
        }
        else {
            text.setVisibility(View.GONE);
        }
        return this;
    }

    public CustomDialog setMessage(int strID) {
        text.setText(strID);
        text.setContentDescription(getContext().getString(strID));
        text.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setMessage(CharSequence str) {
        // Null hides the message view; any other value, including empty text, shows it.
        if (str != null) {
            text.setText(str);
            text.setContentDescription(str);
            text.setVisibility(View.VISIBLE);
        }
        else {
            text.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Set the input box hint
     * @param hint
     * @return
     */
    public CustomDialog setInput(String hint) {
        // Null hides the edit box; any non-null hint, even an empty one, shows it.
        if (hint != null) {
            input_edit_text.setHint(hint);
            input_edit_text.setVisibility(View.VISIBLE);
        }
        else {
            input_edit_text.setVisibility(View.GONE);
        }
        return this;
    }
    
    public CustomDialog setMessageWithEmo(String str, float emojiSize) {
    	if (str != null) {
            text.setText(str);
            text.setContentDescription(str);
            text.setVisibility(View.VISIBLE);
        }
        else {
            text.setVisibility(View.GONE);
        }
		return this;
	}
    
    public CustomDialog setMessageCount(String str) {
        // Same null rule as setMessage, applied to the separate count line.
        if (str != null) {
        	countText.setText(str);
        	countText.setContentDescription(str);
        	countText.setVisibility(View.VISIBLE);
        }
        else {
        	countText.setVisibility(View.GONE);
        }
        return this;
    }
    
    public CustomDialog setMessageMaxLine(int maxLine) {
    	if (text != null) {
			// Text longer than maxLine lines is cut with an ellipsis at its end; for example, 2
			// shows two lines, the second ending in "…".
			text.setMaxLines(maxLine);
			text.setEllipsize(TextUtils.TruncateAt.END);
		}
        return this;
    }
    /**
     * @param str content of text
     * @param id id of TextView
     * @return CustomDialog
     */
    public CustomDialog setText(String str, int id) {
        View v = findViewById(id);
        // The type check means an id for a non-TextView, or an id not in the layout (null), is
        // skipped instead of failing on the cast in the generic lookup.
        if (v instanceof TextView) {
            TextView tv = findViewById(id);
            if (tv != null) {
                tv.setText(str);
                tv.setContentDescription(str);
            }
        }
        return this;
    }
    
    public CustomDialog setNegativeButton(String str, final DialogInterface.OnClickListener listener) {
        // A null listener hides the button, and str is not applied; otherwise a click calls the
        // listener with WHICH_NEGATIVE before dismissing, so the listener can still read the
        // dialog's views.
        if (listener == null) {
            lBtn.setVisibility(View.GONE);
        }
        else {
            lBtn.setText(str);
            lBtn.setContentDescription(str);
            lBtn.setVisibility(View.VISIBLE);
            lBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(CustomDialog.this, CustomDialog.WHICH_NEGATIVE);
                    }
                    dismiss();
                }
            });

            // Empty in this class; a protected hook subclasses can override to adjust separators
            // whenever a button becomes visible.
            setSeperatorState();
        }
        return this;
    }
    
    public CustomDialog setPositiveButton(String str, final DialogInterface.OnClickListener listener) {
        // Same rules as setNegativeButton, reporting WHICH_POSITIVE from the right button.
        if (listener == null) {
            rBtn.setVisibility(View.GONE);
        }
        else {
            rBtn.setText(str);
            rBtn.setContentDescription(str);
            rBtn.setVisibility(View.VISIBLE);
            rBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(CustomDialog.this, CustomDialog.WHICH_POSITIVE);
                    }
                    dismiss();
                }
            });

            setSeperatorState();
        }
        return this;
    }
    
    /**
     * The button setters overwrite the description with the label, so this must be called after
     * them to take effect.
     */
    public void setPositiveButtonContentDescription(String descriptionString) {
    	rBtn.setContentDescription(descriptionString);
    }
    
    public void setNegativeButtonContentDescription(String descriptionString) {
    	lBtn.setContentDescription(descriptionString);
    }

    /**
     * Resource-id form of setNegativeButton; the id must resolve, because getString is called on
     * it.
     */
    public CustomDialog setNegativeButton(int strID, final DialogInterface.OnClickListener listener) {
        if (listener == null) {
            lBtn.setVisibility(View.GONE);
        }
        else {
            lBtn.setText(strID);
            lBtn.setContentDescription(getContext().getString(strID));
            lBtn.setVisibility(View.VISIBLE);
            lBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(CustomDialog.this, CustomDialog.WHICH_NEGATIVE);
                    }
                    dismiss();
                }
            });
            
            setSeperatorState();
        }
        return this;
    }

    /**
     * Resource-id form of setPositiveButton, with the same null-listener rule.
     */
    public CustomDialog setPositiveButton(int strID, final DialogInterface.OnClickListener listener) {
        if (listener == null) {
            rBtn.setVisibility(View.GONE);
        }
        else {
            rBtn.setText(strID);
            rBtn.setContentDescription(getContext().getString(strID));
            rBtn.setVisibility(View.VISIBLE);
            rBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(CustomDialog.this, CustomDialog.WHICH_POSITIVE);
                    }
                    dismiss();
                }
            });
            setSeperatorState();
        }
        return this;
    }

	public CustomDialog addView(View v) {
        // Adding a view hides the message and count so the view takes their place; each call
        // appends to bodyLayout, full width and content height.
        text.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        countText.setVisibility(View.GONE);
        bodyLayout.addView(v, lp);
        return this;
    }

    public CustomDialog addView(View v, LinearLayout.LayoutParams lp) {
        // Same as addView(View) but with caller-supplied layout params.
        text.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        bodyLayout.addView(v, lp);
        return this;
    }
    
    public CustomDialog setFirstDummyPreviewImage(Drawable imageSrc) {
    	// The drawable is placed below the text with paddings zeroed; setCompoundDrawables uses
    	// the drawable's own bounds, so the caller must have set them. A null drawable hides the
    	// view.
    	dummyFirstPreviewImage.setPadding(0, 0, 0, 0);
    	dummyFirstPreviewImage.setCompoundDrawablePadding(0);
    	dummyFirstPreviewImage.setCompoundDrawables(null, null, null, imageSrc);
        if (imageSrc != null) {
        	dummyFirstPreviewImage.setVisibility(View.VISIBLE);
        }
        else {
        	dummyFirstPreviewImage.setVisibility(View.GONE);
        }

        return this;
    }
    
    public CustomDialog setPreviewImage(Drawable imageSrc) {
    	previewImage.setPadding(0, 0, 0, 0);
    	previewImage.setCompoundDrawablePadding(0);
    	// Same as setFirstDummyPreviewImage, but the drawable is placed on the left side.
    	previewImage.setCompoundDrawables(imageSrc, null, null, null);
        if (imageSrc != null) {
        	previewImage.setVisibility(View.VISIBLE);
        }
        else {
        	previewImage.setVisibility(View.GONE);
        }

        return this;
    }
    
    protected void setSeperatorState() {
    }

    /**
     * Caches a row's TextView in the view tag, so recycled rows skip findViewById.
     */
    private class Holder {
        TextView text;
    }
    
    /**
     * Creates the inflater lazily on first bind; getCount and getView read items live, so a later
     * setItems shows the new array.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (inflater == null) {
                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            
            View dialogItemView;
            Holder h;
            if (convertView == null) {
                dialogItemView = inflater.inflate(R.layout.custom_dialog_list_item, null);
                h = new Holder();
                TextView textView = dialogItemView.findViewById(R.id.item_text);
                h.text = textView;
                dialogItemView.setTag(h);
            }
            else {
                dialogItemView = convertView;
            }
            // Read from the tag for both new and recycled rows, since the new-row branch stored
            // its holder there.
            h = (Holder) dialogItemView.getTag();
            
            if (h.text != null) {
                h.text.setText(items[position]);
                // A fresh listener on each bind makes a recycled row report its current position,
                // not the one it was first built for.
                h.text.setOnClickListener(new CustomDialogItemOnClickListener(position));

                int originalPadding =h.text.getPaddingTop();
                int originalPaddingLeft =h.text.getPaddingLeft();
                int originalPaddingRight =h.text.getPaddingRight();
                int originalPaddingBottom =h.text.getPaddingBottom();
                h.text.setPadding(originalPaddingLeft, originalPadding,originalPaddingRight,originalPaddingBottom);
            }
            
            return dialogItemView;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // A null items array gives an empty list rather than an exception.
            return items != null ? items.length : 0;
        }
    };
    
    private class CustomDialogItemOnClickListener implements View.OnClickListener {

        int which;
        
        public CustomDialogItemOnClickListener(int which) {
            this.which = which;
        }
        
        @Override
        public void onClick(View v) {
            // With no listener set, tapping a row does nothing and the dialog stays open.
            if (onArrayItemClick != null) {
                onArrayItemClick.onClick(CustomDialog.this, customWhichToCallBack(which));
                dismiss();
            }
        }
        
    }

    @Override
    public void dismiss() {
        try{
            // Any exception from the platform dismiss is caught and ignored, so the click handlers
            // can call dismiss without guarding it.
            super.dismiss();
        } catch(Exception e){
            
        }
        
    }

    public String getInputValue(){
    	return null;
    }
    
    public void setProgressText(String contentText){
    	// Null or empty text hides the whole progress layout; other text shows it.
    	if(!TextUtils.isEmpty(contentText)){	
    		progressLayout.setVisibility(View.VISIBLE);
    		progressText.setText(contentText);
    	}
    	else{
    		progressLayout.setVisibility(View.GONE);
    	}
    }
    
    
}
