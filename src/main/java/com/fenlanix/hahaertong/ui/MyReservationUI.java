/*
 * Shows the signed-in user's reservations in a paged list, drawn by an inner adapter that fills
 * each row from a ReservationBean through the CacheView holder. Each row's refund button carries
 * that row's rid into a Click listener, which opens RefundActivity. Users without a session are
 * sent to ShouJiUI, with this screen saved as the login return target, before any layout is set.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ReservationBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.utils.SiteUrl;

import java.util.List;

public class MyReservationUI extends PageLoaderActivity {
	private Activity context;
	 
	public void onCreate(Bundle savedInstanceState)
    {
     	super.onCreate(savedInstanceState);
     	context = this;
     	if( !AuthenticationContext.isAuthenticated()){
			HistoryActivityStack.setLoginBack(MyReservationUI.class, this.getIntent());
			GOTO.execute(context, ShouJiUI.class, new Intent(), true);
			return;
		}
     	setContentView(R.layout.my_reservation);
     	CommonUtil.back(context);
     	this.init();
     	
     	
    }

	public void init() {
		// The click listener and token params are set before super.init(), so both exist when the
		// parent's init runs.
		this.getListView().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				// Position minus one indexes list, so position 1 maps to element 0.
				ReservationBean bean = (ReservationBean) list.get(position-1);
				showDetail(bean);
			}
			
		});
		params = AuthenticationContext.getUserAuthentication().getTokenMapParams();
		super.init();
	}
	public void showDetail(ReservationBean bean ){
		Intent intent = new Intent();
		intent.putExtra("bean", bean);
		intent.putExtra("rid", bean.getRid());
	}

	@Override
	public JsonParser getInstanceBean() {
		return new ReservationBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new ReservationAdapter(context ,list);
	}

	@Override
	public String getUrl() {
		return SiteUrl.MY_RESERVATION;
	}

	@Override
	public ListView getListView() {
		return (ListView) findViewById(R.id.list);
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
	 * Holds a row's child views, found once per inflated row and kept in the row's tag so recycled
	 * rows skip the lookups.
	 */
	static class CacheView {
		public ImageView defaultImage;
		public TextView itemName;
		public TextView status;
		TextView btn_tui;
		CacheView( View item){
			this.itemName = (TextView) item.findViewById(R.id.item_name);
			this.status = (TextView) item.findViewById(R.id.status);
			this.btn_tui = (TextView)item.findViewById(R.id.btn_tui);
			this.defaultImage = (ImageView)item.findViewById(R.id.default_image);
		}
	}
	
	/**
	 * Keeps its own Activity and the list the caller gives it; getItemId returns the position
	 * itself.
	 */
	public class ReservationAdapter extends BaseAdapter {
		ImageLoader imageLoader = ImageLoader.getInstance();
		Activity context;
		public ReservationAdapter(Activity context ,List list){
			this.context = context;
			this.list = list;
		}
		private final List<ReservationBean> list ;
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
			CacheView cache = null;
			// A null convertView means a new row, so it is inflated and gets a fresh CacheView;
			// otherwise the holder stored in its tag is reused.
			if( convertView == null){
				convertView = context.getLayoutInflater().inflate(R.layout.my_reservation_item, null);
				cache = new CacheView(convertView);
				convertView.setTag(cache);
				
			}else{
				cache = (CacheView) convertView.getTag();
			}
			
			ReservationBean bean = (ReservationBean) getItem(position);
			// The image address is a fixed site prefix joined with the bean's default image path,
			// loaded through ImageLoader with the shared ImageConfig options.
			imageLoader.displayImage("http://www.kidshop.example/" + bean.getDefaultImage(), cache.defaultImage, ImageConfig.options);
			cache.itemName.setText(bean.getGoodsName());
			// A new Click is set on every bind, so a recycled button always carries the rid of the
			// row it now shows.
			cache.btn_tui.setOnClickListener(new Click(bean.getRid()));
			return convertView;
		}

	}

	/**
	 * Captures one rid and, on click, starts RefundActivity with it under "rid", using the outer
	 * activity's context.
	 */
	public class Click implements OnClickListener{
		String rid;
		public Click(String rid){
			this.rid = rid;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("rid", rid);
			GOTO.execute(context, RefundActivity.class, intent, true);
		}
	}
}
