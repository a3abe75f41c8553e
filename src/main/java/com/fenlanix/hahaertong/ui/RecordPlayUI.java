/*
 * Shows one recorded clip: it fetches the record and its list of flower givers, fills a header
 * with the uploader's avatar, name, counters and like state, plays the audio, and pages in
 * comments through the inherited list loader. Control runs onCreate, then loadData, and its JSON
 * callback parses into bean and kudoList before calling init, so every view binding waits for the
 * network reply. Any playback flagged in preferences as running is paused while this screen plays
 * and resumed in onDestroy. send posts a like, and RecordCommentModel posts comments, calling
 * refresh on success.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.FlowerBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.RecordCommentBean;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;
import com.fenlanix.hahaertong.widget.MediaPlayerWrapper;
import com.fenlanix.hahaertong.widget.RecordCommentModel;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音播放
 */
public class RecordPlayUI extends PageLoaderActivity {
    /**
     * Parsed record; null until the loadData callback fills it, so init, send and getUrl must only
     * run after that reply.
     */
    RecordDataBean bean;
    ImageView img_zan;
    /**
     * Set to this activity in onCreate and used wherever a Context or layout inflater is needed,
     * including inside adapters and callbacks.
     */
    Activity context;
    TextView txt_zan;
    ListView listView;
    View headerView;
    /**
     * Users who gave flowers, parsed from the "flowers" array; it feeds KudoAdapter and decides
     * whether the header stays in the list.
     */
    List<FlowerBean> kudoList;
    MediaPlayerWrapper player;
    MedeaPlayerView ui;
    RecordCommentModel mRecordCommentModel;

    Bundle data;
    /**
     * Whether other playback was running on entry, read from preferences in init; onDestroy
     * resumes it only when true.
     */
    boolean isplay = false;


    /**
     * Binds the parsed record to the screen; it dereferences bean and data, so it is called from
     * the loadData callback and not from onCreate.
     */
    @Override
    public void init() {
        final ImageView headerIcon = (ImageView) findViewById(R.id.headerIcon);
        TextView itemName = (TextView) findViewById(R.id.itemName);
        TextView title = (TextView) findViewById(R.id.txt_title);
        TextView play = (TextView) findViewById(R.id.shouting);
        txt_zan = (TextView) findViewById(R.id.txt_zan);
        TextView comment = (TextView) findViewById(R.id.pinlun);
        LinearLayout share = (LinearLayout) findViewById(R.id.share);

        // The flower grid lives in the list header; with no givers the header added in onCreate is
        // removed rather than shown empty.
        if (kudoList != null && kudoList.size() > 0) {
            GridView gridView = (GridView) findViewById(R.id.senders);
            gridView.setAdapter(new KudoAdapter());
        } else {
            listView.removeHeaderView(headerView);
        }

        // Large avatar URL for the uploader, also reused as the share image below.
        final String faceUrl = CommonUtil.get_face(bean.getUserId(), "big");
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.touxiangmoren)
                .showImageOnFail(R.drawable.touxiangmoren)
                .showImageOnLoading(R.drawable.touxiangmoren)
                .cacheInMemory(false).cacheOnDisk(false)
                .build();
        ImageLoader.getInstance().displayImage(faceUrl, headerIcon, options);
        itemName.setText(bean.getUsername());
        title.setText(bean.getItemName());
        play.setText(bean.getPlays() + "");
        comment.setText(bean.getComments());
        txt_zan.setText(bean.getKudos() + "");
        // Extras saved by loadData; a "like" value of exactly "1" means the current user already
        // liked this record.
        Bundle extras = data;

       String like= extras.getString("like");
        img_zan = (ImageView) findViewById(R.id.img_zan);
        if(like!=null&&like.equals("1")){
            img_zan.setBackgroundResource(R.drawable.zan_l);
        }else{
            img_zan.setBackgroundResource(R.drawable.zan_a);
        }

        // If the preference says something is playing, it is paused so it does not overlap this
        // clip, and the flag is written back as true so it still reads as playing.
        isplay= PreferencesUtil.getPlay(this,"isplay");
        if(isplay){
             MediaPlayerHelper.pause(this);
            PreferencesUtil.savePlay(this,"isplay",true);
        }
        // 初始化视图部件
        ui = new MedeaPlayerView(getWindow().getDecorView(), this, true);
        // Wires the seek bar and player view to the clip at the record's file path; the wrapper
        // drives the play button through playOrPause.
        player = new MediaPlayerWrapper(context, (SeekBar) findViewById(R.id.progress), ui);
        player.init(bean.getFilePath());

        ui.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.playOrPause();
            }

        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.trackCustomEvent(context, "detailsShareID", "录音详情分享");
                ShareUtil.share(context, bean.getItemName(), "我在#哈哈儿童#里听到个很赞的录音，赶快去听下~", "http://app.example/record/" + bean.getRecordId(), faceUrl, null);
            }
        });
        findViewById(R.id.zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });

        // Comment composer bound to this record; after a post succeeds it calls refresh to reload
        // the comment list.
        mRecordCommentModel = new RecordCommentModel(this, bean, new RecordCommentModel.PostComplete() {
            @Override
            public void onSuccess() {
                refresh();
            }
        });

        // getUrl builds its URL from bean's record id, so the inherited loader only gets a valid
        // URL because bean is set by now.
        super.init(true);

        // Empty-state text for the comment list, built after super.init.
        nodataView = new TextView(context);
        nodataView.setPadding(20, 20, 20, 20);
        ((TextView) (nodataView)).setTextColor(Color.parseColor("#999999"));
        ((TextView) (nodataView)).setText("给个评论吧!");

        // 只能回复别人的，不能回复自己
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (list.size() == 0) return;
                // List positions include header rows, so subtracting getHeaderViewsCount maps a
                // tap to a comment index; taps on the header or out of range fall out at the next
                // check.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= list.size()) return;
                RecordCommentBean item = (RecordCommentBean) list.get(index);

                // Only a logged-in user's own comments are skipped; a guest may pick any comment
                // as the reply target.
                if (AuthenticationContext.isAuthenticated()) {
                    String userId = AuthenticationContext.getUserAuthentication().getUserId();
                    if (item.getUserId().equals(userId)) return;
                }
                mRecordCommentModel.setParent(item);
            }
        });
    }

    /**
     * Grid adapter over kudoList showing each giver's medium avatar; recycled cells are reused and
     * only the image is rebound.
     */
    public class KudoAdapter extends BaseAdapter {

        public int getCount() {
            return kudoList.size();
        }

        public Object getItem(int position) {
            return kudoList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FlowerBean item = kudoList.get(position);

            // A recycled cell is reused as is; inflation happens only when the grid has none to
            // offer.
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.record_play_kudos, null);
            }

            ImageView headerIcon = (ImageView) convertView.findViewById(R.id.headerIcon);
            final String faceUrl = CommonUtil.get_face(item.getUserId(), "middle");

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.touxiangmoren)
                    .showImageOnFail(R.drawable.touxiangmoren)
                    .showImageOnLoading(R.drawable.touxiangmoren)
                    .cacheInMemory(false).cacheOnDisk(false)
                    .build();
            ImageLoader.getInstance().displayImage(faceUrl, headerIcon, options);
            return convertView;
        }
    }

    /**
     * Comment rows over the inherited list, each bean cast to RecordCommentBean as returned by
     * getInstanceBean.
     */
    public class RecordCommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int pos) {
            return list.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            RecordCommentBean item = (RecordCommentBean) list.get(pos);

            if (view == null) {
                view = context.getLayoutInflater().inflate(R.layout.record_play_comments, null);
            }

            ImageView headerIcon = (ImageView) view.findViewById(R.id.headerIcon);
            TextView content = (TextView) view.findViewById(R.id.content);
            TextView userName = (TextView) view.findViewById(R.id.user_name);
            TextView addTime = (TextView) view.findViewById(R.id.addTime);

            final String faceUrl = CommonUtil.get_face(item.getUserId(), "middle");
            userName.setText(item.getUsername());
            addTime.setText(item.getAddTime());

            String showContent = null;

            // A reply is shown as "回复@" plus the target's name, a colon and the text; a null or
            // empty reply name shows the text alone.
            if (item.getReplyUserName() == null || item.getReplyUserName().equals("")) {
                showContent = item.getContent();
            } else {
                showContent = "回复@" + item.getReplyUserName() + ":" + item.getContent();
            }

            if(item.getReplyUserName() == null || item.getReplyUserName().equals("")){
                content.setText(showContent);
            }else{
                // 把回复人名字字体颜色改一下
                int nameLen = item.getReplyUserName().length();
                // The prefix "回复@" has three characters, so the name ends at 3 plus its length;
                // the span starts at 2 to color the "@" too. For name "Tom", index is 6 and span
                // [2, 6) colors "@Tom".
                int index=3+nameLen;
                SpannableStringBuilder spanText = new SpannableStringBuilder(showContent);
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5722")), 2, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setText(spanText);
            }

            // Unlike the header avatars, this call passes no options, so the loader's default
            // display options apply.
            ImageLoader.getInstance().displayImage(faceUrl, headerIcon);
            return view;
        }
    }


    /**
     * Sets up layout, status bar color, a tracking event and back handling, adds the flower header
     * to the list, then starts loading; the header must be added before the list gets an adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_play);
        StatusBarUtil.setColor(this, Color.parseColor("#180e8b"),1);
        context = this;
        StatService.trackCustomEvent(context, "babyPlayID", "宝贝秀详情播放");
        CommonUtil.back(context);

        listView = (ListView) findViewById(R.id.list);

        // Inflated with no parent; init removes it again when there are no flower givers.
        headerView = getLayoutInflater().inflate(R.layout.record_play_header, null);
        listView.addHeaderView(headerView);
        loadData();
    }

    /**
     * Stores the intent extras in data, then GETs the record by its "id" extra behind a progress
     * dialog; on error it only toasts and dismisses, so init never runs and bean stays null.
     */
    public void loadData() {
        data = getIntent().getExtras();
        String url = "http://app.example/index.php?app=record&act=get_json&id=" + data.getString("id");
        final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
        dialog.show();
        Http.get(context, url, new JsonDataInvoker() {

            @Override
            public void onError(Context context) {
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject data) throws JSONException {
                // The reply needs both "record" and "flowers"; a missing key throws JSONException
                // before init runs.
                JSONObject record = data.getJSONObject("record");//下面开始解析json数据
                bean = new RecordDataBean();
                bean.parseJson(record);

                JSONArray flowers = data.getJSONArray("flowers");
                kudoList = new ArrayList<FlowerBean>();
                int l = flowers.length();

                for (int i = 0; i < l; i++) {
                    JSONObject json = flowers.getJSONObject(i);
                    FlowerBean temp = new FlowerBean();
                    temp.parseJson(json);
                    kudoList.add(temp);
                }
                // Views are bound only once the bean and flower list are fully parsed.
                init();
                dialog.dismiss();
            }
        });
    }

    /**
     * Likes the record: a guest is sent to the login screen, a logged-in user posts the token
     * fields plus record_id.
     */
    public void send() {
        if (!AuthenticationContext.isAuthenticated()) {
            // Registers BabyActivity as the screen to return to after login.
            HistoryActivityStack.setLoginBack(BabyActivity.class);
            GOTO.execute(context, ShouJiUI.class, new Intent(), false);
        } else {
            // Starts from the token form fields of the logged-in user, so the request is tied to
            // that account.
            FormBody.Builder form = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            form.add("record_id", bean.getRecordId());

            final CustomProgressDialog cpdialog = new CustomProgressDialog(context);
            cpdialog.show();

            Http.post(context, "http://app.example/index.php?app=record&act=flower", form,
                    new JsonDataInvoker() {
                        @Override
                        public void onError(Context arg0) {
                            cpdialog.dismiss();
                            Toast.makeText(arg0, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void invoke(JSONObject o) throws JSONException {
                            cpdialog.dismiss();
                            // Only this exact status string counts as success; any other status
                            // text is shown to the user as is.
                            if (o.has("status") && o.getString("status").equals("点赞成功")) {
                                //如果服务器点赞成功，才把毛桃数加1
                                txt_zan.setText((bean.getKudos() + 1) + "");
                                img_zan.setBackgroundResource(R.drawable.zan_l);
                                // Uses the activity's data Bundle, since the callback's JSON
                                // parameter is named o; stores the "baby" extra under key
                                // "babyTab".
                                PreferencesUtil.saveString(context, "babyTab", "" + data.getString("baby"), "babyTab");
                                // Result code 112 with the original intent lets the caller see
                                // that a like was made.
                                setResult(112, getIntent());
                                Toast.makeText(context, "点赞成功！", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, o.getString("status"), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    /**
     * Releases the player first, then resumes the playback paused in init if it was running on
     * entry.
     */
    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        // isplay stays false when init never ran, so a failed load does not start playback.
        if(isplay){
            MediaPlayerHelper.play(this);
        }
        super.onDestroy();
    }

    @Override
    public JsonParser getInstanceBean() {
        return new RecordCommentBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        return new RecordCommentAdapter();
    }

    /**
     * Comment page URL keyed by the record id, so it depends on bean having been parsed.
     */
    @Override
    public String getUrl() {
        return "http://app.example/index.php?app=record&act=load_comment&id=" + bean.getRecordId();
    }

    @Override
    public ListView getListView() {
        return (ListView) findViewById(R.id.list);
    }

    /**
     * Both of these hooks return null for the inherited loader; this screen has no pull-to-refresh
     * view or top view.
     */
    @Override
    public SwipeRefreshLayout getRefreshView() {
        return null;//没有用到
    }

    @Override
    public View getTopview() {
        return null;//没有用到
    }
}
