/*
 * Binds the shared player controls of a LiveActivity: the switch and play/pause buttons, the
 * surface layouts, the progress bar and a preview image. The constructor stores the activity and
 * the image loader before findViews, because findViews uses both to bind views and load the live
 * image from GetLiveInfoService. onViewSizeGet sizes the preview to the window's aspect ratio and
 * hides it unless switchStatus is 1. onClick here only logs the click.
 */
package com.jalvinor.radio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.jalvinor.radio.R;
import com.jalvinor.radio.business.GetLiveInfoService;
import com.peltenia.base.app.App;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.widget.ImageViewEx;

public class BaseRadioPlayer implements View.OnClickListener {

	protected LiveActivity activity;
	public ImageView switch_btn;
	public ImageView play_pause_btn;
	protected RelativeLayout layout_surface;
	protected RelativeLayout container_exo_surface;
	protected ProgressBar progressbar;
	protected ImageViewEx show_image; // 视频窗口
	private ImageLoader loader;
	/**
	 * Starts at -1, and any value other than 1 makes onViewSizeGet hide the preview image.
	 */
	public int switchStatus = -1; // 截屏开关

	public static final int TYPE_UPDATE_TIME = 115;
    public static final int TYPE_HIDE_PLAY=116;
	public BaseRadioPlayer(LiveActivity activity) {
		this.activity = activity;
		// The loader must be set before findViews, because findViews passes it to
		// show_image.setImageUrl.
		this.loader = App.getInstance().getImageLoader();
		findViews();
	}

	private void findViews() {
		this.switch_btn = activity.findViewById(R.id.switch_btn);
		switch_btn.setOnClickListener(this);
		this.play_pause_btn = (ImageView) activity
				.findViewById(R.id.play_pause_btn);
		play_pause_btn.setOnClickListener(this);
		this.layout_surface = (RelativeLayout) activity
				.findViewById(R.id.layout_surface);
		layout_surface.setOnClickListener(this);
		this.container_exo_surface = (RelativeLayout) activity
				.findViewById(R.id.container_exo_surface);
		this.progressbar = (ProgressBar) activity
				.findViewById(R.id.progressbar);
		this.show_image = (ImageViewEx) activity
				.findViewById(R.id.show_image);
		show_image
				.setDefaultImageResId(R.drawable.default_live);
		show_image.setImageUrl(GetLiveInfoService
				.g().getLiveImage(), loader);
	}

	/*
	 * 按窗口尺寸设置截屏图片的宽高比, 开关未打开时隐藏截屏图片
	 */
	protected void onViewSizeGet(int width, int height) {
		if (show_image != null) {
			// Example: 1280 by 720 gives 1.777…; a height of 0 does not throw under float division
			// but yields Infinity, or NaN when both sizes are 0.
			float f_widthDivheight = (float) width / (float) height;
			show_image.setWidthByHeight(f_widthDivheight);
				// The image is made INVISIBLE rather than GONE, so it keeps its computed size in
				// the layout.
				if(this.switchStatus != 1)
					show_image
					.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		LogUtil.onTest("click listenr");
	}
}
