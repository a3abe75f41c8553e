/*
 * Plays one audio item of a course and lets the listener move through every item of that course.
 * onCreate reads the course, the chosen item and its position from the intent extras, and initSelf
 * flattens the chapters into playList and wires the player buttons, which act through
 * MediaPlayerHelper. Next, previous, list picks and the broadcast receiver change index and call
 * doPlay, which marks the chosen item, finds its row on the course list screen and passes it to
 * mOnListenItemClickListener, which highlights the row and calls play. The isFavor flag is shared
 * by both favor click handlers, play and the Favor interface methods.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ListenItemAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.service.MediaPlayerService;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.Favor;
import com.fenlanix.hahaertong.utils.ListenHistoryUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.FilterListenDingShiDialog;
import com.fenlanix.hahaertong.widget.FilterListenStudyDialog;
import com.fenlanix.hahaertong.widget.ListenDownLoaderDangeDialog;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;
import com.fenlanix.hahaertong.widget.MediaPlayerWrapper;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Favor so other code can read isFavor or set it, and setting it also redraws the favor
 * icon.
 */
public class ListenPalyUI extends Activity implements Favor {
    Activity context;
    ListenBean bean;
    /**
     * Item now shown or played; doPlay compares playList entries with it by reference to decide
     * whether only to resume playback.
     */
    ListenItemBean currentBean;
    boolean isFavor;
    /**
     * Intent extras, kept because the item listener reads the "jixun" entry again on every pick.
     */
    Bundle data;
    MedeaPlayerView ui;
    FilterListenStudyDialog dialog;
    /**
     * Position of currentBean in playList, starting from the "index" extra, which getInt reads as
     * 0 when it is missing.
     */
    int index = 0;
    /**
     * Items of all chapters in chapter order, filled once by initSelf.
     */
    List<ListenItemBean> playList = new ArrayList<>();

    TextView txt_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_paly_activity);

        // From API 19 the status bar is made translucent so the layout can extend under it.
        if (Build.VERSION.SDK_INT >= 19) {//représente API 19
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // From API 21 the translucent flag is swapped for a transparent bar that the window draws
        // itself, while the layout flags keep content laid out behind the status bar.
        if (Build.VERSION.SDK_INT >= 21) { //representing API 21
            Window window = getWindow();

            //Clear the translucent status flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //Lay out the content behind the status bar
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //last setting status bar color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }


        RelativeLayout lrl_top = (RelativeLayout) findViewById(R.id.lrl_top);
        // The header is 68dp when content runs behind the status bar and 48dp otherwise, so the
        // extra 20dp leaves room under the status bar.
        if (Build.VERSION.SDK_INT >= 19) {//représente API 19

            RelativeLayout.LayoutParams rl_layoutParams = (RelativeLayout.LayoutParams)
                    lrl_top.getLayoutParams();
            rl_layoutParams.height = Constants.dip2px(this, 68);
            lrl_top.setLayoutParams(rl_layoutParams);

        } else{
            RelativeLayout.LayoutParams rl_layoutParams = (RelativeLayout.LayoutParams)
                    lrl_top.getLayoutParams();
            rl_layoutParams.height = Constants.dip2px(this, 48);
            lrl_top.setLayoutParams(rl_layoutParams);
        }
        context=this;
        CommonUtil.back(context);
        // The starting intent must carry extras holding the item, the course and a non-null
        // "jixun" string, or the reads below throw; "download" falls back to an empty string.
        data=getIntent().getExtras();
        currentBean= (ListenItemBean) data.getSerializable("listenitenbean");
        bean= (ListenBean) data.getSerializable("listenbean");
        download=data.getString("download","");
         index = data.getInt("index");
        //setValue
        txt_name= (TextView) findViewById(R.id.title);

        txt_name.setText("-"+currentBean.getItemName()+"-");
        ((TextView) findViewById(R.id.courseName)).setText(bean.getCourseName());

        final ImageView view= (ImageView) findViewById(R.id.img_tu);
        ImageLoader.getInstance().displayImage(bean.getDefaultImage(),view);

         // The loop button icon follows the static play mode held by MediaPlayerService: all loop,
         // single loop, and any other value shows the random icon.
         ui = new MedeaPlayerView(getWindow().getDecorView(),context,false);
        if(MediaPlayerService.playModel==MediaPlayerWrapper.ALL_LOOP)
            ui.loopButton.setBackgroundResource(R.drawable.player_2shunxu);
        else if(MediaPlayerService.playModel==MediaPlayerWrapper.SING_LOOP)
            ui.loopButton.setBackgroundResource(R.drawable.player_2danqu);
        else
            ui.loopButton.setBackgroundResource(R.drawable.player_2suiji);
        // initSelf fills playList and registers the next-item receiver, so it must run before any
        // next, previous or list action.
        initSelf();
        //动画效果
        boolean isPlay=PreferencesUtil.getPlay(context,"isplay");

        boolean b= PreferencesUtil.getPlay(context,"isbabyplay");

        if(isPlay){
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.xuanzhuan);
            // A linear interpolator keeps the rotation at a constant speed instead of easing in
            // and out.
            LinearInterpolator lin = new LinearInterpolator(); //新建一个插值器
            operatingAnim.setInterpolator(lin); //把插值器放置动画里

            view.startAnimation(operatingAnim);
            ui.playButton.setBackgroundResource(R.drawable.player_1zhanting);

        } else{
            view.clearAnimation();
            ui.playButton.setBackgroundResource(R.drawable.player_1bofang);
        }
        // Playback starts only when "jixun" is empty or the "isbabyplay" flag is set, and that
        // flag is cleared first so it applies once; otherwise current playback is left running and
        // only the favor state is loaded here.
        if(data.getString("jixun").equals("")||b)
        {
            PreferencesUtil.savePlay(context,"isbabyplay",false);
            play(currentBean);
        }else{
            // A stored favor value for this item id overrides the default false.
            if(PreferencesUtil.getContains(context,currentBean.getItemId())){
                isFavor=PreferencesUtil.getFovar(context,currentBean.getItemId());
            }
            CommonUtil.favorIcons(context,isFavor,R.id.favor);
            findViewById(R.id.favor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    boolean isLogin=AuthenticationContext.isAuthenticated();
                    // Users who are not logged in are sent to ShouJiUI and nothing is requested.
                    if(!isLogin){
                        HistoryActivityStack.setLoginBack(null);
                        GOTO.execute(context, ShouJiUI.class);
                        return;
                    }else{
                        final String userId = AuthenticationContext.getUserAuthentication().getUserId();
                        // The same request is sent whether the item is favored or not, and the
                        // local flag is flipped only when the server answers.
                        String baseUrl="http://api.example/index.php?app=course&act=add_course_item&item_id="+currentBean.getItemId()+"&user_id="+userId;
                        OkHttpUtils.get(baseUrl)
                                .tag(this)
                                .execute(new BeanCallBack<String>() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        if(isFavor){
                                            isFavor=false;
                                            CommonUtil.favorIcons(context,isFavor,R.id.favor);
                                            PreferencesUtil.saveFovar(context,currentBean.getItemId(),isFavor);
                                        }else{
                                            isFavor=true;
                                            CommonUtil.favorIcons(context,isFavor,R.id.favor);
                                            PreferencesUtil.saveFovar(context,currentBean.getItemId(),isFavor);
                                        }
                                        try {
                                            // The response is JSON whose "data" string is shown as
                                            // a toast; a parse failure is only logged, after the
                                            // flag has already been toggled.
                                            JSONObject j = new JSONObject(s);
                                            ToastUtil.show(context,j.getString("data"),Toast.LENGTH_SHORT);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Copying the flag onto the playList entry lets play pick
                                        // it up later through item.getFavor().
                                        playList.get(index).setFavor(isFavor);
                                    }
                                });


                    }
                }
            });
        }

        findViewById(R.id.img_xiazai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only the current item is marked selected and passed to the download dialog, as a
               // one-element list.
               List<ListenItemBean> selectBeans=new ArrayList<ListenItemBean>();
               currentBean.setSelected(true);
               selectBeans.add(currentBean);
                new ListenDownLoaderDangeDialog(context,selectBeans,bean).show();
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the course name and description with a course page URL built from the
                // course id and an image URL built from the course image path.
                ShareUtil.share(context, bean.getCourseName(), bean.getDescription(),
                        "http://api.example/course/" + bean.getCourseId(),
                        "http://api.example/" + bean.getImage(), null);
            }
        });
    }

    /**
     * Loads the favor state, reports a view, saves the current item, its index and the course
     * through PreferencesUtil, rebinds the favor button, starts playback and records history;
     * every call shown here sets currentBean to item first.
     */
    public void play(final ListenItemBean item) {
        isFavor=item.getFavor();
        if(PreferencesUtil.getContains(context,currentBean.getItemId())){
            isFavor=PreferencesUtil.getFovar(context,currentBean.getItemId());
        }
        // A view count request whose answer is ignored, since onSuccess is empty.
        String baseUrl="http://api.example/index.php?app=course&act=views&item_id="+item.getItemId();
        OkHttpUtils.get(baseUrl)
                .tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }
                });
        PreferencesUtil.saveListenItemBean(context,currentBean);
        PreferencesUtil.saveindex(context,index);
        PreferencesUtil.saveListenBean(context,bean);
        CommonUtil.favorIcons(context,isFavor,R.id.favor);
        findViewById(R.id.favor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                boolean isLogin=AuthenticationContext.isAuthenticated();
                if(!isLogin){
                    HistoryActivityStack.setLoginBack(null);
                    GOTO.execute(context, ShouJiUI.class);
                    return;
                }else{
                    final String userId = AuthenticationContext.getUserAuthentication().getUserId();
                    // Same toggle as the one set up in onCreate, but the new state is stored under
                    // item's id.
                    String baseUrl="http://api.example/index.php?app=course&act=add_course_item&item_id="+currentBean.getItemId()+"&user_id="+userId;
                    OkHttpUtils.get(baseUrl)
                            .tag(this)
                            .execute(new BeanCallBack<String>() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    if(isFavor){
                                        isFavor=false;
                                        CommonUtil.favorIcons(context,isFavor,R.id.favor);

                                        PreferencesUtil.saveFovar(context,item.getItemId(),isFavor);
                                    }else{
                                        isFavor=true;
                                        CommonUtil.favorIcons(context,isFavor,R.id.favor);
                                        PreferencesUtil.saveFovar(context,item.getItemId(),isFavor);
                                    }
                                    try {
                                        JSONObject j = new JSONObject(s);
                                        ToastUtil.show(context,j.getString("data"),Toast.LENGTH_SHORT);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    playList.get(index).setFavor(isFavor);
                                }
                            });


                }
            }
        });
        ui.title.setText("-"+currentBean.getItemName()+"-");

        // A null type counts as audio; local items play from their local path and others from the
        // remote file path. Video shows a toast and closes the screen, and any other type starts
        // nothing.
        if (item.getType() == null|| item.getType().equals("audio")) {
            if(item.isLocal()){
                MediaPlayerHelper.start(this,item.getLocalPath());
            }else
                MediaPlayerHelper.start(this,item.getFilePath());

        } else if (item.getType().equals("video")) {
            ToastUtil.show(context,"暂不支持视频播放！",Toast.LENGTH_LONG);
            finish();
        }
        // History is saved for every type, even after the video branch has called finish.
        ListenHistoryUtil.save(context,bean,item);
    }

    public void onNext() {
        // In random mode index is first set to a random position and then moved on by one below,
        // so the next item is random; playList must not be empty here, because nextInt needs a
        // positive bound.
        if (MediaPlayerService.playModel == MediaPlayerWrapper.SUIJI_LOOP) {
            index = (new Random()).nextInt(playList.size());
        }
        if (playList != null && index < playList.size()) {
            // Moves forward and wraps, so with 5 items index 4 becomes 0 and index 2 becomes 3.
            index = ((index + 1) >= playList.size()) ? 0 : index + 1;
            doPlay();
        }
    }

    public void onShang(){
        // Random mode picks a random position before stepping back, just as onNext does.
        if(MediaPlayerService.playModel==MediaPlayerWrapper.SUIJI_LOOP){
            index=(new Random()).nextInt(playList.size());
        }
        if(playList!=null&&index<playList.size()){
            // Steps back and wraps: with 5 items index 0 becomes 5 - 1 = 4, and index 3 becomes 2.
            index=((index-1)<0?playList.size():index)-1;
            doPlay();
        }
    }
    public void initSelf() {
        //初始化歌曲列表
        if(bean.getChapters()!=null){
            for(ListenChapterBean chapter:bean.getChapters()){
                if(chapter.getItems()!=null){
                    for(ListenItemBean beann:chapter.getItems()){
                        playList.add(beann);
                    }
                }
            }
        }
        // The flattened list is also stored as JSON under "playlist" through PreferencesUtil.
        String result=new Gson().toJson(playList, new TypeToken<List<ListenItemBean>>(){}.getType());
        PreferencesUtil.saveString(context,"playlist",result,"bean");
        MediaPlayerHelper.init(context,ui);
        // The receiver lets a broadcast move playback to the next item through onNext.
        MediaPlayerHelper.onNextReceiver(context,new OnNextReceiver());
        ui.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path="";
                // With no current item, doPlay starts playList[index]; otherwise the button
                // toggles play and pause on the current item's local or remote path.
                if(currentBean==null){
                    doPlay();
                }else{
                    if(currentBean.isLocal()){
                        path=currentBean.getLocalPath();
                    }else{
                        path=currentBean.getFilePath();
                    }
                    MediaPlayerHelper.playOrPause(context,path);
                }

            }
        });
       findViewById(R.id.list_listen).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               showFilter(bean, currentBean, new FilterListenStudyDialog.OnFilterStudyTypeClickListener() {
                   @Override
                   public void onClick(ListenItemBean stype) {
                       // The picked item's position in playList becomes index before doPlay runs.
                       index=playList.indexOf(stype);
                       doPlay();
                   }
               });
           }
       });

        findViewById(R.id.img_dingshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDingShiFilter(new FilterListenDingShiDialog.OnFilterStudyDingShiClickListener() {
                    @Override
                    public void onClick(String time) {
                        // The chosen option text is shown in a toast and then handed to
                        // MediaPlayerHelper.dingshi.
                        ToastUtil.show(context,"你已经设置"+time+"播放",Toast.LENGTH_LONG);
                        MediaPlayerHelper.dingshi(ListenPalyUI.this,time);
                    }
                });
            }
        });
        findViewById(R.id.img_shangqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onShang();
            }
        });
        findViewById(R.id.img_xiaqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();

            }
        });
        //循环
        ui.loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerHelper.setPlayModel(context);
            }
        });
    }

    /**
     * Handles broadcasts whose int extra "ACTION" is 296 by moving to the next item; any other
     * value, or a missing extra read as -1, is ignored.
     */
    class OnNextReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int ACTION=intent.getIntExtra("ACTION",-1);
            switch (ACTION){
                case 296:
                    onNext();
                    break;
            }
        }
    }

    /**
     * Does nothing when index is outside playList.
     */
    public void doPlay() {
        if(playList!=null&&index<playList.size()){

            ListenItemBean bean1=playList.get(index);
            // Picking the item already current only resumes audio and does nothing for video,
            // without replaying or touching the list highlight.
            if(bean1==currentBean){
                if(bean1.getType() == null||bean1.getType().equals("audio")){
                    MediaPlayerHelper.play(context);
                }else if (bean1.getType().equals("video")) {

                }
                return;
            }
            // The playing flag moves from the old item to the new one before the row lookup.
            if(currentBean!=null) currentBean.setPlaying(false);
            currentBean=bean1;
            currentBean.setPlaying(true);
            View currentItem=null;
            // The row view is looked up by item id tag in the static chapter view of the download
            // screen or the study screen, and may be null when no matching row or view exists.
            if(download.equals("是")){
                currentItem=ListenDownloadStudyUI.downchatpers.findViewWithTag(currentBean.getItemId());
            }else{
                if( ListenStudyUI.chatpers!=null)
                    currentItem=ListenStudyUI.chatpers.findViewWithTag(currentBean.getItemId());
            }
            mOnListenItemClickListener.onItemClick(currentBean,currentItem);
        }

    }
    public void showFilter(ListenBean bean,ListenItemBean currentBean,FilterListenStudyDialog.OnFilterStudyTypeClickListener listener){
        // The dialog is kept in a field so the item listener can dismiss it after a pick.
        dialog=new FilterListenStudyDialog(context,R.layout.filter_listensttdy_dialog,bean,currentBean,listener);
        dialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // zidongbofang is called with false while this screen is shown and with true once it is
        // destroyed.
        MediaPlayerHelper.zidongbofang(context,false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerHelper.zidongbofang(context,true);
    }

    FilterListenDingShiDialog dingshidialog;
    //定时停止选项弹窗
    public void showDingShiFilter(FilterListenDingShiDialog.OnFilterStudyDingShiClickListener listener){
        // These labels are passed back unchanged as the time string the timer listener receives.
        ArrayList<String> dingshilist=new ArrayList<String>();
        dingshilist.add("10分钟后停止");
        dingshilist.add("20分钟后停止");
        dingshilist.add("30分钟后停止");
        dingshilist.add("60分钟后停止");
        dingshilist.add("90分钟后停止");

        dingshidialog=new FilterListenDingShiDialog(context,R.layout.filter_listensttdy_dialog,dingshilist,listener);
        dingshidialog.show();
    }
    /**
     * Unless "jixun" is "2", moves the highlight from the previous row, which returns to dark text
     * and hides its indicator, to the new row, which gets orange text and a visible indicator. The
     * static currentItem of the matching screen remembers the highlighted row. It then dismisses
     * the list dialog and plays the item.
     */
    ListenItemAdapter.OnListenItemClickListener mOnListenItemClickListener=new ListenItemAdapter.OnListenItemClickListener() {
        @Override
        public void onItemClick(ListenItemBean item,View view) {
            if(!data.getString("jixun").equals("2")){
                if(download.equals("是")){//表示从下载过来的
                    if(ListenDownloadStudyUI.currentItem!=null){
                        TextView currentTitle = (TextView) ListenDownloadStudyUI.currentItem.findViewById(R.id.itemName);
                        currentTitle.setTextColor(Color.parseColor("#222222"));
                        ListenDownloadStudyUI.currentItem.findViewById(R.id.bofangview).setVisibility(View.GONE);
                    }
                    if(view!=null) {
                        ListenDownloadStudyUI.currentItem=view;
                        View playView =view.findViewById(R.id.bofangview);
                        playView.setVisibility(View.VISIBLE);
                        TextView title = ((TextView) view.findViewById(R.id.itemName));
                        title.setTextColor(Color.parseColor("#ff6e40"));
                    }
                }
                else{
                    if(ListenStudyUI.currentItem!=null){
                        TextView currentTitle = (TextView) ListenStudyUI.currentItem.findViewById(R.id.itemName);
                        currentTitle.setTextColor(Color.parseColor("#222222"));
                        ListenStudyUI.currentItem.findViewById(R.id.bofangview).setVisibility(View.GONE);
                    }
                    if(view!=null) {
                        ListenStudyUI.currentItem=view;
                        View playView =view.findViewById(R.id.bofangview);
                        playView.setVisibility(View.VISIBLE);
                        TextView title = ((TextView) view.findViewById(R.id.itemName));
                        title.setTextColor(Color.parseColor("#ff6e40"));
                    }
                }

            }
            if(dialog!=null){
                dialog.dismiss();
            }
            // When reached from doPlay, currentBean already equals item, so the title shows the
            // new item.
            txt_name.setText("-"+currentBean.getItemName()+"-");
            // indexOf keeps index in step with items chosen outside this screen's own navigation.
            index=playList.indexOf(item);

                currentBean = item;
            play(currentBean);
        }
        @Override
        public void onClose() {
            MediaPlayerHelper.stop(context);
        }
        };
    /**
     * Empty unless the "download" extra was set; "是" makes doPlay and the item listener use the
     * download screen's views.
     */
    String download="";


    @Override
    public boolean isFavor() {
        return  isFavor;
    }

    @Override
    public void setFavor(boolean favor) {
        isFavor=favor;
        // Uses favorIconpaly, not the favorIcons call that the click handlers use.
        CommonUtil.favorIconpaly(context,favor,R.id.favor);
    }


}
