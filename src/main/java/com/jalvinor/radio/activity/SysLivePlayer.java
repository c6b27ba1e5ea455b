/*
 * Plays a live stream onto a SurfaceView with MediaPlayer for a LiveActivity. When the surface
 * appears and GetLiveInfoService reports a live show, playVideo builds a player and prepares it
 * asynchronously. Playback starts only once both onPrepared and onVideoSizeChanged have set their
 * flags, in either order, and that start kicks off the one-second tick loop on the activity's
 * handler. Each tick compares the playback position with the previous one to tell playing from
 * stalled, and after 20 stalled ticks it reports the broadcast as ended. onPause detaches the
 * display, and onDestroy stops all handler messages and releases the player.
 */
package com.jalvinor.radio.activity;

import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.jalvinor.radio.R;
import com.jalvinor.radio.business.GetLiveInfoService;
import com.jalvinor.radio.service.MusicService;
import com.peltenia.base.thread.ZozoHandlerThreadFactory;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.utils.ToastUtil;

import java.io.IOException;

/**
 * Live stream player drawing into a SurfaceView. Handler message TYPE_UPDATE_TIME drives a
 * once-per-second UI tick, and TYPE_HIDE_PLAY hides the play/pause button.
 */
public class SysLivePlayer extends BaseRadioPlayer implements SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {
	private SurfaceHolder holder;
	private SurfaceView mPreview;
	private MediaPlayer mMediaPlayer;
	private String path = "rtmp://203.0.113.1/livepkgr/livestream?adbe-live-event=liveevent";
	/**
	 * Position in milliseconds seen by the previous tick, used to detect whether playback
	 * advanced.
	 */
	int lastTime = 0;
	/**
	 * Counts consecutive stalled ticks that were not caused by a user pause.
	 */
	private int bufferingcount = 0;
	private boolean needStartTimer = false;
	/**
	 * Set once the stall limit is hit; it keeps the spinner hidden during further stalls until the
	 * position moves again.
	 */
	boolean isDone = false;
	/**
	 * Set only by the user's play/pause toggle. A stall while this is true is not counted as
	 * buffering.
	 */
	boolean isPaused = false;
	/**
	 * Guarded by this object's monitor. The surface callbacks call notifyAll after changing it so
	 * waiting threads can recheck.
	 */
	boolean isSurfaceCreate = false;
	private String TAG = "WTF";
	/**
	 * This flag and the next one must both be true before playback starts; doCleanUp resets both
	 * for each new player.
	 */
	private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    
    private int mVideoWidth;
    private int mVideoHeight;

	/**
	 * The surface callback is registered at construction, so surfaceCreated may arrive at any time
	 * after this.
	 */
	public SysLivePlayer(LiveActivity activity) {
		super(activity);
		findView();
	}

	private void findView() {
		mPreview = activity.findViewById(R.id.surface);
		holder = mPreview.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);
	}

	public void onHandleMessage(Message msg) {
		switch (msg.what) {
		case TYPE_UPDATE_TIME:
			updateTime();
			break;
		case TYPE_HIDE_PLAY:
			if (play_pause_btn != null) {
				play_pause_btn.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 更新时间
	 */
	private void updateTime() {
		//每秒钟执行一次，用来更新UI
		//判断是否在缓冲，算法是，判断currentTime与之前的比较一下，是否更新，如果没有更新，则认为是在缓冲
		if (mMediaPlayer != null && progressbar != null) {
			// -1 marks a failed position read, which is treated like no progress.
			int currentTime = -1;
			try {
				currentTime = mMediaPlayer.getCurrentPosition();
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean isPlay = false;
			// Example: with lastTime at 5000 and a read of 6000, the player counts as playing, the
			// spinner hides and the stall count is cleared below.
			if (currentTime != lastTime && currentTime != -1) {
				//time更新了说明有播放了
				needStartTimer = false;
				lastTime = currentTime;
				progressbar.setVisibility(View.GONE);
				isPlay = true;
			} else { //time没有更新
				if (isPaused) {
					needStartTimer = false;
					progressbar.setVisibility(View.GONE);
				} else {
					needStartTimer = true;
					if (!isDone) {
						progressbar.setVisibility(View.VISIBLE);
					}
				}
			}

			//关掉背景音乐
			if (MusicService.g() != null) {
				MusicService.g().pause();
			}

			// Ticks are one second apart, so 20 stalled ticks is about 20 seconds. The counter
			// restarts at 0, so a continuing stall toasts again after another 20.
			if (needStartTimer) {
				bufferingcount++;
				if (bufferingcount == 20) {
					bufferingcount = 0;
					progressbar.setVisibility(View.GONE);
					ToastUtil.showToast("当前直播已结束");
					isDone = true;
				}
			} else {
				// Any progress, or a stall during a user pause, clears both the end flag and the
				// stall count.
				isDone = false;
				bufferingcount = 0;
			}
			
			updatePlayPause(isPlay);
			LogUtil.onTest("mMediaPlayer.getTime:" + currentTime);
		}
		// Reschedules itself even when the player or spinner is null. The loop keeps running until
		// onDestroy removes the handler's messages.
		activity.getHandler().sendEmptyMessageDelayed(TYPE_UPDATE_TIME, 1000);
	}
	
	private void updatePlayPause(boolean isPlay) {
	}
	
	private void startVideoPlayback() {
		Log.v(TAG, "startVideoPlayback");
		// The surface is sized to the reported video dimensions before start. Removing pending
		// ticks before sending a new one keeps only one tick chain running.
		holder.setFixedSize(mVideoWidth, mVideoHeight);
	    mMediaPlayer.start();
	    activity.getHandler().removeMessages(TYPE_UPDATE_TIME);
	    activity.getHandler().sendEmptyMessage(TYPE_UPDATE_TIME);
	}
	
	private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
        	// Release runs on the network thread, so mMediaPlayer is still non-null when this
        	// method returns and becomes null later.
        	ZozoHandlerThreadFactory.getNetworkThread().post(new Runnable() {
				@Override
				public void run() {
					mMediaPlayer.release();
			        mMediaPlayer = null;
				}
			});
        }
    }
	
	private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.onTest("onPrepared called");
		 mIsVideoReadyToBePlayed = true;
         // Playback waits here if the video size has not arrived yet; onVideoSizeChanged makes the
         // same check.
         if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
             startVideoPlayback();
         }
	}

	@Override
	public void onClick(View v) {
		// The base class handles shared clicks first; this switch adds the surface-specific ones.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_surface:
			showPlayBtn();
			break;
		case R.id.play_pause_btn:
			if (mMediaPlayer != null) {
				updatePlayPause();
			}
			break;
		case R.id.switch_btn:
			if (mMediaPlayer != null && show_image != null) {
			if (show_image.getVisibility() == View.VISIBLE) {
				// switchStatus records the choice: 2 when the image is hidden, 1 when it is shown.
				switchStatus = 2;
				show_image.setVisibility(View.INVISIBLE);
			} else {
				switchStatus = 1;
				show_image.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
	private void updatePlayPause() {
		// Any pending auto-hide is cancelled, and a fresh one is scheduled 1500 ms after the
		// toggle so the button stays visible after a tap.
		activity.getHandler().removeMessages(TYPE_HIDE_PLAY);
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				isPaused = true;
				play_pause_btn.setImageResource(R.drawable.selector_radio_ic_play);
			} else {
				mMediaPlayer.start();
				isPaused = false;
				play_pause_btn.setImageResource(R.drawable.selector_radio_ic_pause);
			}
			activity.getHandler().sendEmptyMessageDelayed(TYPE_HIDE_PLAY, 1500);
		}
	}
	
	//正在播放时，显示暂停键
	//暂停时，显示播放键
	private void showPlayBtn() {
		if (mMediaPlayer != null) {
			activity.getHandler().removeMessages(TYPE_HIDE_PLAY);
			// A tap on the surface hides a visible button at once. Otherwise it shows the button
			// with the icon matching the current state and hides it again after 1.5 s.
			if (play_pause_btn.getVisibility() == View.VISIBLE) {
				play_pause_btn.setVisibility(View.GONE);
			} else {
				if (mMediaPlayer.isPlaying()) {
					play_pause_btn.setImageResource(R.drawable.selector_radio_ic_pause);
				} else {
					play_pause_btn.setImageResource(R.drawable.selector_radio_ic_play);
				}
				play_pause_btn.setVisibility(View.VISIBLE);
				activity.getHandler().sendEmptyMessageDelayed(TYPE_HIDE_PLAY, 1500);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (this) {
			isSurfaceCreate = true;
			notifyAll();
			// Only acts while a show is live. An existing player is reattached to the new surface,
			// for example after onPause detached it; otherwise a new player is built.
			if (GetLiveInfoService.g().isNowLive()) {
				LogUtil.onTest("surface 起来了");
				if (mMediaPlayer != null) {
					if (holder != null) {
						mMediaPlayer.setDisplay(holder);
					}
				} else {
					playVideo();
				}
			}
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		synchronized (this) {
			isSurfaceCreate = false;
			notifyAll();
		}
	}

	/**
	 * 初始化视频播放
	 */
	private void playVideo() {
		if (progressbar != null) {
			progressbar.setVisibility(View.VISIBLE);
		}
		
		// Clears the size and readiness flags so the new player must report both again before
		// playback starts.
		doCleanUp();
		
		path = "http://live.3gv.ifeng.com/zixun.m3u8";
		path = "http://203.0.113.1:8134/hls-live/livepkgr/_definst_/liveevent/livestream.m3u8";
		path = GetLiveInfoService.g().getLiveUrl();
		if (path == "") {
			Toast.makeText(activity,
					"Please edit MediaPlayerDemo_Video Activity, "
							+ "and set the path variable to your media file URL.",
					Toast.LENGTH_LONG).show();

		} else if (holder == null) {
			LogUtil.onTest("holder 为空");
		} else {
			// If setDataSource throws any of the four caught exceptions, the new player is
			// released and nothing is prepared.
			boolean hasSource = false;
			try {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDataSource(path);
				hasSource = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!hasSource) {
				mMediaPlayer.release();
				mMediaPlayer = null;
				return;
			}
			mMediaPlayer.setDisplay(holder);
			// prepareAsync returns at once, and onPrepared fires later. The handlers are
			// registered on this same player right after.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			// Routes the volume keys to the music stream while this activity is in front.
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		LogUtil.onTest("onBufferingUpdate:" + percent);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.v(TAG, "onVideoSizeChanged called");
        // A zero dimension is ignored and the size flag stays false, so this call cannot start
        // playback.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;
        // The valid size is passed to onViewSizeGet before the playback check.
        onViewSizeGet(width, height);
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
	}

	public void onPause() {
		if (mMediaPlayer != null) {
			// Only detaches the display; a later surfaceCreated reattaches the surface to the same
			// player.
			mMediaPlayer.setDisplay(null);
		}
	}
	
	public void onDestroy() {
		// A null token removes every callback and message, which stops the tick loop and any
		// pending auto-hide before the player is released.
		activity.getHandler().removeCallbacksAndMessages(null);
		releaseMediaPlayer();
		doCleanUp();
	}
}
