/*
 * Custom FrameLayout that inflates a card layout, links its scroll view to the cover image, and
 * fills the image, description and like/comment counts from an AdEntity. Callers pass data through
 * setData, which stores the entity and calls reload. clear blanks the same views so the card can
 * be reused. Images load through the application-wide Volley ImageLoader, which is taken once
 * during setup.
 */
package com.jalvinor.radio.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalvinor.radio.R;
import com.jalvinor.radio.activity.CommentActivity;
import com.jalvinor.radio.entity.AdEntity;
import com.peltenia.base.app.App;
import com.peltenia.base.widget.DampView;

public class WikiCard extends FrameLayout {
	public interface onPhotoViewTap {
		public void onTap();
	}

    ImageLoader imageLoader;

	public boolean mImgLoaded = false;
	public boolean mImgLoadFailed = false;

	DampView viewScroll;
	NetworkImageView mImgStoryCover;
	TextView wiki_content;
	private TextView like_btn;
	private TextView comment_btn;
	TextView share_btn;
    /**
     * Context passed to the constructor. reload uses it to start the comment screen; inflation
     * uses getContext() instead.
     */
    public Context context;

	private AdEntity adEntity;

	public WikiCard(Context context) {
		super(context);
		setupViews(context);
	}

	public WikiCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	private void setupViews(Context context) {
		// Inflated without a parent, so the root's layout attributes are dropped and FrameLayout's
		// defaults apply when addView attaches it at the end of setup.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_wikicard, null);
        this.context= context;
		viewScroll = view.findViewById(R.id.scl_content);
		mImgStoryCover = view
				.findViewById(R.id.img_story_cover);
		wiki_content = view.findViewById(R.id.wiki_content);
		like_btn = view.findViewById(R.id.like_btn);
		comment_btn = view.findViewById(R.id.comment_btn);
		share_btn = view.findViewById(R.id.share_btn);

		// Gives the cover image to the DampView. This call comes before the null check below, so
		// the layout must contain scl_content or setup fails here.
		viewScroll
				.setImageView(mImgStoryCover);

		if (viewScroll != null) {
			viewScroll.setSmoothScrollingEnabled(true);
		}
        imageLoader =App.getInstance().getImageLoader();

		addView(view);
	}

	/**
	 * Stores the entity and redraws at once. Passing null leaves the current views as they are,
	 * because reload then does nothing.
	 */
	public void setData(AdEntity adEntity,Context ctx) {
		this.adEntity = adEntity;
		reload();
	}

	/**
	 * Does nothing when no entity is set. Otherwise it loads the cover through the shared loader,
	 * shows the description, and writes each count followed by a label; for example, like_s of 12
	 * shows as 12 then the label. Each call replaces the comment click listener rather than adding
	 * one.
	 */
	public void reload() {
		if (adEntity != null) {
			mImgStoryCover.setImageUrl(adEntity.image,imageLoader);
			wiki_content.setText(adEntity.decp);
			like_btn.setText(adEntity.like_s + " 收藏");
			comment_btn.setText(adEntity.comment_s + " 评论");


            comment_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts CommentActivity without extras, so the new screen gets nothing about
                    // this card.
                    context.startActivity(new Intent(context, CommentActivity.class));
                }
            });

		}

	}

	/**
	 * Resets only the views, not adEntity, so a later reload repaints the previous entity.
	 */
	public void clear() {
		mImgStoryCover.setImageDrawable(null);
		like_btn.setText("");
		comment_btn.setText("");
		wiki_content.setText("");
	}
}
