/*
 * Shows one course's listening page: a three-page pager (chapter list, a hosted record-list
 * activity, recommendations) kept in step with a radio group, plus a player bar. Course data comes
 * from the network as JSON, or, when offline, from the SQLite tables listen_data and
 * listen_item_data. initSelf then matches downloaded files to items, flattens the chapters into
 * playList and wires the record, play, share and favor buttons. Playback state lives in index,
 * currentBean and currentItem; doPlay, onNext, the play button and chapter-row taps all end in
 * play(), which starts MediaPlayerHelper and saves listen history. bean must be set by loadData or
 * loadLocalData before initSelf runs.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListenChapterAdapter;
import com.fenlanix.hahaertong.adapter.ListenItemAdapter;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.Favor;
import com.fenlanix.hahaertong.utils.ListenHistoryUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.ListenRecommondView;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenUI extends ActivityGroup implements Favor{

	
	
	/**
	 * Set first in onCreate because the anonymous listeners and the helpers below all use it.
	 */
	Activity context;
	/**
	 * Course model, replaced by the network callback or by loadLocalData; it is null until one of
	 * them runs, and initSelf and the button handlers read it afterwards.
	 */
	ListenBean bean;
	
	
	/**
	 * Starts from bean.isFavor() in initSelf and is changed through setFavor.
	 */
	boolean isFavor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.listen);
		CommonUtil.back(this);
		 
		 // setAlpha takes 0–255, so the player bar is drawn about 59% opaque and the record button
		 // about 27%.
		 findViewById(R.id.playerBar).getBackground().setAlpha(150);
		 findViewById(R.id.record).getBackground().setAlpha(70);
		 
		 ViewPager pagerView = (ViewPager) findViewById(R.id.page);
		 List<View> views=new ArrayList<View>();
		
		 // Kept in a field because initSelf later finds the chapter ListView inside it, and the
		 // question button below is wired on it.
		 listenPageCourseitem=context.getLayoutInflater().inflate(R.layout.listen_page_courseitem, null);
		 views.add(listenPageCourseitem);
		 
		 // The intent must carry extras with either a "local" ListenDataBean or an "id" string;
		 // "local" wins when both are present. loadData repeats this lookup.
		 Bundle extras = this.getIntent().getExtras();
			 String id="";
			 if(extras.containsKey("local")){
				 ListenDataBean d=(ListenDataBean) extras.get("local");
				 id=d.getCourseId();
				}else{
					id=extras.getString("id");
				}
		 // The record list runs as a child activity under the key "record"; the decor view of its
		 // window becomes page 1.
		 Intent intent = new Intent();
		 intent.setClass(context, ListenRecordListUI.class);
		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 intent.putExtra("id", id);
		 LocalActivityManager manager=this.getLocalActivityManager();
		 views.add(manager.startActivity("record", intent).getDecorView());
		 views.add(new ListenRecommondView(context,id).getView());
		
		 // Page order follows the views list: 0 chapters, 1 record list, 2 recommendations.
		 MyPagerAdapter adapter=new MyPagerAdapter(views);
		 pagerView.setAdapter(adapter);
		 // Moving the pager checks the matching radio button. The radio listener then asks for the
		 // page that is already current, so the two listeners do not loop.
		 pagerView.addOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(position==0){
					RadioButton menu=(RadioButton) findViewById(R.id.menu);
					menu.setChecked(true);
				}else if(position==1){
					RadioButton menu=(RadioButton) findViewById(R.id.voice);
					menu.setChecked(true);
				}else if(position==2){
					RadioButton menu=(RadioButton) findViewById(R.id.recommend);
					menu.setChecked(true);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		 // Reverse direction: a checked radio button moves the pager to its page.
		 RadioGroup group=(RadioGroup) findViewById(R.id.group);
		 group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				if(checkedId==R.id.menu){
					pagerView.setCurrentItem(0);
				}else if(checkedId==R.id.voice){
					pagerView.setCurrentItem(1);
				}else if(checkedId==R.id.recommend){
					pagerView.setCurrentItem(2);
				}
			}
		});
		 findViewById(R.id.downloads).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});  
		// Runs after listenPageCourseitem is inflated, since initSelf, which may be reached from
		// here when offline, looks up views inside it.
		loadData(); 
		listenPageCourseitem.findViewById(R.id.question).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GOTO.execute(context, SuggestUI.class);
			}
		});
	}
	/**
	 * Builds a course from a stored row with one chapter (id "1"). That chapter holds every
	 * downloaded file, newest first, renumbered from 1; three files get sort orders "1", "2", "3".
	 * initSelf(true) skips parseLocalData because these items are already local.
	 */
	public void loadLocalData(ListenDataBean bean){
		this.bean=new ListenBean();
		this.bean.setCourseId(bean.getCourseId());
		this.bean.setCourseName(bean.getCourseName());
		this.bean.setDefaultImage(bean.getDefaultImage());
		List<ListenChapterBean> chapters=new ArrayList<ListenChapterBean>();
		ListenChapterBean cbean=new ListenChapterBean();
		cbean.setChapterId("1");
		cbean.setSortOrder("1");
		cbean.setChapterName("本地课文");
		List<ListenItemDataBean> list=getLocalData(this.bean.getCourseId());
		// With no rows the chapter has no items, so playList stays empty.
		if(list!=null){
			// Stored file paths are relative; each gets the external storage root plus "/" in
			// front.
			String sd=Environment.getExternalStorageDirectory()+"/";
			List<ListenItemBean> items=new ArrayList<ListenItemBean>();
			int i=1;
			for (ListenItemDataBean l : list) {
				ListenItemBean b=new ListenItemBean();
				b.setLocal(true);
				b.setCourseId(l.getCourseId());
				b.setLocalPath(sd+l.getFilePath());
				b.setItemId(l.getItemId());
				b.setItemName(l.getItemName());
				b.setSortOrder(String.valueOf(i));
				items.add(b);
				i++;
			}
			cbean.setItems(items);
		}
		chapters.add(cbean);
		this.bean.setChapters(chapters);
		initSelf(true);
	}
	/**
	 * Offline path: looks up the course row by id, with the id quoted by sqlEscapeString. With no
	 * row, only a toast is shown.
	 */
	public void disConnectDoExecute(String courseId){
		ListenDataBean  data = (ListenDataBean) SQLiteClientFactory.getClient(context).queryForObject("select " + new ListenDataBean().toSelect() + " from listen_data where course_id="+DatabaseUtils.sqlEscapeString(String.valueOf(courseId)), ListenDataBean.class);
		if(data!=null){
			loadLocalData(data);
		}else{
			ToastUtil.show(context, "网络连接不可用，请检查网络。", Toast.LENGTH_LONG);
		}
	}
	/**
	 * Clears the download collections on each call. A connection type of -1 goes to the offline
	 * path; mobile or Wi-Fi fetches JSON; any other type only shows a toast.
	 */
	public void loadData(){
		downItems=new HashMap<String, ListenItemBean>();
		downList=new ArrayList<ListenItemBean>();
		int connect = CommonUtil.getConnectedType(context);
		Bundle extras = this.getIntent().getExtras();
		String id=extras.containsKey("local")?((ListenDataBean) extras.get("local")).getCourseId():extras.getString("id");
		if(connect==-1){
			disConnectDoExecute(id);
		}else if(connect==ConnectivityManager.TYPE_MOBILE||connect==ConnectivityManager.TYPE_WIFI){
			// The dialog is dismissed in both the error and the success callback.
			final CustomProgressDialog dialog=new CustomProgressDialog(context, "加载中",R.anim.hei_loading);
			dialog.show();
			SiteUrl.url();
			
			String url="http://learn.example/index.php?app=course&act=listen&id="+id;
			// The user id is added to the query only when someone is logged in.
			if(AuthenticationContext.isAuthenticated()){
				url+="&userid="+AuthenticationContext.getUserAuthentication().getUserId();
			}
			DataContext.getJson(context, url,3600,new JsonDataInvoker() {
				
				@Override
				public void onError(Context context) {
					ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
					dialog.dismiss();
				}
				
				@Override
				public void invoke(JSONObject json) throws JSONException {
					 // Parses the response, then initSelf(false), so parseLocalData matches the
					 // downloaded files against the fetched items.
					 bean=new ListenBean();
					 bean.parseJson(json);
					 bean.toView(context);
					 ListenUI.this.initSelf(false);
					 dialog.dismiss();
				}
			});
		}else{
			ToastUtil.show(context, "网络连接不可用，请检查网络。", Toast.LENGTH_LONG);
		}
	
	}
	/**
	 * Returns this course's download rows, newest first by add_time; callers handle a null or
	 * empty result.
	 */
	List<ListenItemDataBean> getLocalData(String id){
		ListenItemDataBean data=new ListenItemDataBean();
		List<ListenItemDataBean> list=(List<ListenItemDataBean>) SQLiteClientFactory.getClient(context).queryForList("select " +data.toSelect()+" from listen_item_data where course_id="+DatabaseUtils.sqlEscapeString(String.valueOf(id))+" order by add_time desc", ListenItemDataBean.class);
		return list;
	}
	/**
	 * For each non-video item, a download row with the same item id marks it local and sets its
	 * path. Without one, the item goes into downItems (keyed by item id, so repeated ids collapse)
	 * and downList (every occurrence, in order). Example: items A and B with a row only for B: B
	 * plays from storage, A is queued.
	 */
	void parseLocalData(ListenBean bean){
		List<ListenItemDataBean> list=getLocalData(bean.getCourseId());
		String filePath=Environment.getExternalStorageDirectory()+"/";
		if(bean.getChapters()!=null){
			for (ListenChapterBean c : bean.getChapters()) {
				if(c.getItems()!=null){
					out:for(ListenItemBean item:c.getItems()){
						if("video".equals(item.getType())){
							continue out;
						}
							// nothing downloaded yet: every item still needs downloading
							if(list==null || list.size()==0){
								downItems.put(item.getItemId(), item);
								downList.add(item);
								continue out;
							}
							boolean exist=false;
							for(ListenItemDataBean d:list){
								// Row item ids must be non-null, since equals is called on them.
								if(d.getItemId().equals(item.getItemId())){
									item.setLocal(true);
									item.setLocalPath(filePath+d.getFilePath());
									exist=true;
									break ;
								}
							}
							if(!exist){
								downItems.put(item.getItemId(), item);
								downList.add(item);
							}
						}
					}
				}
			}
	}
	/**
	 * All chapters' items in chapter order, video items included; index points into this list.
	 */
	List<ListenItemBean> playList=new ArrayList<ListenItemBean>();
	/**
	 * isExecute true means the items were already built from local storage.
	 */
	public void initSelf(boolean isExecute){
		if(!isExecute){
			parseLocalData(bean);
		}
		if(bean.getChapters()!=null){
			for (ListenChapterBean c : bean.getChapters()) {
				if(c.getItems()!=null){
					for(ListenItemBean item:c.getItems()){
						playList.add(item);
					}
				}
			}
		}
		bean.toView(this);
		
		
		
		ImageView image=(ImageView) findViewById(R.id.defaultImage);
		ImageLoader.getInstance().
        displayImage(
        		bean.getDefaultImage(),
        		image
        		);
		// Stops playback and opens the recorder with the current item, or with the first list item
		// if nothing is selected yet. With an empty list no "bean" extra is sent.
		findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 MediaPlayerHelper.stop(context);
				Intent intent=new Intent();
				if(currentBean==null){
					if(playList!=null&&playList.size()>0){
						intent.putExtra("bean", playList.get(0));
					}
				}else{
					intent.putExtra("bean", currentBean);
				}
				GOTO.execute(context, RecordUI.class, intent);
			}
		});
		
		
		chatpers=(ListView) listenPageCourseitem.findViewById(R.id.chapters);
		
		
		 ui=new MedeaPlayerView(getWindow().getDecorView(),this);
		 
		 int size=playList.size();
 		if(size==0){
 		}	
 		// The player view is set up before the next-track receiver is registered with the helper.
 		MediaPlayerHelper.init(context,ui);
 		MediaPlayerHelper.onNextReceiver(context, new OnNextReceiver());
		// With nothing selected, starts playList[index] (index 0 at first); otherwise plays or
		// pauses the current item's local path.
		ui.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(currentBean==null){
					doPlay();
				}else{
					MediaPlayerHelper.playOrPause(context, currentBean.getLocalPath());
				}
			}
		});   
			
		
		
		
		// Chapter-row taps go to mOnListenItemClickListener, the same path doPlay uses.
		adapter=new ListenChapterAdapter(context);
		adapter.setOnItemClick(mOnListenItemClickListener);
		chatpers.setAdapter(adapter);
		adapter.setList(bean.getChapters());
		adapter.notifyDataSetChanged();
		
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ShareUtil.share(context, bean.getCourseName(), bean.getDescription(), "http://learn.example/course/"+bean.getCourseId(), bean.getImage(),null);
			}
		});
		
		isFavor=bean.isFavor();
		CommonUtil.favorIcon(context, isFavor);
		findViewById(R.id.favor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The handler passes this activity, which implements Favor.
				CommonUtil.doFavor(context, "course", bean.getCourseId(),"https://learn.example/index.php?app=course&act=mobile_collect");
			}
		});
		 
	   
	    
	}
	
	/**
	 * Position in playList of the selected item. It is -1 when indexOf does not find the tapped
	 * item.
	 */
	int index=0;
	// receives the player's "next track" broadcast
	class OnNextReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			 int action = intent.getIntExtra("ACTION", -1);
			 if(action==296){
				 onNext();
			 }
			
		}
	}
	/**
	 * Advances with wrap-around: for size 3, index 2 goes to 0 and index 0 goes to 1; index -1
	 * becomes 0. With an empty list nothing happens.
	 */
	public void onNext(){
		if(playList!=null){
			if(index<playList.size()){
				index=index+1>=playList.size()?0:(index+1);
				doPlay();
			}
			
		}
	}
	/**
	 * If playList[index] is already current, audio (or untyped) items resume through
	 * MediaPlayerHelper.play and video does nothing. Otherwise the playing flags move to the new
	 * item and its row is selected as if tapped.
	 */
	public void doPlay(){
		if(playList!=null){
			if(index<playList.size()){
					ListenItemBean bean=playList.get(index);
					if(bean==currentBean){
						if(bean.getType()==null||bean.getType().equals("audio") ){
							MediaPlayerHelper.play(context);
						}else if(bean.getType().equals("video")){
						}
						return;
					}
					if(currentBean!=null){
						currentBean.setPlaying(false);
					}
					currentBean=bean;
					currentBean.setPlaying(true);
					// findViewWithTag returns null when the row isn't laid out; the click listener
					// accepts a null view.
					View v = (View) chatpers.findViewWithTag(currentBean.getItemId());
					mOnListenItemClickListener.onItemClick(currentBean, v );
				}
			}
	}
	/**
	 * Local items play from their storage path, others from their remote file path. History is
	 * saved for every type, video included, even though video is not started here.
	 */
	public void play(ListenItemBean currentBean){
		if(currentBean.getType()==null||currentBean.getType().equals("audio") ){
			if(currentBean.isLocal()){
				MediaPlayerHelper.start(this, currentBean.getLocalPath());
			}else{
				MediaPlayerHelper.start(this, currentBean.getFilePath());
			}
		}else if(currentBean.getType().equals("video")){
		}
		ListenHistoryUtil.save(context,bean,currentBean );
	}
	View currentItem;
	ListenItemBean currentBean;
	MedeaPlayerView ui;
	 ListenChapterAdapter adapter;
	 ListView chatpers;
	 Map<String,ListenItemBean> downItems;
	 List<ListenItemBean> downList;
	 /**
	  * A repeat tap on the already-selected non-null row is ignored. Otherwise the "selected"
	  * marker moves to the new row, index and currentBean are updated, and the item plays. A null
	  * view skips the marker and still plays.
	  */
	 ListenItemAdapter.OnListenItemClickListener mOnListenItemClickListener=new ListenItemAdapter.OnListenItemClickListener() {
		@Override
		public void onItemClick(ListenItemBean listenItemBean, View view) {
			if(view!=null&&currentItem==view){
				return ;
			}
			if(currentItem!=null){
				View v=currentItem.findViewById(R.id.selected);
				v.setVisibility(View.GONE);
			}
			currentItem=view;
			if(currentItem!=null){
				View v=currentItem.findViewById(R.id.selected);
				v.setVisibility(View.VISIBLE);
			}
			index=playList.indexOf(listenItemBean);
			currentBean=listenItemBean;
			play(listenItemBean);
		}
		@Override
		public void onClose() {
			MediaPlayerHelper.stop(context);
		}
	};  
	  View listenPageCourseitem;
	  View listenPageRecommend;
	@Override
	public boolean isFavor() {
		return isFavor;
	}
	/**
	 * Keeps the field and the displayed icon in step.
	 */
	@Override
	public void setFavor(boolean isFavor) {
		this.isFavor=isFavor;
		CommonUtil.favorIcon(context, isFavor);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	}
