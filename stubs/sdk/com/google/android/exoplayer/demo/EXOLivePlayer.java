// Stand-in for the ExoPlayer demo live player (not served): hands everything on to the app's own SysLivePlayer.
package com.google.android.exoplayer.demo;

import android.os.Message;

import com.jalvinor.radio.activity.LiveActivity;
import com.jalvinor.radio.activity.SysLivePlayer;

public class EXOLivePlayer {
	private final SysLivePlayer player;

	public EXOLivePlayer(LiveActivity activity) {
		player = new SysLivePlayer(activity);
	}

	public void onHandleMessage(Message msg) {
		player.onHandleMessage(msg);
	}

	/** SysLivePlayer resumes through its surface callback. */
	public void onResume() {
	}

	public void onPause() {
		player.onPause();
	}

	public void onDestroy() {
		player.onDestroy();
	}
}
