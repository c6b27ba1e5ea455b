/*
 * Plays a list of ProgramInfo items through one MediaPlayer, reachable statically through g() once
 * onCreate has run, or through the binder. play() copies the list and index, then startPlay
 * resolves the current item and hands its URL to playAudio. playAudio prefers a locally cached
 * file, otherwise prefixes relative paths with a server base, resets the player, prepares it
 * asynchronously and starts it in onPrepared. A static Handler ticks once a second and calls
 * updateTime, which posts an UpdateTimeEvent on EventBus while the player is prepared. Completion
 * advances to the next item, wrapping to the first, and an error restarts the same item.
 */
package com.jalvinor.radio.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.jalvinor.radio.entity.ProgramInfo;
import com.jalvinor.radio.event.BufferEvent;
import com.jalvinor.radio.event.ExitAppEvent;
import com.jalvinor.radio.event.PlayEvent;
import com.jalvinor.radio.event.UpdateTimeEvent;
import com.jalvinor.radio.widget.SearchView;
import com.peltenia.base.app.App;
import com.peltenia.base.event.CommonEvent;
import com.peltenia.base.utils.LogUtil;
import com.peltenia.base.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service {

    /**
     * Message code for the once-a-second progress tick run by mHandler.
     */
    public static final int MSG_CURRENT_TIME = 11;
    private static MusicService musicService;
    private MediaPlayer mMediaPlayer;
    SearchView mSearchView;
    private MyBinder myBinder = new MyBinder();
    /**
     * The service's own copy of the list: play clears and refills it, so the caller's list can
     * change afterwards without effect.
     */
    List<ProgramInfo> playList = new ArrayList<ProgramInfo>();
    public int currentIndex = 0;
    /**
     * When true, playAudio reloads the player even if the resolved path equals the one already
     * loaded.
     */
    public boolean forcePlay = false;
    /**
     * Path last given to setDataSource; release empties it, and start refuses to play while it is
     * empty.
     */
    private String currentMusic = "";
    /**
     * True from onPrepared until the next release; updateTime only queries the player in that
     * window.
     */
    boolean isPrepared = false;
    /**
     * Set only by tryPause, so tryResume restarts only a player that tryPause itself paused.
     */
    private boolean needReplay = false;

    public static MusicService g() {
        return musicService;
    }

    public class MyBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    /**
     * Null or empty lists are ignored. forcePlay follows the size change: an old list of 3
     * replaced by one of 5 forces a reload, while a new list of 3 lets an already loaded identical
     * path keep playing untouched. The index is not range-checked; an index past the end makes
     * startPlay do nothing.
     */
    public void play(List<ProgramInfo> playList, int current) {
        if (playList == null || playList.size() == 0) {
            return;
        }
        if (playList.size() != this.playList.size()) {
            forcePlay = true;
        } else {
            forcePlay = false;
        }
        this.playList.clear();
        this.playList.addAll(playList);
        this.currentIndex = current;
        startPlay();
    }

    /**
     * Items with an empty URL are skipped silently, with no toast.
     */
    private void startPlay() {
        ProgramInfo info = getCurrentProgramInfo();
        if (info != null && !TextUtils.isEmpty(info.ProgramUrl)) {
            playAudio(info.ProgramUrl);
        }
    }
    ProgramInfo currentProgramInfo;
    ProgramInfo newestProgramInfo;

    public ProgramInfo getNewestProgramInfo() {
        return newestProgramInfo;
    }

    /**
     * Besides returning the item, this stores it in currentProgramInfo and newestProgramInfo.
     * playAudio writes islocal into currentProgramInfo, so it relies on this having run first, as
     * it does in startPlay.
     */
    public ProgramInfo getCurrentProgramInfo() {
        ProgramInfo ret = null;
        if (playList != null && playList.size() != 0 && currentIndex < playList.size()) {
            currentProgramInfo = playList.get(currentIndex);
            newestProgramInfo = currentProgramInfo;
            ret = currentProgramInfo;
        }
        return ret;
    }

    /**
     * Duration and position are in milliseconds.
     */
    public void updateTime() {
        if (mMediaPlayer != null && isPrepared) {
            final int totalTime = mMediaPlayer.getDuration();
            final int nowTime = mMediaPlayer.getCurrentPosition();
            final boolean isPlay = mMediaPlayer.isPlaying();

            UpdateTimeEvent updateTimeEvent = new UpdateTimeEvent();
            updateTimeEvent.totalTime = totalTime;
            updateTimeEvent.nowTime = nowTime;
            updateTimeEvent.isPlay = isPlay;
            updateTimeEvent.programInfo = currentProgramInfo;
            EventBus.getDefault().post(updateTimeEvent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMediaPlayer = new MediaPlayer();
        // A partial wake lock keeps the CPU running during playback with the screen off.
        mMediaPlayer.setWakeMode(this.getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        EventBus.getDefault().register(this);
        musicService = this;
    }

    public boolean playAudio(String path) {
        boolean isSuc = false;

        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast("播放失败");
        } else {
            boolean isLocal = false;
            // A cached copy replaces the path, and isLocal later skips queuing a download.
            if (DownLoadService.g().isLocalCached(path)) {
                isLocal = true;
                path = DownLoadService.g().getCachePath(path);
            } else {
                isLocal = false;
                // Paths that start with neither http nor file are treated as server-relative:
                // "/a/b.mp3" becomes the base from the system property yuevoice.server followed by
                // "/yuevoice/a/b.mp3".
                if (!path.startsWith("http") && !path.startsWith("file")) {
                    path = System.getProperty("yuevoice.server", "http://203.0.113.1") + "/yuevoice" + path;
                }
            }
            currentProgramInfo.islocal = isLocal;

            // The same resolved path counts as success without touching the player, so asking
            // again for the playing item does not restart it.
            if (currentMusic.endsWith(path) && !forcePlay) {
                isSuc = true;
            } else {
                try {
                    // The reset returns the player to the idle state that setDataSource needs.
                    release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.currentMusic = path;

                isSuc = false;
                try {
                    mMediaPlayer.setDataSource(path);
                    // prepareAsync returns at once and playback starts in onPrepared; an exception
                    // from either call leaves isSuc false and shows a failure toast.
                    mMediaPlayer.prepareAsync();
                    isSuc = true;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!isSuc) {
                    ToastUtil.showToast("播放失败");
                } else {
                    // Removing before sending keeps a single chain of ticks running.
                    mHandler.removeMessages(MSG_CURRENT_TIME);
                    mHandler.sendEmptyMessage(MSG_CURRENT_TIME);
                    mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {
                            EventBus.getDefault().post(new BufferEvent(percent, currentProgramInfo));
                        }
                    });
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playNextSong();
                        }
                    });
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // On error the player is reset and the same item is started again;
                            // returning true keeps the player from also calling onCompletion.
                            release();
                            replay();
                            return true;
                        }
                    });
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Set before start so the next tick reports times.
                            isPrepared = true;
                            mMediaPlayer.start();
                        }
                    });
                    // Remote items are queued with DownLoadService, so a later play can find them
                    // cached.
                    if (!isLocal) {
                        DownLoadService.g().download(currentProgramInfo);
                    }
                }
            }
        }
        return isSuc;
    }

    /**
     * release has already emptied currentMusic, so the same path is loaded again instead of being
     * skipped.
     */
    protected void replay() {
        startPlay();
    }

    /**
     * The list wraps around: with 3 items at index 2, the next item is index 0. With one item it
     * replays index 0, and an empty list only shows a toast.
     */
    protected void playNextSong() {
        if (playList != null && currentIndex + 1 < playList.size()) {
            currentIndex++;
            startPlay();
        } else if (playList.size() > 0) {
            currentIndex = 0;
            startPlay();
        } else {
            ToastUtil.showToast("已经是最后一首了");
        }
    }

    /**
     * There is no wrap backwards: at index 0 only a toast is shown.
     */
    protected void playLastSong() {
        if (currentIndex <= 0) {
            ToastUtil.showToast("没有上一首了");
        } else {
            currentIndex--;
            startPlay();
        }
    }

    public void onEventMainThread(PlayEvent ev) {

    }

    public void onEvent(CommonEvent ev) {
        if (ev != null && ev.type == CommonEvent.TYPE_EXIT) {
            release();
        }
    }

    /**
     * Clearing all handler messages also stops the progress ticks until the next successful
     * playAudio.
     */
    private void release() {
        isPrepared = false;
        mHandler.removeCallbacksAndMessages(null);
        mMediaPlayer.reset();
        // The reset player has no source, so the same one asked for again is loaded anew.
        currentMusic = "";
    }

    /**
     * Unregistering first keeps events from arriving during teardown. Nulling the player
     * afterwards turns isPlaying, pause, start and seekTo into no-ops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        release();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    public boolean isPlaying() {
        return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Resumes the loaded source; after release the path is empty and a toast is shown instead.
     */
    public void start() {
        if (mMediaPlayer != null) {
            if (TextUtils.isEmpty(currentMusic)) {
                ToastUtil.showToast("播放地址无效");
            } else {
                mMediaPlayer.start();
            }
        }
    }

    /**
     * progress is a position in milliseconds.
     */
    public void seekTo(int progress) {
        if (mMediaPlayer != null) {
            LogUtil.onTest("seek" + progress);
            mMediaPlayer.seekTo(progress);
        }
    }

    public void onEventMainThread(ExitAppEvent ev) {
        release();
    }

    public void next() {
        playNextSong();
    }


    public void last() {
        playLastSong();
    }

    public void tryPause() {
        if (isPlaying()) {
            needReplay = true;
            pause();
        }
    }

    public void tryResume() {
        if (needReplay) {
            needReplay = false;
            start();
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that loads the class. Each tick
     * reaches the service through App and then reschedules itself 1000 ms later, even when no
     * service is found, until release removes the messages.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CURRENT_TIME:
                    if (App.getInstance().getMusicService() != null) {
                        App.getInstance().getMusicService().updateTime();
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_CURRENT_TIME, 1000);
                    break;
            }
        }
    };

}
