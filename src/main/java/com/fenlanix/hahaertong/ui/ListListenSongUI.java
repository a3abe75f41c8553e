/*
 * Shows a paged list of listen entries from SiteUrl.LIST_LISTEN, filtered by a "cate_id" request
 * parameter, with a grid of categories added as a header row of the list. PageLoaderActivity does
 * the loading through the overridden hooks for parser, adapter, URL and list view. Before that,
 * init() fills params from the intent and builds the header from the SiteUrl.STORY_CATE JSON.
 * Picking a grid item swaps cate_id and reloads the list. A bottom control reopens the playback
 * saved in PreferencesUtil, and onResume spins or stops a disc image to match the stored play
 * flag.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.GridItemAdapter;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListListenSongUI extends PageLoaderActivity {
	/**
	 * Category id from the launching intent's "cateId" extra. It seeds the first cate_id parameter
	 * and also chooses which JSON array builds the header grid.
	 */
	private String cateId;
	private Activity context;

	GridItemAdapter adapter;
	ItemBean currentCate;
	ListView listview;
	View view;
	GridView gridView;
	boolean xianshi_song=true;
	RelativeLayout txt_stop;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_listen);
		context = this;
		CommonUtil.back(context);
		StatusBarUtil.setColor(this,getResources().getColor(R.color.tongzhilan),1);
		listview=(ListView)findViewById(R.id.list);
		// The header layout is inflated before init() runs because setHeaherView looks up the grid
		// inside this view and adds the view to listview.
		view = LayoutInflater.from(context).inflate(R.layout.listensonggrid, null);
		init();
	    txt_stop=	(RelativeLayout)findViewById(R.id.txt_stop);
	    txt_stop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A stored index of -1 counts as no saved playback and shows a toast instead. Any
				// other index reopens ListenPalyUI with the saved beans, that index and "jixun"
				// set to "2".
				if(PreferencesUtil.getindex(context)!=-1){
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
	}

	

	/**
	 * Builds the category grid and attaches it as a list header. beans must hold at least one
	 * item, because the first entry is marked selected and becomes currentCate before any click.
	 */
	public void setHeaherView(List<ItemBean> beans) {
		
		beans.get(0).setSelected(true);
		currentCate = beans.get(0);
		adapter = new GridItemAdapter(this, beans, new GridItemAdapter.OnGridItemClick() {
			// The parameter shadows the field, so the field is reached through
			// ListListenSongUI.this. The old selection is cleared, the clicked item is selected,
			// its id replaces cate_id, and reload() refetches the list for that category.
			public void click(ItemBean currentCate) {
				if (ListListenSongUI.this.currentCate != null) {
					ListListenSongUI.this.currentCate.setSelected(false);
				}
				ListListenSongUI.this.currentCate = currentCate;
				ListListenSongUI.this.currentCate.setSelected(true);
				params.put("cate_id", currentCate.getId());
				xianshi_song=!xianshi_song;
	        	reload();
		    	// Redraws the grid so the moved selection flag becomes visible; without it the old
		    	// highlight would stay until the grid rebinds.
		    	adapter.notifyDataSetChanged();
			}
		}, R.layout.gridview_text_border_item, false, 0);
		gridView = (GridView) view.findViewById(R.id.cateGrid);
		gridView.setAdapter(adapter);
		listview.addHeaderView(view);
	}
	 /**
	  * Re-reads the stored "isplay" flag each time the screen comes back, so the disc image
	  * follows playback that changed on another screen.
	  */
	 @Override
	protected void onResume() {
		super.onResume();

		boolean isplay = PreferencesUtil.getPlay(this, "isplay");

		ImageView imageview = (ImageView) findViewById(R.id.img_sudty_play);
		if (isplay) {
			// The LinearInterpolator keeps the xuanzhuan animation at a constant speed instead of
			// easing in and out.
			Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.xuanzhuan);
			LinearInterpolator lin = new LinearInterpolator();
			operatingAnim.setInterpolator(lin);
			findViewById(R.id.img_sudty_bg).startAnimation(operatingAnim);

			imageview.setImageResource(R.drawable.play_bofang);
			imageview.setPadding(0, 0, 0, 0);
		} else {
			findViewById(R.id.img_sudty_bg).clearAnimation();
			imageview.setImageResource(R.drawable.play_zhanting);
			// 06 is an octal literal equal to 6, giving the paused icon a 6-pixel left inset that
			// the playing icon drops.
			imageview.setPadding(06, 0, 0, 0);
		}

	}

	/**
	 * Each loaded page is parsed into ListenBean items, which ListListenAdapter renders from the
	 * shared list.
	 */
	@Override
	public JsonParser getInstanceBean() {
		return new ListenBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new ListListenAdapter(this, list);
	}

	@Override
	public String getUrl() {
		return SiteUrl.LIST_LISTEN;
	}

	@Override
	public ListView getListView() {
		return listview;
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	}

	@Override
	public View getTopview() {
		return null;
	}

	/**
	 * Runs once from onCreate. With extras present, the category goes into params and the header
	 * grid is built from the STORY_CATE response. The row listener is set either way, and
	 * super.init() comes last so cate_id is already in params when the base init runs.
	 */
	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.size() > 0) {
			if (extras != null && extras.containsKey("cateId")) {
				cateId = extras.getString("cateId");
				params.put("cate_id", cateId);
			}

			DataContext.getJson(this, SiteUrl.STORY_CATE, 86400L,
					new JsonDataInvoker() {
						public void invoke(JSONObject json)
								throws JSONException {
							// "52" picks the "song" array and "53" the "story" array. Any other
							// cateId, or none, builds no header grid.
							if ("52".equals(cateId)) {
								JSONArray recommend = json.getJSONArray("song");
								List<ItemBean> beans = ItemBean
										.parseListJson(recommend);
								setHeaherView(beans);
							} else if ("53".equals(cateId)) {
								JSONArray recommend = json
										.getJSONArray("story");
								List<ItemBean> beans = ItemBean
										.parseListJson(recommend);
								setHeaherView(beans);
							}
						}
					});
		}
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With an empty list no row maps to an item, so the click is dropped.
				if(list.size() == 0) {
					return;
				}
				Intent intent = new Intent();
				// The row position is shifted down by two before indexing list, so position 2
				// opens list item 0. That item's course id is handed to ListenStudyUI.
				intent.putExtra("id", ((ListenBean) list.get(position - 2)).getCourseId());
				GOTO.execute(context, ListenStudyUI.class, intent);
			}
		});
		super.init();
	}


}
