/*
 * Walks the user through province, city and zone selection, one dialog per level. deep marks the
 * level (0, 1 or 2), and parentId holds the id picked one level up. load builds the level's URL,
 * fetches JSON through DataContext, fills list via parseList and shows it through MyAdapter. A tap
 * stores the item in the shared RegionBean and opens the next level; at level 2 it hands the
 * RegionBean to the listener. Levels 1 and 2 need setParentId before show, because load runs from
 * onCreate and reads parentId.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.RegionBean;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionDialog extends Dialog {
	Activity context;
	/**
	 * Level 0 lists provinces, 1 lists the cities of parentId and 2 lists the zones of parentId;
	 * any other value leaves the url empty in load.
	 */
	int deep = 0;
	String parentId;
	OnRegionSelectListner mOnRegionSelectListner;
	/**
	 * One instance is handed by reference down a chain of dialogs and filled level by level, so
	 * later levels see the earlier picks.
	 */
	RegionBean regionBean;
	List<ItemBean> list;
	ListView listView;
	
	public interface OnRegionSelectListner{
	void onSelect(RegionBean region);
	}

	public RegionDialog(Activity context,OnRegionSelectListner onListner) {
		this(context, onListner,0,new RegionBean());
	}
	
	public RegionDialog(Activity context,OnRegionSelectListner onListner,int deep,RegionBean regionBean) {
		super(context, R.style.Base_DialogWindowTitle_AppCompat);
		this.context = context;
		this.deep = deep;
		this.regionBean = regionBean;
		this.mOnRegionSelectListner = onListner;
		list = new ArrayList<ItemBean>();
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.fenlanix.hahaertong.ui.R.layout.region_dialog);
		findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onBack();
			}
		});
		listView = (ListView)findViewById(com.fenlanix.hahaertong.ui.R.id.list);
		load();
	}

	@Override
	public void onBackPressed() {
		onBack();
		super.onBackPressed();
	}

	/**
	 * Builds a fresh dialog one level up. From cities it goes back to provinces. From zones it
	 * goes to the cities of the stored province, or to provinces when the city name is blank,
	 * which marks the single-entry case in load where the city level was skipped.
	 */
	public void onBack() {
		if(deep==0){
		}else if(deep==1){
			new RegionDialog(context, mOnRegionSelectListner).show();
			
		}else if(deep==2){
			
			if(regionBean.getCity().getName().equals("")){
				new RegionDialog(context, mOnRegionSelectListner).show();
			}else{
				RegionDialog dialog = new RegionDialog(context, mOnRegionSelectListner,1,regionBean);
				dialog.setParentId(regionBean.getProvince().getId());
				dialog.show();
			}
		}
	}

	public void load() {
		String url = "";
		if(deep == 0){
			url = SiteUrl.url().REGION_PROVINCES;
		}else if(deep==1){
			url = SiteUrl.url().REGION_CITY + "&province_id="+parentId;
		}else if(deep==2){
			url = SiteUrl.url().REGION_ZONE + "&city_id="+parentId;
		}
		DataContext.getJson(context, url, 31536000L,new JsonDataInvoker() {

			@Override
			public void invoke(JSONObject json) throws JSONException {
				parseList(json);
				// A single entry is taken as the city with a blank name and the zone level opens directly
				if(list.size()==1){
					dismiss();
					ItemBean firstBean = list.get(0);
					firstBean.setName("");
					regionBean.setCity(firstBean);
					RegionDialog dialog = new RegionDialog(context, mOnRegionSelectListner,2,regionBean);
					dialog.setParentId(firstBean.getId());
					dialog.show();
				}
				MyAdapter adapter = new MyAdapter(list);
				listView.setAdapter(adapter);				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap closes this level. At levels 0 and 1, the tapped id becomes the next
				// parentId: a province with id 5 leads to REGION_CITY followed by &province_id=5.
				dismiss();
				ItemBean bean = list.get(position);
				if(deep==0){
					regionBean.setProvince(bean);
					RegionDialog dialog = new RegionDialog(context, mOnRegionSelectListner,1,regionBean);
					dialog.setParentId(bean.getId());
					dialog.show();
				}else if(deep==1){
					regionBean.setCity(bean);
					RegionDialog dialog = new RegionDialog(context, mOnRegionSelectListner,2,regionBean);
					dialog.setParentId(bean.getId());
					dialog.show();
				}else if(deep==2){
					regionBean.setZone(bean);
					mOnRegionSelectListner.onSelect(regionBean);
				}
			}
			
		});
	}
	
	public void parseList(JSONObject json) throws JSONException{
		// A response with a done key carries its items in retval as objects with name and id; any
		// other response has its msg shown as a toast and adds nothing to list.
		if(json.has("done")){
		JSONArray ja = json.getJSONArray("retval");
		for(int i=0; i<ja.length(); i++){
			try {
				JSONObject jo = ja.getJSONObject(i);
				ItemBean bean = new ItemBean();
				bean.setName(jo.getString("name"));
				bean.setId(jo.getString("id"));
				list.add(bean);
			} catch (final JSONException e) {
				e.printStackTrace();
				// A malformed entry stops the loop, so items parsed before it are kept and later
				// ones are dropped.
				break;
			}
		}
		}else{
			ToastUtil.show(context, json.getString("msg"), 1);
		}
	}
	
	public class MyAdapter extends BaseAdapter{

		private List<ItemBean> list;
		public MyAdapter(List<ItemBean> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position, and convertView is not reused.
			View view = context.getLayoutInflater().inflate(com.fenlanix.hahaertong.ui.R.layout.filter_dialog_listview, null);
			ItemBean bean = list.get(position);
			TextView item = (TextView)view.findViewById(com.fenlanix.hahaertong.ui.R.id.text);
			item.setText(bean.getName());
			return view;
		}
		
		public void setData(List<ItemBean> list){
			this.list = list;
		}

	}
	
}
