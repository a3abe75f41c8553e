/*
 * Shows one audio course as a chapter list with a cover image, a play count, an episode count, a
 * resume button, a downloads dialog and a favourite toggle. onCreate wires the buttons and calls
 * loadData. loadData takes one of three sources: the local database when forced or offline, a
 * network JSON fetch, or a ListenBean passed in the intent. The database path goes through
 * loadLocalData and initSelf(true); the other two go through initSelf(false), which first runs
 * parseLocalData to mark downloaded items and collect the rest into downItems and downList.
 * initSelf then flattens every chapter into playList and binds the adapter, and item clicks open
 * ListenPalyUI with the item's position in playList.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ListenChapterAdapter;
import com.fenlanix.hahaertong.adapter.ListenItemAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.Favor;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.utils.ListenHistoryUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.ListenDownListDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频课程详细页面
 */
public class ListenStudyUI extends Activity implements Favor {
    /**
     * The activity itself, assigned at the start of onCreate and used for toasts, database access
     * and navigation.
     */
    Activity context;
    ListenChapterAdapter adapter;
    /**
     * The course on screen. It is null until a load path assigns it, yet the downloads button and
     * the favourite button both read it.
     */
    ListenBean bean;
    RelativeLayout txt_stop;
    // 当前选中上次播放的Item
    public static View currentItem;
    // 当前选中上次播放的ListenItemBean
    ListenItemBean currentBean;
    /**
     * Static, so it outlives this instance; it is assigned when initSelf binds the chapter
     * adapter.
     */
    public static ListView chatpers;
    /**
     * Items that have no local copy, keyed by itemId and filled only by parseLocalData; with a
     * duplicate itemId the later item replaces the earlier one.
     */
    Map<String, ListenItemBean> downItems;
    /**
     * The same items as downItems in visit order, duplicates kept; this list is what the downloads
     * dialog receives.
     */
    List<ListenItemBean> downList;
    /**
     * Favourite state, first taken from bean.isFavor() in initSelf and then changed only through
     * setFavor.
     */
    boolean isFavor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = ListenStudyUI.this;
        setContentView(R.layout.listenstudy);
        StatusBarUtil.setColor(ListenStudyUI.this, getResources().getColor(R.color.tongzhilan), 1);
        CommonUtil.back(context);
        txt_stop = (RelativeLayout) findViewById(R.id.txt_stop);
        // 点击播放
        txt_stop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An index of -1 means no play record is saved. Otherwise the player reopens with
                // the saved item, course and index; the three callers of ListenPalyUI pass "jixun"
                // as "2" here, "1" for a repeat click and "" for a new item.
                if (PreferencesUtil.getindex(context) != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("listenitenbean", PreferencesUtil.getListenItemBean(context));
                    intent.putExtra("listenbean", PreferencesUtil.getListenBean(context));
                    intent.putExtra("index", PreferencesUtil.getindex(context));
                    intent.putExtra("jixun", "2");
                    GOTO.execute(context, ListenPalyUI.class, intent);
                }else{
                    ToastUtil.show(context, "暂无播放记录!", 1);
                }
            }
        });
        findViewById(R.id.lrl_downloads).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Gets only the items without a local copy, together with the current course.
                new ListenDownListDialog(ListenStudyUI.this, downList, bean).show();
            }
        });
        // Runs after the listeners are set, so both download lists already exist, even if empty,
        // before any dialog can open.
        loadData();
    }

    /**
     * Reads the stored "isplay" flag on every resume, so the header follows playback state changed
     * by the player screen.
     */
    protected void onResume() {
        super.onResume();
        boolean play = PreferencesUtil.getPlay(this,"isplay");
        ImageView image = (ImageView) findViewById(R.id.img_sudty_play);
        if (play) {
            // While playing, the background image spins at a constant speed and the icon switches
            // to play_bofang. Otherwise the spin is cleared and play_zhanting is shown with 6px
            // left padding.
            Animation rotateAnimation = AnimationUtils.loadAnimation(
                    this, R.anim.xuanzhuan);
            //添加匀速转动
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // 设置空间播放的时候传入旋转动画效果
            findViewById(R.id.img_sudty_bg).startAnimation(
                    rotateAnimation);
            image.setImageResource(R.drawable.play_bofang);
            image.setPadding(0, 0, 0, 0);
        } else {
            findViewById(R.id.img_sudty_bg).clearAnimation();
            image.setImageResource(R.drawable.play_zhanting);
            image.setPadding(6, 0, 0, 0);
        }
    }

    /**
     * 加载本地数据
     */
    public void loadLocalData(ListenDataBean download) {
        // Builds a course purely from the stored listen_data row, with one made-up chapter (id
        // "1", sort order "1") that holds every downloaded item.
        this.bean = new ListenBean();
        bean.setCourseId(download.getCourseId());
        bean.setCourseName(download.getCourseName());
        bean.setDefaultImage(download.getDefaultImage());

        List<ListenChapterBean> chapters = new ArrayList<ListenChapterBean>();
        ListenChapterBean chapter = new ListenChapterBean();
        chapter.setChapterId("1");
        chapter.setSortOrder("1");
        chapter.setChapterName("本地课文");
        List<ListenItemDataBean> itemDataList = getLocalData(bean.getCourseId());
        // If the query yields null, the chapter keeps no item list; it is still added, and
        // initSelf skips a chapter whose items are null.
        if (itemDataList != null) {
            String path = Environment
                    .getExternalStorageDirectory() + "/";
            List<ListenItemBean> items = new ArrayList<ListenItemBean>();
            int index = 1;
            for (ListenItemDataBean itemData : itemDataList) {
                ListenItemBean item = new ListenItemBean();
                item.setLocal(true);
                item.setCourseId(itemData.getCourseId());
                // Stored paths are relative to the external storage root, so "a/b.mp3" becomes
                // root + "/a/b.mp3".
                item.setLocalPath(path+itemData.getFilePath());
                item.setItemId(itemData.getItemId());
                item.setItemName(itemData.getItemName());
                // Sort orders are renumbered in query order, which is newest add_time first; three
                // rows get "1", "2" and "3", with the newest as "1".
                item.setSortOrder(String.valueOf(index));
                items.add(item);
                index++;

            }
            chapter.setItems(items);
        }
        chapters.add(chapter);
        this.bean.setChapters(chapters);
        // Passing true skips parseLocalData, because every item here is already local, so downList
        // stays empty.
        initSelf(true);
    }

    public void disConnectDoExecute(String courseId) {
        // Single quotes in the id are doubled to keep the SQL literal intact; a null id becomes
        // the text "null" through String.valueOf.
        ListenDataBean download = (ListenDataBean) SQLiteClientFactory.getClient(context).queryForObject(
                "select "
                        + new ListenDataBean().toSelect() + " from listen_data where course_id='"
                        + String.valueOf(courseId).replace("'", "''") + "'",
                ListenDataBean.class);
        if (download != null) {
            loadLocalData(download);
        } else {
            ToastUtil.show(context, "网络连接不可用，请检查网络。", 1);
        }
    }

    public void loadData() {
        // Both lists are recreated on every load, so parseLocalData starts from empty collections.
        downItems = new HashMap<String, ListenItemBean>();
        downList = new ArrayList<ListenItemBean>();
        int connectedType = CommonUtil.getConnectedType(context);
        Bundle bundle = getIntent().getExtras();
        String id = bundle
                .getString("id");
        //本地缓存
        if (bundle.getString("bendi") != null)
            connectedType = -1;
        // Type -1 loads from the database, only types 0 and 1 go on to the network request, and
        // any other value shows a toast and stops.
        if (connectedType == -1) {
            disConnectDoExecute(id);
            return;
        } else if (connectedType != 1 && connectedType != 0) {
            ToastUtil.show(context, "网络连接不可用，请检查网络。", 1);
            return;
        }
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中",
                R.anim.hei_loading);
        dialog.show();
        SiteUrl.url();
        String url = "http://learn.example/index.php?app=course&act=listen&id=" + id;
        // The user id is appended only when someone is logged in.
        if (AuthenticationContext.isAuthenticated()) {
            url += "&userid=" + AuthenticationContext.getUserAuthentication().getUserId();
        }
        // Id "-1" means the course comes as a serialized "bean" extra instead of from the server;
        // initSelf's favourite click treats course id "-1" as one that cannot be unfavourited.
        if (!id.equals("-1")) {
            DataContext.getJson(context, url, 0, new JsonDataInvoker() {

                @Override
                public void onError(Context context) {
                    // On error the dialog is closed and nothing else changes, so on a first load
                    // bean stays null.
                    dialog.dismiss();
                }

                @Override
                public void invoke(JSONObject object) throws JSONException {
                    bean = new ListenBean();
                    bean.parseJson(object);
                    bean.toView(context);
                    ((TextView) findViewById(R.id.playernum)).setText(
                            "播放：" + bean.getViews() + "次");
                    // 集数
                    ((TextView) findViewById(R.id.txt_num)).setText("共" + bean.getCount());
                    // 将光标置于顶端
                    ScrollView sv = (ScrollView) findViewById(R.id.custScrollView);
                    // The jump and the smooth scroll both target the top.
                    sv.scrollTo(0, 0);
                    sv.smoothScrollTo(0, 0);
                    // Runs before the dialog is closed, so the list is bound while the loading
                    // indicator is still visible.
                    initSelf(false);
                    dialog.dismiss();
                }
            });
        } else {
            // This branch runs synchronously, so the progress dialog is shown and closed in the
            // same call.
            bean = (ListenBean) bundle
                    .getSerializable("bean");
            bean.toView(context);
            ((TextView) findViewById(R.id.playernum)).setText("播放：" + bean.getViews()
                    + "次");
            // 集数
            ((TextView) findViewById(R.id.txt_num)).setText("共" + bean.getCount()
                    + "");
            // 将光标置于顶端
            ScrollView sv = (ScrollView) findViewById(R.id.custScrollView);
            sv.scrollTo(0, 0);
            sv.smoothScrollTo(0, 0);
            initSelf(false);
            dialog.dismiss();
        }
    }

    /**
     * 获取本地缓存的课程信息
     */
    List<ListenItemDataBean> getLocalData(String couserId) {
        // Returns the course's downloaded items newest first; the result may be null or empty, and
        // callers check for both.
        ListenItemDataBean itemData = new ListenItemDataBean();
        List<ListenItemDataBean> dataList = SQLiteClientFactory
                .getClient(context)
                .queryForList(
                        "select "
                                + itemData.toSelect()
                                + " from listen_item_data where course_id='"
                                + String.valueOf(couserId).replace("'", "''") + "' order by add_time desc",
                        ListenItemDataBean.class);
        return dataList;
    }

    void parseLocalData(ListenBean currentBean) {
        // Local rows are matched to server items by itemId. If the server gives items A, B and C
        // and only B is stored, B is marked local with its full path and downList becomes [A, C].
        List<ListenItemDataBean> locals = getLocalData(currentBean.getCourseId());
        String path = Environment
                .getExternalStorageDirectory() + "/";
        if (currentBean.getChapters() != null)
            for (ListenChapterBean chapter : currentBean.getChapters()) {
                if (chapter.getItems() == null)
                    continue;
                for (ListenItemBean listenItem : chapter.getItems()) {
                    // Video items are left out of both matching and the download lists.
                    if ("video".equals(listenItem.getType())) {
                        continue;
                    }
                    // With no local rows at all, every non-video item goes straight into the
                    // download lists.
                    if (locals == null || locals.size() == 0) {
                        downItems.put(listenItem.getItemId(), listenItem);
                        downList.add(listenItem);
                        continue;
                    }
                    boolean have = false;
                    // Linear search, so the work is the number of items times the number of local
                    // rows; the first match wins.
                    for (ListenItemDataBean local : locals) {
                        if (local.getItemId().equals(
                                listenItem.getItemId())) {
                            have = true;
                            listenItem.setLocal(true);
                            listenItem.setLocalPath(path
                                    + local.getFilePath());
                            break;
                        }
                    }
                    if (!have) {
                        downItems
                                .put(listenItem.getItemId(), listenItem);
                        downList.add(listenItem);
                    }
                }
            }
    }

    // 整个页面所用的变量
    int index = 0;
    /**
     * Every chapter's items in chapter order; the index sent to the player is a position in this
     * list. initSelf appends to it and never clears it.
     */
    List<ListenItemBean> playList = new ArrayList<ListenItemBean>();

    /**
     * 初始化页面显示
     */
    public void initSelf(boolean download) {
        // Local flags must be set before the adapter is built, so rows show their downloaded state
        // from the first draw.
        if (!download) {
            parseLocalData(bean);
        }
        // 将章节下的课程集合到一个播放列表中去
        if (bean.getChapters() != null)
            for (ListenChapterBean chapter : bean.getChapters()) {
                if (chapter.getItems() == null)
                    continue;
                for (ListenItemBean item : chapter.getItems()) {
                    playList.add(item);
                }
            }
        bean.toView(this);

        ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
        // The cover is loaded asynchronously with the rounded-corner options.
        ImageLoader.getInstance().displayImage(bean.getDefaultImage(), defaultImage, ImageConfig.radio10Options);
        chatpers = (ListView) findViewById(R.id.chapters);
        // The adapter sends row clicks to mOnListenItemClickListener, which is how the play list
        // and player get involved.
        adapter = new ListenChapterAdapter("no", this, bean, mOnListenItemClickListener);
        chatpers.setAdapter(adapter);
        adapter.setList(bean.getChapters());
        adapter.notifyDataSetChanged();

        // 初始化收藏
        isFavor = bean.isFavor();
        // Sets the icon and label from the loaded course's favourite flag before any click can
        // change it.
        CommonUtil.favorIcons(context, isFavor, R.id.favor, R.id.txt_favor);
        findViewById(R.id.lrl_favor).setOnClickListener(new
                                                                View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        if (!bean.getCourseId().equals("-1")) {
                                                                            // An anonymous user is sent to the login screen, and
                                                                            // no request is made.
                                                                            if (!AuthenticationContext.isAuthenticated()) {
                                                                                HistoryActivityStack.setLoginBack(null);
                                                                                GOTO.execute(context, ShouJiUI.class);
                                                                                return;
                                                                            }
                                                                            String user_id = AuthenticationContext.getUserAuthentication().getUserId();
                                                                            // The same request serves both adding and removing.
                                                                            // The success handler does not read the response
                                                                            // body; it just flips the local flag from its
                                                                            // current value.
                                                                            GetRequest getRequest = (GetRequest) OkHttpUtils.get("http://learn.example/index.php?app=course&act=add_course&course_id=" + bean.getCourseId() + "&user_id=" + user_id).tag(this);
                                                                            getRequest.execute(new BeanCallBack<String>() {
                                                                                @Override
                                                                                public void onSuccess(String s, Call call, Response response) {
                                                                                    if (isFavor) {
                                                                                        setFavor(false);
                                                                                        ToastUtil.show(context, "取消收藏成功！", 0);
                                                                                    } else {
                                                                                        setFavor(true);
                                                                                        ToastUtil.show(context, "收藏成功！", 0);
                                                                                    }
                                                                                }
                                                                            });
                                                                        } else {
                                                                            ToastUtil.show(context, "我的音频专辑不支持取消", 0);
                                                                        }
                                                                    }
                                                                }
        );

    }

    /**
     * The highlighted row is kept in the static currentItem and compared by view identity, so a
     * repeat tap on the same row reopens the player instead of re-highlighting.
     */
    ListenItemAdapter.OnListenItemClickListener mOnListenItemClickListener = new ListenItemAdapter.OnListenItemClickListener() {

        @Override
        public void onItemClick(ListenItemBean item, View convertView) {
            // 判断是否是播放列表中点击的是当前选中播放的
            if (currentItem == convertView) {
                // The repeat tap reuses the index saved on the earlier tap rather than searching
                // playList again.
                Intent intent = new Intent();
                intent.putExtra("listenitenbean", item);
                intent.putExtra("listenbean", bean);
                intent.putExtra("index", index);
                intent.putExtra("jixun", "1");
                GOTO.execute(context, ListenPalyUI.class, intent);
            } else {
                // The earlier row goes back to the normal text colour and its playing marker is
                // hidden before the new row is marked.
                if (currentItem != null) {
                    TextView itemName = (TextView) currentItem.findViewById(R.id.itemName);
                    itemName.setTextColor(Color.parseColor("#222222"));
                    currentItem.findViewById(R.id.bofangview).setVisibility(View.GONE);
                }
                currentItem = convertView;
                // 显示正在播放的标记
                currentItem.findViewById(R.id.bofangview).setVisibility(View.VISIBLE);
                // 修改正在播放的文字颜色
                TextView itemName = (TextView) currentItem.findViewById(R.id.itemName);
                itemName.setTextColor(Color.parseColor("#ff6e40"));

                // 找到当前选中的itemId索引
                index = playList.indexOf(item);
                currentBean = item;
                Intent intent = new Intent();
                intent.putExtra("listenitenbean", item);
                intent.putExtra("listenbean", bean);
                intent.putExtra("index", index);
                intent.putExtra("jixun", "");
                GOTO.execute(context, ListenPalyUI.class, intent);
            }

        }

        @Override
        public void onClose() {
            // Closing from the list stops playback through the shared helper.
            MediaPlayerHelper.stop(context);
        }

    };

    /**
     * 页面可以播放的内容的播放的方法
     *
     * @param listenItem
     */
    public void play(ListenItemBean listenItem) {
        // A null type counts as audio, and a local copy is played in preference to the remote
        // file. The video branch does nothing, but the history is saved after either branch,
        // whatever the type.
        if (listenItem.getType() == null
                || listenItem.getType().equals("audio"))

        {
            if (listenItem.isLocal()) {
                MediaPlayerHelper.start(this, listenItem.getLocalPath());
            } else {
                MediaPlayerHelper.start(this, listenItem.getFilePath());
            }

        } else if (listenItem.getType().equals("video"))
        {
        }
        //保存播放记录
        ListenHistoryUtil.save(context, this.bean, listenItem);
    }

    @Override
    public boolean isFavor() {
        // Together with setFavor, this lets CommonUtil and other code treat the activity as a
        // Favor.
        return isFavor;
    }

    @Override
    public void setFavor(boolean favor) {
        // The field is updated first, and the icons are then redrawn from it.
        this.isFavor = favor;
        CommonUtil.favorIcons(context, isFavor, R.id.favor, R.id.txt_favor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the stored "fovar" preference when the activity is destroyed.
        PreferencesUtil.saveClear(context, "fovar");
    }


}
