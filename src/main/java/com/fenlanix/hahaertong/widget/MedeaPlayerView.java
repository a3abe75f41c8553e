/*
 * Binds the controls of a player layout and updates the play button and the loop-mode icon.
 * Callers pass a state code to notify(), which posts it to a Handler. handleMessage then runs
 * play, onLoading or pause on the looper the Handler was bound to when this object was built. The
 * isRecord flag, fixed at construction, chooses between two sets of play-button images.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.R;

// 播放按钮view
public class MedeaPlayerView {

    /**
     * These are state codes for notify(). 1 and -1 match the handleMessage cases, while 0
     * (loading) has no constant.
     */
    public static int PLAY = 1;
    public static int PAUSE = -1;
    public ImageButton playButton;
    public ImageView loopButton;// 循环方式按钮
    public TextView title;// 声音标题
    public SeekBar seekbar;
    public ImageView img_tu;
    public TextView zongtime;// 总时间
    public TextView newtime;// 当前已播放时间
    public ImageView favor;// 收藏按钮
    Context context;

    /**
     * When true, play and pause use the recording images instead of the player images.
     */
    public boolean isRecord = false;// 是否是录音播放

    public MedeaPlayerView(View view, Context context) {
        // Defaults to the non-recording images.
        this(view, context, false);
    }

    public MedeaPlayerView(View view, Context context, boolean isRecord) {
        super();
        this.context = context;
        this.isRecord = isRecord;
        // Any ID missing from the given layout leaves its field null, and only loopButton is
        // checked for null before use.
        playButton = (ImageButton) view.findViewById(R.id.playerPlay);
        loopButton = (ImageView) view.findViewById(R.id.loop);
        title = (TextView) view.findViewById(R.id.title);
        seekbar = (SeekBar) view.findViewById(R.id.progress);
        img_tu = (ImageView) view.findViewById(R.id.img_tu);
        zongtime = (TextView) view.findViewById(R.id.zongtime);
        newtime = (TextView) view.findViewById(R.id.newtime);
        favor = (ImageView) view.findViewById(R.id.favor);
    }

    public void setPlayModel(int playModel) {
        if (loopButton == null) {
            return;
        }

        // Any mode other than ALL_LOOP or SING_LOOP falls to the random-play icon and toast.
        if (playModel == MediaPlayerWrapper.ALL_LOOP) {
            loopButton.setBackgroundResource(R.drawable.player_2shunxu);
            ToastUtil.show(context, "顺序播放", Toast.LENGTH_SHORT);
        } else if (playModel == MediaPlayerWrapper.SING_LOOP) {
            loopButton.setBackgroundResource(R.drawable.player_2danqu);
            ToastUtil.show(context, "单曲播放", Toast.LENGTH_SHORT);
        } else {
            loopButton.setBackgroundResource(R.drawable.player_2suiji);
            ToastUtil.show(context, "随机播放", Toast.LENGTH_SHORT);
        }
    }

    // handle界面消息
    Handler handleProgress = new Handler() {

        public void handleMessage(Message msg) {
            // Codes other than 1, 0 and -1 are ignored.
            switch (msg.what) {
                case 1:
                    play();
                    break;
                case 0:
                    onLoading();
                    break;
                case -1:
                    pause();
                    break;
            }
        }

    };

    /**
     * For example, notify(PLAY) sends what=1, so play() runs later when the Handler takes the
     * message. The synchronized lock covers only building and posting the message.
     */
    public synchronized void notify(int msg) {
        Message ms = new Message();
        ms.what = msg;
        handleProgress.sendMessage(ms);
    }

    /**
     * Loading only shows the button and keeps its current image.
     */
    private void onLoading() {
        playButton.setVisibility(View.VISIBLE);
    }

    // 播放中界面
    private void play() {
        playButton.setVisibility(View.VISIBLE);
        if (isRecord) {
            playButton.setBackgroundResource(R.drawable.zhanting);
        } else {
            playButton.setBackgroundResource(R.drawable.player_1zhanting);
        }
    }

    // 停止界面
    private void pause() {
        // Unlike play(), this does not change the button's visibility.
        if (isRecord) {
            playButton
                    .setBackgroundResource(com.hq.adsdk.maindafa.R.drawable.abc_cab_background_top_mtrl_alpha);
        } else {
            playButton.setBackgroundResource(R.drawable.player_1bofang);
        }
    }
}
