/*
 * Wraps a single MediaPlayer for audio playback and keeps a seek bar and the time labels of a
 * MedeaPlayerView in step with it. init resets the player and prepares the path asynchronously.
 * onPrepared then starts a once-per-second timer, starts playback and registers the completion
 * listener. The timer posts to handleProgress while audio plays and the seek bar is not pressed.
 * On completion the play mode decides between replaying the track and asking the OnPlayerPrepared
 * callback for the next one; dragging the seek bar seeks the player when the touch ends.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

// 媒体播放器
public class MediaPlayerWrapper implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * The three mode values 0, 1 and 2 are cycled by setPlayModel; only SING_LOOP changes
     * completion behaviour here.
     */
    public static int SING_LOOP = 0;// 单曲循环
    public static int ALL_LOOP = 1;// 全部循环
    public static int SUIJI_LOOP = 2;// 随机播放
    private MediaPlayer player;
    private OnPlayerPrepared mOnPlayerPrepared;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private final SeekBar seekbar;
    private boolean isChanging = false;
    int playModel = ALL_LOOP;
    private Activity context;
    /**
     * Records whether play was called last; onPrepared starts playback automatically only while it
     * is false.
     */
    public boolean isPlay = false;
    private MedeaPlayerView ui;

    // 构造器
    public MediaPlayerWrapper(Activity context,
                              SeekBar seekBar, MedeaPlayerView ui) {
        super();
        // Creates the player, which must exist before the listeners below are attached.
        getMediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        this.seekbar = seekBar;
        seekbar.setOnSeekBarChangeListener(new MySeekbar());
        this.context = context;
        this.ui = ui;
    }

    // 获取当前播放器
    public synchronized MediaPlayer getMediaPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);// 整个声音设置为音频播放类型
        }
        return player;
    }

    // 循环方式
    public int getPlayModel() {
        return playModel;
    }

    // 设置播放模式
    public int setPlayModel() {
        if (playModel == SING_LOOP) {// 单曲
            playModel = ALL_LOOP;
        } else if (playModel == ALL_LOOP) {// 全部循环
            playModel = SUIJI_LOOP;
        } else if (playModel == SUIJI_LOOP) {// 随机循环
            playModel = SING_LOOP;
        }

        ui.setPlayModel(playModel);
        return playModel;
    }

    /**
     * Last position and duration in milliseconds, read by handleProgress.
     */
    int position = 0;
    int duration = 0;

    /**
     * Returns the player to the idle state so that setDataSource can be called again; any error
     * becomes a toast and isPlay stays false.
     */
    public void reset() {
        isPlay = false;

        try {
            player.reset();
            seekbar.setProgress(0);
            ui.newtime.setText("00:00");
            seekbar.setSecondaryProgress(0);
        } catch (Throwable error) {
            ToastUtil.show(context, "程序异常", Toast.LENGTH_LONG);
        }
    }

    // 播放对象
    public synchronized void init(String path) {
        reset();
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            ToastUtil.show(context, "程序异常！", Toast.LENGTH_LONG);
        }
    }

    // 禁止播放
    public void release() {
        isPlay = false;

        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }

            if (mTimer != null) {
                mTimer.cancel();
            }

            if (player != null) {
                player.release();
            }
        } catch (Throwable e) {
        }
    }

    // 是否播放
    public void playOrPause() {
        if (isPlay) {
            pause();
        } else {
            play();
        }
    }

    // 播放
    public void play() {
        // The seek bar's max is set only while its progress is zero, so its scale is the track
        // length in milliseconds.
        if (ui.seekbar.getProgress() == 0) {
            ui.seekbar.setMax(player.getDuration());
        }

        ui.zongtime.setText(formatTime(player.getDuration()));
        isPlay = true;
        ui.notify(MedeaPlayerView.PLAY);
        player.start();
    }

    // 暂停
    public void pause() {
        ui.notify(MedeaPlayerView.PAUSE);
        isPlay = false;
        player.pause();
    }

    // 停止
    public void stop() {
        ui.notify(MedeaPlayerView.PAUSE);
        isPlay = false;
        player.stop();
    }

    // handle进度信息
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            position = player.getCurrentPosition();
            duration = player.getDuration();

            if (duration > 0) {
                seekbar.setProgress(position);
                ui.zongtime.setText((formatTime(player.getDuration())));
                ui.newtime.setText(formatTime(position));
                seekbar.setMax(player.getDuration());
            }
        }
    };

    // 播放界面
    public void onPrepared(MediaPlayer player) {
        if (mOnPlayerPrepared != null)
            mOnPlayerPrepared.onPrepared();

        if (mTimer == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {

                    try {
                        if (MediaPlayerWrapper.this.player.isPlaying()) {
                            // Skips the update while the bar is pressed, so the user's drag is not
                            // overwritten.
                            if (seekbar.isPressed()) {
                                return;
                            }
                            handleProgress.sendEmptyMessage(0);
                        }
                    } catch (Throwable e) {
                        ToastUtil.show(context, "程序出问题了", Toast.LENGTH_LONG);
                    }

                    if (isChanging) {
                        return;
                    }
                }
            };
            // Runs with no delay and then every 1000 ms.
            mTimer.schedule(mTimerTask, 0, 1000);
        }

        if (!isPlay) {
            play();
        }
        this.player.setOnCompletionListener(this);

    }

    public void onCompletion(MediaPlayer player) {
        // SING_LOOP seeks to the start and plays again. Every other mode, random included, leaves
        // the choice of the next track to the callback.
        if (playModel == SING_LOOP) {
            this.player.seekTo(0);
            play();
        } else {
            ui.notify(MedeaPlayerView.PAUSE);
            if (mOnPlayerPrepared != null)
                mOnPlayerPrepared.onNext();
        }
    }

    public interface OnPlayerPrepared {
        public void onPrepared();

        public void onNext();
    }

    /**
     * Scales the buffered percentage to the seek bar's max. For example, a max of 200000 ms at 25
     * percent gives 50000; widening to long keeps max times percent from overflowing int.
     */
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (percent > 0) {
            seekbar.setSecondaryProgress((int) ((long) seekbar.getMax() * percent / 100));
        }
    }

    /**
     * Converts milliseconds to zero-padded "mm:ss", or "hh:mm:ss" once there is an hour. For
     * example, 65000 gives "01:05" and 3725000 gives "01:02:05".
     */
    public String formatTime(long intTime) {
        intTime = intTime / 1000;
        String hour = "" + intTime / 3600;
        String min = "" + (intTime % 3600) / 60;
        String second = "" + (intTime % 3600) % 60;
        // convert h,m,s to 'H:m:s' respectively
        if (hour.length() < 2) {
            hour = "0" + hour;
        }
        if (min.length() < 2) {
            min = "0" + min;
        }
        if (second.length() < 2) {
            second = "0" + second;
        }
        // 禁止显示小时 0
        if (hour.equals("00")) {
            hour = "";
        } else {
            hour = hour + ":";
        }

        return (hour + min + ":" + second);
    }

    // 时间进度
    class MySeekbar implements SeekBar.OnSeekBarChangeListener {

        /**
         * Also fires for the timer's own setProgress calls, so the current-time label follows
         * playback as well as drags.
         */
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            ui.newtime.setText(formatTime(progress));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            isChanging = true;
        }

        /**
         * Seeks only when the touch ends, so dragging does not seek on every step.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {

            long time = seekBar.getProgress();
            player.seekTo((int) time);
            isChanging = false;
            ui.newtime.setText(formatTime(time));
        }

    }

}
