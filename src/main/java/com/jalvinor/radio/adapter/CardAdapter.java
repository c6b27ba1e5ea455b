/*
 * List adapter for cards that each show a title, body text and picture and, when they carry a jump
 * URL, open a web page on tap. Callers fill the adapter's own list through addList, add or setData
 * and then must notify the list view themselves, since none of these methods calls
 * notifyDataSetChanged. getView delegates to getViewItem, which reuses rows through a ViewHolder
 * stored as the view tag.
 */
package com.jalvinor.radio.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.CardService;
import com.jalvinor.radio.entity.CardInfo;
import com.jalvinor.radio.util.RadioActivityUtil;
import com.peltenia.base.app.App;
import com.peltenia.base.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * Rows before this index report view type 0 and the rest type 1; with the initial 0 every row
	 * is type 1. E.g. topCount 2 gives types 0, 0, 1, 1 for positions 0 to 3.
	 */
	public int topCount;
	private LayoutInflater layoutInf;
	private ArrayList<CardInfo> data = new ArrayList<CardInfo>();
	ImageLoader imageLoader = App.getInstance().getImageLoader();
	onFirstItemClick firstItemClickListener;

	public CardAdapter(Activity context) {
		mActivity = context;
		layoutInf = LayoutInflater.from(mActivity);
		topCount = 0;
	}

	public void setFirstItemClickListener(onFirstItemClick listener) {
		this.firstItemClickListener = listener;
	}

	/**
	 * list must be non-null, since addAll throws on null.
	 */
	public void addList(List<CardInfo> list) {
		data.addAll(list);
	}

	public void add(CardInfo artical) {
		data.add(artical);
	}

	/**
	 * Empties, then copies the given elements into this adapter's own list, so later changes to
	 * datas do not show; datas must be non-null.
	 */
	public void setData(List<CardInfo> datas) {
		data.clear();
		data.addAll(datas);
	}

	public void clearList() {
		data.clear();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the CardInfo at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (position < topCount) {
			type = 0;
		} else {
			type = 1;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every type getItemViewType returns, here 0 and 1.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = getViewItem(position, convertView);
		return view;
	}

	public class ViewHolder {
		RelativeLayout container_artical;
		NetworkImageView artical_pic;
		TextView artical_title;
		TextView brief;
		TextView read_all;

		public ViewHolder(View convertView) {
			container_artical = convertView
					.findViewById(R.id.container_artical);
			artical_pic = convertView
					.findViewById(R.id.artical_pic);
			artical_title = convertView
					.findViewById(R.id.artical_title);
			brief = convertView.findViewById(R.id.brief);
			read_all = convertView.findViewById(R.id.read_all);
		}
	}

	public View getViewItem(int position, View convertView) {
		final CardInfo artical = data.get(position);
		ViewHolder holder = null;
		View view = null;
		// A convertView is reused only if its tag is a ViewHolder; any other view is replaced by a
		// freshly inflated row.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = layoutInf.inflate(R.layout.list_item_cards, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		if (artical != null) {
			holder.container_artical.setVisibility(View.VISIBLE);
			// A recycled row still shows the last card's text and picture unless they are cleared.
			if (!TextUtils.isEmpty(artical.content)) {
				holder.brief.setText(artical.content);
			} else {
				holder.brief.setText("");
			}
			if (!TextUtils.isEmpty(artical.title)) {
				holder.artical_title.setText(artical.title);
			} else {
				holder.artical_title.setText("");
			}
			// With a URL the transparent drawable is set as placeholder before loading the full
			// URL from URLUtils.getYueImageUrl; a null URL clears the picture left by a recycled
			// row.
			if (!TextUtils.isEmpty(artical.imageURL)) {
				holder.artical_pic
						.setDefaultImageResId(R.drawable.image_bg_transparent);
				holder.artical_pic.setImageUrl(
						URLUtils.getYueImageUrl(artical.imageURL), imageLoader);
			} else {
				holder.artical_pic.setImageUrl(null, imageLoader);
			}
			// Click handlers are attached only when jumpURL is non-empty, else a recycled row's are
			// removed. Both the "read all" text and the whole card call saveRead before opening the
			// web page.
			if (!TextUtils.isEmpty(artical.jumpURL)) {
				holder.read_all.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CardService.g().saveRead();
						RadioActivityUtil.goWebActivityCard(mActivity, artical);
					}
				});
				holder.container_artical.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CardService.g().saveRead();
						RadioActivityUtil.goWebActivityCard(mActivity, artical);
					}
				});
			} else {
				holder.read_all.setOnClickListener(null);
				holder.container_artical.setOnClickListener(null);
			}
		}
		return view;
	}

	public interface onFirstItemClick {
		void onClick(View v);
	}
}
