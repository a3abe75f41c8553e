/*
 * Builds one ListView that mixes activity rows (type 0, from ActivityBean) with topic rows (type
 * 1, from ZuanTiModle). The constructor inserts null placeholders into the caller's activity list
 * at each topic's order position. It records those positions in typeposition, which
 * getItemViewType uses to choose the row type. A topic row finds its topic through
 * typeposition.indexOf(position), shows a banner and letter-spaced description, and feeds a nested
 * grid (grilAdapter) of up to four goods. Clicks open ActivityActivity with a goods id or
 * ZhuanTiActivity with the whole topic.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.modle.ZuanTiModle;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ZhuanTiActivity;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.ArrayList;
import java.util.List;

public class ListActivityAdapter extends BaseAdapter {
	ImageLoader loader = ImageLoader.getInstance();
	Activity context;
	ArrayList<ZuanTiModle> zuanti;
	List<ActivityBean> list;
	/**
	 * Parallel to zuanti: entry k is the list position where zuanti.get(k) is drawn. An empty
	 * order string counts as position 5.
	 */
	ArrayList<Integer>  typeposition;
	/**
	 * The passed-in list is changed in place, because placeholders are inserted into it and later
	 * removed from it.
	 */
	public ListActivityAdapter(Activity cxt, List list,ArrayList<ZuanTiModle> zuanti) {
		this.context = cxt;
		this.zuanti = zuanti;
		this.list = list;
		typeposition=new ArrayList<>();
		if(zuanti==null){
			zuanti=new ArrayList<ZuanTiModle>();
		}else{
			for(int i=0;i<zuanti.size();i++)
				//添加到相应的位置
			typeposition.add(Integer.parseInt(zuanti.get(i).getOrder().equals("")?"5":zuanti.get(i).getOrder()));
		}
		// Placeholders are inserted only when there is at least one activity. Topics are processed
		// in order, so each insert shifts later beans down by one. With orders "2" then "5", a
		// null lands at 2, then another at 5. An order at or beyond the list size makes list.get
		// throw IndexOutOfBoundsException.
		if(list.size()>0){

			for(int i=0;i<zuanti.size();i++){
				if(zuanti.get(i).getOrder()!=null){
					String order=zuanti.get(i).getOrder();
					int index=Integer.parseInt(order.equals("")?"5":order);//添加到相应的position
					// If a placeholder already sits at that index, as when two topics share an
					// order, no second null is inserted.
					if(list.get(index) != null)
						list.add(index, null);
				}else{
					list.add(1, null);
				}
			}
		}
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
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
	//获取类别数量
	@Override
	public int getViewTypeCount() {
		// Two layouts, so ListView recycles each type separately and hands getView only a
		// convertView of the matching type. This keeps the tag casts below valid.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A position is a topic row exactly when it appears in typeposition; all others are
		// activity rows.
		return typeposition.contains(position)?1:0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//获取当前类型viewtype
		int viewType = getItemViewType(position);
		//初始化HolderView&CacheView
		HolderView holderView = null;CacheView cacheView = null;
		if (convertView == null) {
			LayoutInflater layoutInflater = context.getLayoutInflater();
			//根据不同的视图类型来判断是哪个视图对象
			switch (viewType) {
				case 0:
					cacheView = new CacheView();
					convertView = layoutInflater.inflate(R.layout.qinzihuodong_list, null);
					cacheView.date = (TextView) convertView.findViewById(com.hq.adsdk.maindafa.R.id.tag_unhandled_key_event_manager);
					cacheView.reservations = (TextView) convertView.findViewById(R.id.reservations);
					cacheView.txt_pingtuan=(TextView)convertView.findViewById(R.id.txt_pingtuan);
					cacheView.qi= (TextView) convertView.findViewById(R.id.qi);
					cacheView.defaultImage = (ImageView) convertView.findViewById(com.hq.adsdk.maindafa.R.id.wrap_content);
					cacheView.itemView = convertView.findViewById(R.id.itemView);
					cacheView.img_nianka=(ImageView)convertView.findViewById(R.id.img_nianka);
					Display display=context.getWindowManager().getDefaultDisplay();
					double windowHeight = display.getHeight();

					ViewGroup.LayoutParams layoutParams = cacheView.defaultImage.getLayoutParams();
					// The cover image is sized to the window height divided by 2.8; for example, a
					// 1920-pixel-tall window gives 685 pixels.
					layoutParams.height = (int) (windowHeight/2.8);
					cacheView.defaultImage.setLayoutParams(layoutParams);

					convertView.setTag(cacheView);
					break;
				case 1:
					holderView = new HolderView();
					convertView = layoutInflater.inflate(R.layout.zhuanti, parent, false);
					holderView.img_zhuanti = (ImageView) convertView.findViewById(R.id.img_zhuanti);
					holderView.rel_zhuanti = (RelativeLayout) convertView.findViewById(R.id.rel_zhuanti);
					holderView.grid = (GridView) convertView.findViewById(R.id.grid);
					holderView.txt_con=(TextView) convertView.findViewById(R.id.txt_con);
					convertView.setTag(holderView);
				break;
			}
		} else {
			switch (viewType) {
				case 0:
					cacheView = (CacheView) convertView.getTag();
				break;
				case 1:
					holderView = (HolderView) convertView.getTag();
				break;
			}
		}
		switch (viewType) {
			case 0:
				// A null reaching a type-0 row is a placeholder whose position is not in
				// typeposition. It is dropped from the list and the adapter refreshes, leaving
				// this row unbound on this pass.
				if(list.get(position)!=null){
					final ActivityBean bean = list.get(position);
					// A tuan_status of "1" or empty hides the group-buy price; any other status
					// shows it.
					if(bean.getTuan_status().equals("1")||bean.getTuan_status().equals("")){
						cacheView.txt_pingtuan.setVisibility(View.GONE);
					}else{
						cacheView.txt_pingtuan.setText("拼团价"+list.get(position).getTuan_price());
						cacheView.txt_pingtuan.setVisibility(View.VISIBLE);
					}
					String	date = bean.getDate().trim();
					date=subDate(date);
					cacheView.date.setText(date);
					if(bean.getUse_coupon()!=null&&bean.getUse_coupon().equals("1")){
						cacheView.img_nianka.setVisibility(View.VISIBLE);
					}else{
						cacheView.img_nianka.setVisibility(View.GONE);
						if(bean.getUse_nums()!=null&&bean.getUse_nums().equals("1")){
							cacheView.img_nianka.setVisibility(View.VISIBLE);
						}
					}
					// The "起" suffix is hidden for free and negotiable prices, whose text carries
					// no amount.
					if(bean.getPrice().equals("免费")|| bean.getPrice().equals("面议")){
						cacheView.qi.setVisibility(View.GONE);
					}else{
						cacheView.qi.setVisibility(View.VISIBLE);
					}
					// A reservation count of "0" is displayed as 1 group.
					if(bean.getReservations().equals("0")){
						cacheView.reservations.setText("累计1组报名");
					}else {
						cacheView.reservations.setText("累计" + bean.getReservations() + "组报名");
					}
					bean.toView(convertView);
					loader.displayImage(bean.getDefaultImage(),cacheView.defaultImage,ImageConfig.radio10Options);
					cacheView.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							intent.putExtra("id",bean.getGoodsId());
							intent.putExtra("isyouhuiquan",bean.getUse_coupon());
							GOTO.execute(context,ActivityActivity.class,intent);
						}
					});
				}else{
					list.remove(position);
					notifyDataSetChanged();
				}
				break;
			case 1:
				// The topic index is this position's index in typeposition; the banner path is
				// mobile_img appended directly to the host prefix.
				loader.displayImage("http://www.kidsevents.example"+zuanti.get(typeposition.indexOf(position)).getMobile_img(),holderView.img_zhuanti);
				// A fresh grid adapter is made on every bind, so a recycled topic row always shows
				// the current topic's goods.
				grilAdapter adapter=new grilAdapter(typeposition.indexOf(position));
				String	txtCon=zuanti.get(typeposition.indexOf(position)).getContent();
				txtCon=appendSpace(txtCon);
				holderView.txt_con.setText(txtCon);
				holderView.grid.setAdapter(adapter);
				holderView.img_zhuanti.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent=new Intent();
						// The topic is looked up again at click time through the captured
						// position.
						intent.putExtra("zuanti",zuanti.get(typeposition.indexOf(position)));
						GOTO.execute(context, ZhuanTiActivity.class,intent);
					}
				});
				holderView.rel_zhuanti.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent=new Intent();
						intent.putExtra("zuanti",zuanti.get(typeposition.indexOf(position)));
						GOTO.execute(context,ZhuanTiActivity.class,intent);
					}
				});
			break;
		}
		return convertView;
	}
	private static class HolderView {
		ImageView img_zhuanti;
		GridView grid;
		TextView txt_con;
		RelativeLayout rel_zhuanti;
	}
	 /**
	  * Feeds one topic's nested grid; groupIndex selects the topic in zuanti.
	  */
	 class grilAdapter extends BaseAdapter{
		  int groupIndex;
		public grilAdapter(int groupIndex) {
			this.groupIndex=groupIndex;
		}
		
		@Override
		public int getCount() {
			// Shows at most four goods: a topic with 7 goods yields 4, one with 3 yields 3.
			if(zuanti.get(groupIndex).getData().size()<4){
				return zuanti.get(groupIndex).getData().size();
			}else{
				return 4;
			}
			
		}

		@Override
		public Object getItem(int position) {
			return zuanti.get(groupIndex).getData().get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if(v == null){
				
				v =  LayoutInflater.from(context).inflate(R.layout.zhuanti_grid_itme, null);
			}
			ImageView image=(ImageView) v.findViewById(R.id.imageView1);
			TextView qi=(TextView) v.findViewById(R.id.txt_qi);
			TextView tit=(TextView) v.findViewById(R.id.txt_tit1);
			TextView price=(TextView) v.findViewById(R.id.txt_price);
			RelativeLayout rel=(RelativeLayout) v.findViewById(R.id.rel);
			ImageLoader.getInstance().displayImage("http://www.kidsevents.example/"+zuanti.get(groupIndex).getData().get(position).getGoods_img(), image);
			tit.setText(zuanti.get(groupIndex).getData().get(position).getGoods_name());
			// A price of "0.00" shows as free and hides the "起" label; any other price is shown as
			// its raw string after ¥.
			if(zuanti.get(groupIndex).getData().get(position).getPrice().equals("0.00")){
				qi.setVisibility(View.GONE);
				price.setText("免费");
			}else{
				qi.setVisibility(View.VISIBLE);
				price.setText("¥"+zuanti.get(groupIndex).getData().get(position).getPrice());
			}
			
			// Each bind attaches a new listener carrying this cell's child and group indexes.
			rel.setOnClickListener(new onclick(position, groupIndex));
			return v;
		}
		
	}
	 /**
	  * Opens ActivityActivity with the goods id of child childIndex in topic groupIndex, read when
	  * the click happens.
	  */
	 class onclick implements View.OnClickListener{
		 int childIndex;
		 int groupIndex;
		 public onclick(int childIndex, int gr) {
			 this.childIndex=childIndex;
			 groupIndex=gr;
		}

		@Override
		public void onClick(View view) {
			Intent intent=new Intent();
			intent.putExtra("id",zuanti.get(groupIndex).getData().get(childIndex).getGoods_id());
			GOTO.execute(context, ActivityActivity.class,intent);
		}
		
	}
	
	 
		
	private class CacheView{
		ImageView defaultImage,img_nianka;
		TextView date;
		View itemView;
		TextView reservations,txt_pingtuan,qi;
		
	}
	/**
	 * Keeps the first 6 characters plus the 7 characters starting at the first '-'. For example,
	 * "abcdefgh-ijklmnop" gives "abcdef" plus "-ijklmn". It throws StringIndexOutOfBoundsException
	 * if the string has no '-' or too few characters on either side.
	 */
	public String  subDate(String date){
		date=date.substring(0,6)+date.substring(date.indexOf("-"),date.indexOf("-")+7);
		return  date;
	}
	/**
	 * Follows every character with a space, so "ab" becomes "a b " (with a trailing space) and an
	 * empty string stays empty.
	 */
	public String appendSpace(String srcStr){
		char[] res = new char[srcStr.length() << 1];//结果集是原集的两倍
		int flag = 0;
		for (int i = 0; i < srcStr.length(); i++) {
			res[flag++] = srcStr.charAt(i);
			res[flag++] = ' ';
		}
		return new String(res);
	}
}
