/*
 * Shows a paged list of nearby stores under a header grid of up to four featured stores, with
 * category, region and sort filters and a keyword search. On activity creation two requests run
 * side by side: one fills the header grid, the other loads the category tree, then waits for
 * region data from DataCache and only then calls initData. initData binds the filter bar, builds
 * the region and category popup panels and starts the inherited list loading. Every filter or
 * search choice edits the inherited params map and calls reload(), so the list request always
 * carries the combined keys. The static header views are reset to gray by nearbymoRen each time a
 * panel or dialog opens or closes.
 */
package com.fenlanix.hahaertong.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.adapter.ListCourseAdapter;
import com.fenlanix.hahaertong.adapter.NearbyFeiLeiAdapter;
import com.fenlanix.hahaertong.adapter.NearbyGridviewAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.NearbyBean;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.modle.NearbyModel;
import com.fenlanix.hahaertong.ui.NearbysIntroduceActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.Constants;
import com.fenlanix.hahaertong.utils.DataCache;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.widget.FilterDialog;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.hahaertong.widget.SearchDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名称：NearbysFragment
 * 类描述：周边
 */
public class NearbysFragment extends PageLoaderFragment {
	ListView list_left_diqu;
	ListView list_right_diqu;
	private Activity context;
	View nearby_list_diqu;
	PopupWindow windowregion;
	/**
	 * Despite the names, arddessrightadapter backs the top-level region column (list_right_diqu)
	 * and addrssleftadapter backs the column of its children (list_left_diqu), as wired in ard().
	 */
	RightAdapter addrssleftadapter;
	RightAdapter arddessrightadapter;
	List<ItemBean> arddessleftlistdata;
	ImageView top;
	RefreshListView listview;
	private List<ItemBean> sorts;
	private List<ItemBean> ageRanges;
	/**
	 * Static, like the header views below, so the static nearbymoRen can reach them; they are only
	 * assigned in initData, so nearbymoRen must not run before it.
	 */
	static TextView sortText;
	View region;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.nearbys_activity,null);
		return view;
	}
	static TextView cateName;//分类名字
	static TextView regionName;//区域名字
	static ImageView img1,img2,img3;//三角形
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context=getActivity();
		
		// These entries are the options offered by the sort dialog; each bean's id becomes the
		// "zh" request value.
		ageRanges = Constants.DIQU_PAIXUN;
		//推荐机构
		   ListView listMain = (ListView) getView().findViewById(R.id.list);
			View head = LayoutInflater.from(context).inflate(R.layout.nearby_activity_recycler,null);
			listMain.addHeaderView(head);
		gridView = (GridView) head.findViewById(R.id.recy_jigou);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				Intent intent = new Intent();
				// Grid position i indexes nearbyModels directly, because the grid adapter is built
				// from that same list.
				intent.putExtra("id", nearbyModels.get(i).getStore_id());
				GOTO.execute(context,NearbysIntroduceActivity.class,intent);
			}
		});
		top = (ImageView) getView().findViewById(R.id.top);
		listview = (RefreshListView) getView().findViewById(R.id.list);
		OkHttpUtils.get("http://www.shop-host.example/index.php?app=store_api&act=get_cate").tag(this)
				.execute(new BeanCallBack<String>() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				// Rebuilt on each response; fenlei() later reads index 0 of this list, so the
				// synthetic entry below is always present even when the array is empty.
				nearbyrightBeans=new ArrayList<NearbyBean>();
				// "全部分类" entry with a single "全部分类" child
				NearbyBean all=new NearbyBean();
				all.setCate_id(null);
				all.setCate_name("全部分类");
				ArrayList<NearbyBean> allChildren=new ArrayList<NearbyBean>();
				NearbyBean allChild=new NearbyBean();
				allChild.setCate_id(null);
				allChild.setCate_name("全部分类");
				allChildren.add(allChild);
				all.setChild2(allChildren);
				nearbyrightBeans.add(all);
				try {
					JSONArray jsonArray=new JSONArray(s);
					for(int i=0;i<jsonArray.length();i++){
						NearbyBean nearbyBean=new NearbyBean();
						nearbyBean.parseJson(jsonArray.getJSONObject(i));
						nearbyrightBeans.add(nearbyBean);
					}
					// initData waits for both the category list and the region list, because ard()
					// and fenlei() read element 0 of each. If the category JSON fails to parse,
					// this is never reached and the filter bar stays unbound.
					DataCache.getRegionData(context, new DataCache.DataCacheInvoker() {
						@Override
						public void invoke(List<ItemBean> regions) {
							addrssleftlistdata.addAll(regions);
							initData();
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Http.get(context, "http://www.shop-host.example/index.php?app=store_api&act=vip_store", new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject root) throws JSONException {
				nearbyModels=new ArrayList<NearbyModel>();
				JSONArray jsonArray=(JSONArray) root.get("vipList");
				// Caps the grid at four cells: 7 entries give 4 cells, 2 entries give 2.
				for(int i=0;i<Math.min(4, jsonArray.length());i++){
					NearbyModel nearbyModel=new NearbyModel();
					nearbyModel.parseJson(jsonArray.getJSONObject(i));
					nearbyModels.add(nearbyModel);
				}
			gridviewAdapter=new NearbyGridviewAdapter(context, nearbyModels);
			gridView.setAdapter(gridviewAdapter);
			}
		});
	}
	GridView gridView;
	NearbyGridviewAdapter gridviewAdapter;
	ArrayList<NearbyModel> nearbyModels;
	ArrayList<NearbyBean> nearbyrightBeans;
	NearbyFeiLeiAdapter feileirightadapter;
	ListView fenlei_list_right;
	View nearby_list_fenlei;
	View cate;
	ListView fenlei_list_left,fenlei_list_moddle;
	NearbyFeiLeiAdapter feileileftadapter,feileimoddleadapter;
	ArrayList<NearbyBean> nearbyleftBeans;
	ArrayList<NearbyBean> nearbymoddleBeans;
	List<ItemBean> addrssleftlistdata=new ArrayList<ItemBean>();
	int distance=0;
	/**
	 * super.init() is called last, so the first list request already carries the coordinates and
	 * "zh" value set here.
	 */
	public void initData() {
		ImageView sousuo=(ImageView)getView().findViewById(R.id.sousuo);
		cateName=(TextView)getView().findViewById(com.hq.adsdk.maindafa.R.id.line3);
		img1=(ImageView)getView().findViewById(R.id.img1);
		cate =  getView().findViewById(com.hq.adsdk.maindafa.R.id.left);
		regionName=(TextView)getView().findViewById(R.id.regionName);
		img2=(ImageView)getView().findViewById(R.id.img2);
		region = getView().findViewById(R.id.region);
		sortText=(TextView)getView().findViewById(R.id.sortText);
		img3=(ImageView)getView().findViewById(R.id.img3);
		View sort = getView().findViewById(R.id.sort);
		BDLocation location = DataCache.location;
		// With a known location the request gets lat/lng and the region label shows the street, or
		// "我的位置" when the street is null; without one, no coordinates are sent.
		if(location!=null){
			params.put("lat", String.valueOf(location.getLatitude()));
			params.put("lng",String.valueOf(location.getLongitude()));
			String street = location.getStreet();
			if(street==null)street="我的位置";
			regionName.setText(street);
		}
		// Starting sort value for the first request.
		params.put("zh", "zh");
		sort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nearbymoRen();
				sortText.setTextColor(Color.parseColor("#4fc3f7"));
				img3.setImageResource(R.drawable.home_icon_select2);
				showFilter1(ageRanges, new FilterDialog.OnFilterItemClickListener() {
					@Override
					public int getIcon() {
						return R.id.left;
					}

					@Override
					public void onClick(ItemBean bean) {
						// A sort choice drops any search keyword. The id "hp" also drops the
						// coordinates; any other id restores them when a location is cached. Both
						// branches set "zh" to the chosen id.
						params.remove("keyword");
						BDLocation location = DataCache.location;
							nearbymoRen();
						if (bean.getId().equals("hp")) {
							params.remove("lat");
							params.remove("lng");

							params.put("zh", bean.getId());
						} else {
							if (location != null) {
								params.put("lat", String.valueOf(location.getLatitude()));
								params.put("lng", String.valueOf(location.getLongitude()));
							}
							params.put("zh", bean.getId());
						}
						sortText.setText(bean.getName());
						reload();
					}
				});
			}
		});
		ard();
		fenlei();
		sousuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new SearchDialog(context, new SearchDialog.OnSearchListener() {
					@Override
					public void onSearch(String keyword) {
						// A search replaces the sort key but keeps any region, distance or
						// category keys already in params.
						params.remove("zh");
						params.put("keyword",keyword);
						reload();
					}

					@Override
					public String getType() {
						return "course";
					}
				}).show();
			}
		});
		super.init();
	}
	PopupWindow window;
	/**
	 * Builds a two-column region picker: selecting a top-level region refills the child column,
	 * and choosing a child applies the filter. The child list is one instance mutated in place, so
	 * its adapter sees each refill after notifyDataSetChanged.
	 */
	private void ard() {
		nearby_list_diqu=LayoutInflater.from(context).inflate(R.layout.nearby_list, null);
		list_right_diqu=(ListView)nearby_list_diqu.findViewById(R.id.list_right);
		arddessrightadapter=new RightAdapter(context, addrssleftlistdata,0);
		list_right_diqu.setAdapter(arddessrightadapter);
		arddessrightadapter.setSelectedPosition(0);
		list_left_diqu=(ListView)nearby_list_diqu.findViewById(R.id.list_left);
		arddessleftlistdata=new ArrayList<ItemBean>();
		// Opens showing the children of the first region, with that region highlighted.
		arddessleftlistdata.addAll(addrssleftlistdata.get(0).getChilds());
		addrssleftadapter=new RightAdapter(context,arddessleftlistdata,1);
		list_left_diqu.setAdapter(addrssleftadapter);
		list_right_diqu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clears the child highlight because the child column now holds another region's
				// entries; for example, tapping region 2 replaces the children with those of
				// addrssleftlistdata.get(2).
				addrssleftadapter.setSelectedPosition(-1);
				arddessrightadapter.setSelectedPosition(position);
				arddessrightadapter.notifyDataSetChanged();
				arddessleftlistdata.clear();
				arddessleftlistdata .addAll(addrssleftlistdata.get(position).getChilds());
				addrssleftadapter.notifyDataSetChanged();
			}
		});
		list_left_diqu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				addrssleftadapter.setSelectedPosition(position);
				addrssleftadapter.notifyDataSetChanged();

				params.remove("keyword");
				// A child typed "region_id" filters by region; any other type is treated as a
				// distance. Each branch removes the other key, so region and distance never reach
				// the request together.
				if(arddessleftlistdata.get(position).getType().equals("region_id")) {
					params.remove("zh");
					params.remove("distance");
					params.put("region_id",arddessleftlistdata.get(position).getId());
					regionName.setText(arddessleftlistdata.get(position).getName());
				}else{
					params.remove("zh");
					params.remove("region_id");
					params.put("distance", arddessleftlistdata.get(position).getId());
					regionName.setText("我附近"+arddessleftlistdata.get(position).getName());
				}
				reload();
				windowregion.dismiss();
			}
		});
		region.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// region_id is dropped as soon as the panel opens, even if it then closes with no
				// choice; that removal reaches the server on the next reload.
				params.remove("region_id");
				nearbymoRen();
				regionName.setTextColor(Color.parseColor("#4fc3f7"));
				img2.setImageResource(R.drawable.home_icon_select2);
				// A new PopupWindow is made on every open, around the one inflated panel view;
				// focusable, outside-touchable and a transparent background let a tap outside
				// close it, and every close resets the header colors.
				windowregion=new PopupWindow(nearby_list_diqu,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				windowregion.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						nearbymoRen();
					}
				});
				windowregion.setFocusable(true);
				windowregion.setOutsideTouchable(true);
				ColorDrawable dw = new ColorDrawable(0x00);
				windowregion.setBackgroundDrawable(dw);
				windowregion.showAsDropDown(region, 0, 2);
				arddessrightadapter.notifyDataSetChanged();
				// The panel's R.id.view area works as a close area.
				nearby_list_diqu.findViewById(R.id.view).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						windowregion.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Builds a three-column category picker: the top-level list picks a parent, the middle column
	 * shows its child2 entries, and the third column shows the child3 entries of the chosen middle
	 * row. The middle and third columns are single lists refilled in place.
	 */
	private void fenlei() {
		nearby_list_fenlei=LayoutInflater.from(context).inflate(R.layout.nearby_list_fenlei, null);
		fenlei_list_right=(ListView)nearby_list_fenlei.findViewById(R.id.list_right);
		fenlei_list_moddle=(ListView)nearby_list_fenlei.findViewById(R.id.list_moddle);
		fenlei_list_left=(ListView)nearby_list_fenlei.findViewById(R.id.list_left);
		feileirightadapter=new NearbyFeiLeiAdapter(context, nearbyrightBeans,0);
		fenlei_list_right.setAdapter(feileirightadapter);
		feileirightadapter.setSelectedPosition(0);
		nearbymoddleBeans=new ArrayList<NearbyBean>();
		nearbymoddleBeans.addAll(nearbyrightBeans.get(0).getChild2());
		feileimoddleadapter=new NearbyFeiLeiAdapter(context, nearbymoddleBeans,1);
		fenlei_list_moddle.setAdapter(feileimoddleadapter);
		// nearbymoddleBeans was just assigned, so this block always runs and reads child3 of the
		// first middle row.
		if(nearbymoddleBeans!=null){
			nearbyleftBeans=new ArrayList<NearbyBean>();
			nearbyleftBeans.addAll(nearbymoddleBeans.get(0).getChild3());
			feileileftadapter=new NearbyFeiLeiAdapter(context, nearbyleftBeans,1);
			fenlei_list_left.setAdapter(feileileftadapter);
		}
		fenlei_list_right.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				feileirightadapter.setSelectedPosition(-1);
				feileirightadapter.setSelectedPosition(position);
				feileirightadapter.notifyDataSetChanged();
				nearbymoddleBeans.clear();
				nearbymoddleBeans.addAll(nearbyrightBeans.get(position).getChild2());
				feileimoddleadapter.notifyDataSetChanged();
			}
		});
		fenlei_list_moddle.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				feileimoddleadapter.setSelectedPosition(position);
				feileimoddleadapter.notifyDataSetChanged();
				nearbyleftBeans.clear();
				nearbyleftBeans.addAll(nearbymoddleBeans.get(position).getChild3());
				feileileftadapter.notifyDataSetChanged();
				// A middle row with no deeper entries, or the first row, applies its cate_id right
				// away and closes the panel, so row 0 selects the whole parent category.
				if(nearbymoddleBeans.get(position).getChild3().size()==0||position==0){

					params.remove("zh");
					params.remove("keyword");
					params.put("cate_id", nearbymoddleBeans.get(position).getCate_id());
					cateName.setText(nearbymoddleBeans.get(position).getCate_name());
					reload();
					window.dismiss();
				}
				// With deeper entries the third column is shown and the top-level column hidden,
				// giving two visible columns; otherwise the top-level column comes back and the
				// third is hidden.
				if(nearbymoddleBeans.get(position).getChild3().size()>0){
					feileimoddleadapter.istype=0;
					fenlei_list_moddle.setDivider(null);
					fenlei_list_moddle.setDividerHeight(1);
					fenlei_list_moddle.setBackgroundColor(Color.parseColor("#f3f5f7"));
					fenlei_list_left.setVisibility(View.VISIBLE);
					fenlei_list_right.setVisibility(View.GONE);
				}else{
					fenlei_list_moddle.setDivider(new ColorDrawable(Color.parseColor("#d7d7d7")));
					fenlei_list_moddle.setDividerHeight(1);
					feileimoddleadapter.istype=1;
					fenlei_list_moddle.setBackgroundColor(Color.parseColor("#ffffff"));
					fenlei_list_left.setVisibility(View.GONE);
					fenlei_list_right.setVisibility(View.VISIBLE);
				}
			}
		});
		fenlei_list_left.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A third-column choice is the most specific category; it replaces any sort key
				// and keyword before reloading.
				feileileftadapter.setSelectedPosition(position);
				feileileftadapter.notifyDataSetChanged();
				params.remove("zh");
				params.remove("keyword");
				params.put("cate_id", nearbyleftBeans.get(position).getCate_id());
				cateName.setText(nearbyleftBeans.get(position).getCate_name());
				reload();
				window.dismiss();
			}
		});

		cate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				params.remove("keyword");
				nearbymoRen();
				cateName.setTextColor(Color.parseColor("#4fc3f7"));
				img1.setImageResource(R.drawable.home_icon_select2);
				window=new PopupWindow(nearby_list_fenlei,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				window.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						nearbymoRen();

					}
				});
				window.setFocusable(true);
				window.setOutsideTouchable(true);
				ColorDrawable dw = new ColorDrawable(0x00);
				window.setBackgroundDrawable(dw);
				window.showAsDropDown(cate, 0, 2);
				nearby_list_fenlei.findViewById(R.id.view).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});
			}
		});
	}
	/**
	 * Resets all three filter headers to gray text and a down arrow; callers then recolor just the
	 * active one, so at most one header stays highlighted.
	 */
	public  static void nearbymoRen(){
		cateName.setTextColor(Color.parseColor("#666666"));
		regionName.setTextColor(Color.parseColor("#666666"));
		sortText.setTextColor(Color.parseColor("#666666"));

		img1.setImageResource(R.drawable.piaowu_icon_xia);
		img2.setImageResource(R.drawable.piaowu_icon_xia);
		img3.setImageResource(R.drawable.piaowu_icon_xia);
	}

	/**
	 * showFilter1 and showFilter differ only in the dialog layout and the last constructor
	 * argument, 2 here and 0 below.
	 */
	public void showFilter1(final List<ItemBean> records, FilterDialog.OnFilterItemClickListener listener) {
		FilterDialog dialog = new FilterDialog(context, R.layout.filter_3_dialog, records, listener, false,null,2);
		dialog.show();
	}
	public void showFilter( final  List<ItemBean>  records ,FilterDialog.OnFilterItemClickListener  listener){
		FilterDialog dialog = new FilterDialog(context, R.layout.filter_dialog, records, listener, false,null,0);
		dialog.show();
	}

	/**
	 * The overrides below feed the inherited loader: each row is parsed into a ShopBean, shown by
	 * ListCourseAdapter over the inherited list, and fetched from SiteUrl.LIST_COURSE.
	 */
	@Override
	public JsonParser getInstanceBean() {
		return new ShopBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new ListCourseAdapter(context, list);
	}

	@Override
	public String getUrl() {
		return SiteUrl.LIST_COURSE;
	}

	@Override
	public ListView getListView() {
		return (ListView) getView().findViewById(R.id.list);
	}

	/**
	 * This screen hands the loader no swipe-refresh view, no XingNeng view and no progress dialog.
	 */
	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	}

	@Override
	public RelativeLayout getXingNengView() {
		return null;
	}

	@Override
	public CustomProgressDialog getDialog() {
		return null;
	}

	/**
	 * The R.id.top image is passed to the loader as its top view.
	 */
	@Override
	public View getTopview() {
		return top;
	}


	/**
	 * Adapter for both region columns. selectedPosition -1 means no highlighted row; istype 1 (the
	 * child column) clears the text background after the selection colors are set, so there only
	 * the text color marks the selection.
	 */
	class RightAdapter extends BaseAdapter{
		Context context;
		List<ItemBean> list_data;
		public RightAdapter(Context context,List<ItemBean> list_data,int istype) {
			this.context=context;
			this.list_data=list_data;
			this.istype=istype;
		}
		@Override
		public int getCount() {
			return list_data.size();
		}

		/**
		 * Returns the position itself, not the ItemBean; callers read their backing lists
		 * directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		private int selectedPosition = -1;
		int istype = 0;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			viewHolder holder=null;
			// Standard holder reuse: a recycled row keeps its TextView in the tag, so colors must
			// be set again on every bind, as the branches below do.
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.nearby_list_item, null);
				holder=new viewHolder();
				holder.textView=(TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(holder);
			} else {
				holder=(viewHolder) convertView.getTag();
			}
			if (selectedPosition == position) {
				holder.textView.setTextColor(Color.parseColor("#4fc3f7"));
				holder.textView.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				holder.textView.setTextColor(Color.parseColor("#666666"));
				holder.textView.setBackgroundColor(Color.parseColor("#f3f5f7"));
			}
			if(istype==1){
				holder.textView.setBackgroundColor(Color.parseColor("#00000000"));
			}
			holder.textView.setText(list_data.get(position).getName());
			return convertView;
		}
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public class viewHolder {
			public TextView textView;
		}
	}
}
