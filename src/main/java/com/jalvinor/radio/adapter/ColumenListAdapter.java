/*
 * Feeds a list view with three kinds of rows, built from data copied at construction. Position 0
 * is a header showing the station's icon, name and description. Next comes one row per column
 * without a category, then one expandable row per category. getView picks the row kind from the
 * position, and tapping a column row opens either a program list screen or a web page. Category
 * rows host a nested CategoryAdapter and keep their open or closed state on the CategoryInfo
 * itself, so rebuilding a row brings that state back.
 */
package com.jalvinor.radio.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.radio.R;
import com.jalvinor.radio.activity.ProgramListActivity;
import com.jalvinor.radio.entity.CardInfo;
import com.jalvinor.radio.entity.CategoryInfo;
import com.jalvinor.radio.entity.ColumnInfo;
import com.jalvinor.radio.entity.RadioInfo;
import com.jalvinor.radio.util.RadioActivityUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.utils.URLUtils;
import com.peltenia.base.utils.ViewUtil;
import com.peltenia.base.widget.LinearLayoutForListView;

import java.util.ArrayList;

public class ColumenListAdapter extends BaseAdapter {

    /**
     * Copy of the columns without a category; they fill positions 1 through their count, right
     * after the header row.
     */
    private ArrayList<ColumnInfo> noCategoryColumenList = new ArrayList<ColumnInfo>();

    /**
     * Copy of the categories; they take the positions after the uncategorized columns.
     */
    private ArrayList<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();

    /**
     * Starts as an empty RadioInfo and is replaced only by a non-null argument, so the header row
     * always has an object to read from.
     */
    private RadioInfo radioInfo = new RadioInfo();

    private LayoutInflater inflater;

    private Activity context;

    /**
     * Image loader taken from the application instance, used for the header icon.
     */
    private ImageLoader imageLoader = App.getInstance().getImageLoader();

    public ColumenListAdapter(Activity context,
            ArrayList<ColumnInfo> columenListData, ArrayList<CategoryInfo> list,
            RadioInfo radioInfo) {
        noCategoryColumenList.clear();
        categoryList.clear();
        // A null list leaves its section empty, so two null lists give only the header row.
        if (columenListData != null)
            noCategoryColumenList.addAll(columenListData);
        if (list != null)
            categoryList.addAll(list);
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (radioInfo != null)
            this.radioInfo = radioInfo;
    }

    @Override
    public int getCount() {
        // One row for the header plus one per column and per category; for example, 3 columns and
        // 2 categories give 6 rows.
        return noCategoryColumenList.size() + categoryList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header row has no backing item, so its position yields null.
        if (position == 0) {
            return null;
        }
        // With 3 columns, position 2 returns column index 1, and position 4 returns category index
        // 4 - 3 - 1 = 0.
        return position <= noCategoryColumenList.size() ? noCategoryColumenList
                .get(position - 1) : categoryList.get(position
                - noCategoryColumenList.size() - 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids are offset by one to skip the header, so the header gets -1 and the first column
        // gets 0.
        return position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call rather than reusing convertView, so a recycled view
        // of another row kind is never filled through the wrong layout.
        if (position == 0) {
            if (radioInfo != null) {
                convertView = inflater.inflate(R.layout.list_item_expand, null);
                NetworkImageView radioIconView = convertView
                        .findViewById(R.id.radio_icon);
                TextView radioNameView = convertView
                        .findViewById(R.id.radio_name);
                TextView radioDescriptionView = convertView
                        .findViewById(R.id.radio_description);
                radioIconView.setImageUrl(
                        URLUtils.getYueImageUrl(radioInfo.getRadioImage()),
                        imageLoader);
                radioNameView.setText(radioInfo.getRadioName());
                radioDescriptionView.setText(radioInfo.getRadioDescribe());
            }
        } else if (position - 1 < noCategoryColumenList.size()) {
            // Positions 1 up to the column count map to column index position - 1.
            convertView = inflater.inflate(R.layout.list_item_categray_item,
                    null);
            ImageView isUlrLabel = convertView
                    .findViewById(R.id.is_url_label);
            final ColumnInfo info = noCategoryColumenList.get(position - 1);
            // Type 1 disables the label and any other type enables it, while the tap handler below
            // splits the types differently.
            if (info.Type == 1) {
                isUlrLabel.setEnabled(false);
            } else {
                isUlrLabel.setEnabled(true);
            }
            TextView channelNameView = convertView
                    .findViewById(R.id.channel_name);
            channelNameView.setText(info.ColumnName);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 0 opens ProgramListActivity with the column's id and name as extras;
                    // every other type, 1 included, opens the column's URL as a web page.
                    if (info.Type == 0) {
                        Intent intent = new Intent(context,
                                ProgramListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("columnId", info.ColumnId);
                        bundle.putString("columnName", info.ColumnName);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        jumpToWeb(info.URL, info.ColumnName);
                    }
                }
            });
        } else {
            // The remaining positions skip the header and the columns; with 3 columns, position 5
            // gives category index 1.
            int index = position - 1 - noCategoryColumenList.size();
            convertView = inflater.inflate(R.layout.list_item_show, null);
            final CategoryInfo info = categoryList.get(index);
            // buildExpand works on the freshly inflated row and does nothing if the row lacks the
            // container or the title button.
            buildExpand(convertView, info);
            TextView categaryName = convertView
                    .findViewById(R.id.name);
            categaryName.setText(categoryList.get(index).Category);
        }

        return convertView;
    }

    /**
     * Duration passed to ViewUtil for both the expand and the collapse animation.
     */
    static final int ANIMATION_DURATION = 200;

    /**
     * Wires a category row: fills its nested list through a new CategoryAdapter, makes the title
     * button toggle that list, and restores the stored expand state.
     */
    private void buildExpand(View convertView, final CategoryInfo info) {
        final LinearLayoutForListView show_container = convertView
                .findViewById(R.id.show_container);
        final RelativeLayout title_all_btn = convertView
                .findViewById(R.id.title_all_btn);
        final ImageView item_expand_image = convertView
                .findViewById(R.id.item_expand_image);

        if (show_container != null && title_all_btn != null) {
            // setAdapter comes before setData, and bindLinearLayout runs only once the adapter
            // holds the category.
            final CategoryAdapter adapter = new CategoryAdapter(context);
            show_container.setAdapter(adapter);
            adapter.setData(info);

            show_container.bindLinearLayout();

            // 设置点击展开事件
            title_all_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle reads the container's current visibility rather than info.expand,
                    // then stores the new state in info.expand so a later rebuild of this row
                    // matches it.
                    if (show_container.getVisibility() == View.VISIBLE) {
                        item_expand_image
                                .setImageResource(R.drawable.category_more);
                        hideCell(show_container, adapter);
                        info.expand = false;
                    } else {
                        item_expand_image
                                .setImageResource(R.drawable.category_more_hide);
                        showCell(show_container, adapter);
                        info.expand = true;
                    }
                }
            });

            // A rebuilt row takes its state straight from info.expand and sets visibility without
            // animation; category_more_hide marks an open list and category_more a closed one.
            if (info.expand) {
                item_expand_image
                        .setImageResource(R.drawable.category_more_hide);
                show_container.setVisibility(View.VISIBLE);
            } else {
                item_expand_image.setImageResource(R.drawable.category_more);
                show_container.setVisibility(View.GONE);
            }
        }
    }

    protected void showCell(View v, CategoryAdapter adapter) {
        // The callbacks are empty; the listener only fills the parameter that
        // ViewUtil.animHideShowView takes.
        Animation.AnimationListener al = new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        };
        // The target height comes from the nested adapter and stays 0 when no adapter is given.
        int height = 0;
        if (adapter != null) {
            height = adapter.getHeigh();
        }
        // Passing true selects the show direction.
        ViewUtil.animHideShowView(v, al, height, true, ANIMATION_DURATION);
    }

    protected void hideCell(View v, CategoryAdapter adapter) {
        Animation.AnimationListener al = new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

        };
        int height = 0;
        if (adapter != null) {
            height = adapter.getHeigh();
        }
        // Same as showCell, except that false selects the hide direction.
        ViewUtil.animHideShowView(v, al, height, false, ANIMATION_DURATION);
    }

    /**
     * Wraps the URL and title in a CardInfo as jumpURL and title, then hands it to
     * RadioActivityUtil to open the web screen.
     */
    private void jumpToWeb(String url, String title) {
        CardInfo artical = new CardInfo();
        artical.jumpURL = url;
        artical.title = title;
        RadioActivityUtil.goWebActivityCard(context, artical);
    }

}
