/*
 * An Android service that plays one audio URL at a time with a single MediaPlayer, controlled by
 * broadcasts carrying MEDIAPLAYERSERVICE_ACTION and an integer "ACTION" extra. A static
 * MedeaPlayerView handed in through loadUI receives the seek bar, time labels, cover rotation and
 * play/pause state, so loadUI has to run before any command that touches the UI. start resets the
 * player, prepares the URL asynchronously and starts a one-second timer whose ticks go through a
 * handler that refreshes progress and checks the sleep timer. When a track ends, playModel and
 * iszidongbofang decide whether to repeat it, load another item from a playlist kept in
 * preferences, or broadcast STATE_NEXT on MEDIAPLAYER_ACTION.
 */
package com.fenlanix.hahaertong.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description 音频播放的服务
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * True while the user drags the seek bar; timer ticks are skipped so the handler does not
     * overwrite the dragged position.
     */
    private boolean isChanging = false;
    /**
     * Highest buffering percent seen for the current source; reset() sets it back to 0 so the
     * secondary progress only grows within one track.
     */
    public int bufferingProgress = 0;
    /**
     * Also decides whether onPrepared attaches the completion listener.
     */
    boolean istuchu = true; // 退出时置为false，准备完成后不再自动播放
    public static final String MEDIAPLAYER_ACTION = "com.fenlanix.hahaertong.MEDIAPLAYER_ACTION";
    public static final String MEDIAPLAYERSERVICE_ACTION = "com.fenlanix.hahaertong.MEDIASERVICE_ACTION";
    public static final int STATE_INIT = 0x120;
    public static final int STATE_START = 0x121;
    public static final int STATE_PLAY = 0x122;
    public static final int STATE_PLAYORPAUSE = 0x123;
    public static final int STATE_PAUSE = 0x124;
    public static final int STATE_STOP = 0x125;
    public static final int STATE_RELEASE = 0x127;
    public static final int STATE_SETMODEL = 0x126;
    public static final int STATE_NEXT = 0x128;
    public static final int STATE_JIXU = 0x129;

    public static final int DINGSHI = 0x130;//定时
    public static final int BOFANG = 0x131;//播放

    /**
     * setPlayModel cycles these as 2 -> 1 -> 0 -> 2; playModel is static, so the mode is shared by
     * every instance of the service.
     */
    public static int ALL_LOOP = 1;// 列表循环
    public static int SING_LOOP = 0;// 单曲循环
    public static int SUIJI_LOOP = 2;// 随机循环
    public static int playModel = MediaPlayerService.ALL_LOOP;
    /**
     * Most UI calls below dereference this without a null check; only img_tu is checked.
     */
    private static MedeaPlayerView ui;
    boolean isPlay = false;
    MediaPlayer mediaPlayer;
    /**
     * Set by the DINGSHI command; while true, each timer tick adds one second to dingshitime.
     */
    boolean isDingShi = false;
    /**
     * Set by the BOFANG command; on completion it chooses between advancing through the stored
     * playlist here and broadcasting STATE_NEXT.
     */
    boolean iszidongbofang = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 33 the registration passes RECEIVER_NOT_EXPORTED, so the receiver does not
        // accept broadcasts from other apps.
        MediaPlayerSercieReceiver msr = new MediaPlayerSercieReceiver();
        IntentFilter f = new IntentFilter();
        f.addAction(MEDIAPLAYERSERVICE_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(msr, f, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(msr, f);
        }

        // No completion listener is set here; onPrepared adds it once the first source is ready.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);

    }

    public static void loadUI(MedeaPlayerView u) {
        ui = u;
    }

    /**
     * Needs loadUI to have supplied the view first, because ui is dereferenced directly.
     */
    public void init() {
        ui.seekbar.setOnSeekBarChangeListener(new MySeekbar());
    }

    /*
     * start play
     */
    public synchronized void start(String url) {
        // release() nulls the player, so a later start rebuilds it with the same listeners.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
        }
        // Puts the player back in the idle state that setDataSource requires; any failure of
        // setDataSource or prepareAsync below is silently ignored.
        reset();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
        }

        // The timer is created only once and reused by later calls to start until release cancels
        // it and clears both fields.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    if (isChanging) {
                        return;
                    }
                    // The counter advances on every tick not skipped by isChanging, whether or not
                    // audio is playing.
                    if (isDingShi) {
                        dingshitime = dingshitime + 1;
                    }
                    try {
                        // The timer runs on a background thread, so UI work is posted to
                        // handleProgress; any throwable here, such as one from a released player,
                        // tears everything down through release().
                        if (mediaPlayer.isPlaying() && !ui.seekbar.isPressed()) {
                            handleProgress.sendEmptyMessage(0);
                        }
                    } catch (Throwable e) {
                        release();
                    }
                }
            };
            // First tick at once, then every 1000 ms.
            mTimer.schedule(mTimerTask, 0, 1000);

        }

    }

    /**
     * Stops only when the tick count equals time exactly; "10分钟后停止" passes 600, so playback stops
     * on the handler run that sees dingshitime at 600, and the flag and counter are cleared for
     * the next timer.
     */
    public void dingshistart(int time) {
        if (dingshitime == time) {
            isDingShi = false;
            ui.seekbar.setProgress(0);
            ui.newtime.setText("00:00");
            dingshitime = 0;
            stop();
        }
    }

    int dingshitime = 0;
    String dingshi = "";

    public void reset() {
        isPlay = false;
        bufferingProgress = 0;
        try {
            mediaPlayer.reset();
            ui.seekbar.setProgress(0);
            ui.newtime.setText("00:00");
        } catch (Throwable e) {

        }
    }

    /*
     * play or pause
     */
    public void playOrPause() {
        if (isPlay) {
            pause();
        } else {
            play();
        }
    }

    /*
     * play
     */
    public void play() {
        // The rotation animation is loaded on each call, and the "isplay" preference records the
        // new state for other code to read.
        Animation am = AnimationUtils.loadAnimation(this, R.anim.xuanzhuan);
        am.setInterpolator(new LinearInterpolator());
        if (ui.img_tu != null)
            ui.img_tu.startAnimation(am);
        isPlay = true;
        ui.notify(MedeaPlayerView.PLAY);
        mediaPlayer.start();
        PreferencesUtil.savePlay(this, "isplay", true);
    }

    /*
     * pause
     */
    public void pause() {
        if (ui.img_tu != null)
            ui.img_tu.clearAnimation();
        ui.notify(MedeaPlayerView.PAUSE);
        isPlay = false;
        mediaPlayer.pause();
        PreferencesUtil.savePlay(this, "isplay", false);
    }

    /*
     * stop
     */
    public void stop() {
        // Unlike release, this keeps the player object and the progress timer.
        if (ui.img_tu != null)
            ui.img_tu.clearAnimation();
        ui.notify(MedeaPlayerView.PAUSE);
        isPlay = false;
        if (mediaPlayer != null)
            mediaPlayer.stop();
        PreferencesUtil.savePlay(this, "isplay", false);
    }

    /*
     * release
     */
    public void release() {
        // The timer is cancelled before the player is released so no tick runs against a null
        // player; each step has its own try so one failure does not skip the rest.
        PreferencesUtil.savePlay(this, "isplay", false);
        isPlay = false;

        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        } catch (Throwable e) {
        }
        try {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Throwable e) {
        }
        try {
            if (mediaPlayer != null) {
                ui.seekbar.setSecondaryProgress(0);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable e) {
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; all control goes through the broadcast receiver.
        return null;
    }

    public class MediaPlayerSercieReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the extra yields -1, which matches no case and is ignored.
            int action = intent.getIntExtra("ACTION", -1);
            switch (action) {
                case STATE_INIT:
                    init();
                    break;
                case STATE_START:
                    istuchu = true;
                    String url = intent.getStringExtra("url");
                    start(url);
                    break;
                case STATE_PLAY:
                    play();
                    break;
                case STATE_PLAYORPAUSE:
                    // "isResumeplay" is a one-shot flag: it is cleared first, then the URL from
                    // the intent is started instead of toggling.
                    if (PreferencesUtil.getPlay(context, "isResumeplay")) {
                        PreferencesUtil.savePlay(context, "isResumeplay", false);
                        start(intent.getStringExtra("url"));
                    } else {
                        playOrPause();
                    }
                    break;
                case STATE_PAUSE:
                    pause();
                    break;
                case STATE_STOP:
                    // With "tuchu" true, istuchu is cleared so a later onPrepared does not
                    // autoplay.
                    if (intent.getBooleanExtra("tuchu", false)) {
                        istuchu = false;
                    }
                    stop();
                    break;
                case STATE_RELEASE:
                    release();
                    break;
                case STATE_SETMODEL:
                    setPlayModel();
                    break;
                case BOFANG:
                    iszidongbofang = intent.getBooleanExtra("bofang", false);
                    break;
                // Clearing the counter makes the sleep timer count from this command; the label
                // text selects the length in the handler.
                case DINGSHI:
                    isDingShi = true;
                    dingshitime = 0;
                    dingshi = intent.getStringExtra("dingshi");
                    break;
                case STATE_JIXU:
                    play();
                    break;
            }
        }
    }

    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getDuration can be unknown or very short before the source is ready, so the seek bar
            // is updated only for durations above one second.
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            if (duration - 1000 > 0) {
                ui.seekbar.setProgress(position);
                ui.zongtime.setText(formatTime(mediaPlayer.getDuration()));
                ui.newtime.setText(formatTime(position));
                // The max is set in milliseconds, so seek bar progress and seekTo share that unit.
                ui.seekbar.setMax(mediaPlayer.getDuration());
            }
            // Each label maps minutes to seconds, e.g. 30 minutes gives 60 * 30 = 1800 ticks; any
            // other text never stops playback.
            if (dingshi.equals("10分钟后停止")) {
                dingshistart(60 * 10);
            }
            if (dingshi.equals("20分钟后停止")) {
                dingshistart(60 * 20);
            }
            if (dingshi.equals("30分钟后停止")) {
                dingshistart(60 * 30);
            }
            if (dingshi.equals("60分钟后停止")) {
                dingshistart(60 * 60);
            }
            if (dingshi.equals("90分钟后停止")) {
                dingshistart(60 * 90);
            }
        }
    };

    class MySeekbar implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
            ui.newtime.setText(formatTime(progress));
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            isChanging = true;
        }

        /**
         * A paused track is resumed first, then the player jumps to the bar's position in
         * milliseconds.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!isPlay) {
                play();
            }
            long progress = seekBar.getProgress();
            mediaPlayer.seekTo((int) progress);

            isChanging = false;
            ui.newtime.setText(formatTime(progress));
        }
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Fires after each prepareAsync, both from start and from the playlist advance in
     * onCompletion.
     */
    @Override
    public void onPrepared(MediaPlayer arg0) {
        if (istuchu) {
            if (!isPlay) {
                play();
            }
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // SING_LOOP rewinds the same source and plays it again.
        if (playModel == SING_LOOP) {
            mediaPlayer.seekTo(0);
            play();

        } else {
            if (iszidongbofang) {
                ui.notify(MedeaPlayerView.PAUSE);
                isPlay = false;
                Gson gson = new Gson();
                // The playlist is stored as JSON under "playlist"; the current index comes from
                // preferences too.
                List<ListenItemBean> idlist = gson.fromJson(PreferencesUtil.getString(this, "playlist", "bean"),
                        new TypeToken<List<ListenItemBean>>() {
                        }.getType());
                int index = PreferencesUtil.getindex(this);
                // Random mode may pick the same index again; list mode wraps, e.g. size 3 with
                // index 2 gives 3, which becomes 0.
                if (playModel == SUIJI_LOOP) {
                    Random c = new Random();
                    index = c.nextInt(idlist.size());
                } else {
                    index++;
                    if (index >= idlist.size())
                        index = 0;
                }

                String url = idlist.get(index).getFilePath();
                try {
                    // stop and reset bring the player to idle before the new source; prepareAsync
                    // then leads to onPrepared, which starts playback.
                    stop();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    Log.d("hint", "can't jump next music");
                    e.printStackTrace();
                }
                // The chosen item and index are saved even when preparing the new source threw.
                PreferencesUtil.saveListenItemBean(this, idlist.get(index));
                PreferencesUtil.saveindex(this, index);
            } else {
                ui.notify(MedeaPlayerView.PAUSE);
                isPlay = false;
                Intent intent = new Intent();
                intent.putExtra("ACTION", STATE_NEXT);
                intent.setAction(MEDIAPLAYER_ACTION);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Returns the new mode after pushing it to the view.
     */
    public int setPlayModel() {
        if (playModel == SUIJI_LOOP) {
            playModel = ALL_LOOP;
        } else if (playModel == ALL_LOOP) {
            playModel = SING_LOOP;
        } else {
            playModel = SUIJI_LOOP;
        }
        ui.setPlayModel(playModel);
        return playModel;

    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
        if (bufferingProgress > this.bufferingProgress) {
            this.bufferingProgress = bufferingProgress;
            // Percent becomes a seek bar position; with max 200000 and 50 percent, 200000 * 50 /
            // 100 = 100000, and the long cast keeps the product from overflowing int.
            ui.seekbar.setSecondaryProgress((int) ((long) ui.seekbar.getMax() * bufferingProgress / 100));
        }
    }

    /**
     * Each part is padded to two digits; 3725000 ms gives 3725 s, hour "01", rest 125, min "02",
     * sec "05", so "01:02:05", while 65000 ms gives "01:05".
     */
    public String formatTime(long time) {
        long totalSec = time / 1000;
        String hour = totalSec / 3600 + "";
        long rest = totalSec % 3600;
        String min = rest / 60 + "";
        String sec = rest % 60 + "";
        if (hour.length() < 2) {
            hour = "0" + hour;
        }
        if (min.length() < 2) {
            min = "0" + min;
        }
        if (sec.length() < 2) {
            sec = "0" + sec;
        }
        // the hour part is only shown when it is not zero
        return (!hour.equals("00") ? hour + ":" : "") + min + ":" + sec;
    }
}
