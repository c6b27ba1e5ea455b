/*
 * Shows comments in a list, each row with the author's avatar, name, formatted time and text. The
 * constructor copies the given comments and sorts them once by their Time strings through
 * DateUtil.compareTimes, so later changes to the caller's list do not reach the adapter. A comment
 * that replies to someone shows the reply target in bold before its text.
 */
package com.jalvinor.radio.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.radio.R;
import com.jalvinor.radio.entity.CommentInfo;
import com.peltenia.base.app.App;
import com.peltenia.base.utils.DateUtil;
import com.peltenia.base.utils.URLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CommentListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<CommentInfo> commentListData = new ArrayList<CommentInfo>();

    private LayoutInflater inflater;

    private ImageLoader imageLoader = App.getInstance().getImageLoader();

    public CommentListAdapter(Context context,
            ArrayList<CommentInfo> commentListData) {
        // The list starts empty, so a null argument gives an adapter with no rows.
        this.commentListData.clear();
        if (commentListData != null) {
            this.commentListData.addAll(commentListData);
            // The comparator passes (rhs, lhs) to compareTimes, so the order is the
            // reverse of comparing lhs with rhs.
            Collections.sort(this.commentListData, new Comparator<CommentInfo>() {
                @Override
                public int compare(CommentInfo lhs, CommentInfo rhs) {
                    String t1 = lhs.Time;
                    String t2 = rhs.Time;
                    return DateUtil.compareTimes(t2, t1);
                }
            });
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return commentListData.size();
    }

    @Override
    public Object getItem(int position) {
        return commentListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // All rows share one layout, so a recycled view is reused and every field is set again
        // below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_comment, null);
        }

        NetworkImageView avatorImageView = convertView
                .findViewById(R.id.user_avator);
        TextView userName = convertView.findViewById(R.id.user_name);
        TextView commentView = convertView.findViewById(R.id.comment);
        TextView labelTimeView = convertView
                .findViewById(R.id.label_time);

        // The default avatar is set before the URL so that it shows while the image loads.
        avatorImageView.setDefaultImageResId(R.drawable.edit_profile_avator);
        avatorImageView.setImageUrl(
                URLUtils.getYueImageUrl(commentListData.get(position).Head),
                imageLoader);
        userName.setText(commentListData.get(position).Name);
        // DateUtil.getCommentTime turns the raw Time string into the label text.
        labelTimeView.setText(DateUtil.getCommentTime(commentListData.get(position).Time));
        // A reply row is parsed as HTML: a reply prefix, then the reply target in bold black with
        // a colon, then the comment.
        if (commentListData.get(position).hasReply()) {
            // user text is escaped so it is not read as markup
            commentView.setText(Html.fromHtml("回复<font color='#000'><b>"
                    + TextUtils.htmlEncode(String.valueOf(commentListData.get(position).Reply)) + ":</b></font> "
                    + TextUtils.htmlEncode(String.valueOf(commentListData.get(position).CommentCont))));
        } else {
            // Without a reply the comment is set as plain text, with no HTML parsing.
            commentView.setText(commentListData.get(position).CommentCont);
        }
        return convertView;
    }
}
