/*
 * Shows one location on a Baidu map: onCreate reads "lng", "lat" and "address" from the intent
 * extras, places a marker there, zooms to level 15 and centres on it. Tapping the marker pops up
 * an info window with the address text, and tapping that window hides it. The resume, pause and
 * destroy callbacks pass through to the MapView, as the map SDK requires for its own lifecycle.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

public class PositionMapUI extends Activity {
	BaiduMap mBaiduMap;
	/**
	 * Set in onCreate; the lifecycle methods use it, so they rely on onCreate having run.
	 */
	private MapView mMapView = null;
	double mLng = 0; 
	double mLat = 0;
	LatLng start;
	RoutePlanSearch mSearch = null;
	private Marker mMarkerA;
	TextView txt_address;
	String address;
	View view;
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*************************获得传递过来的值*************************/
		Bundle bundle = getIntent().getExtras();
		// A missing lng or lat reads as 0.0 from getDouble.
		mLng=bundle.getDouble("lng");
		mLat=bundle.getDouble("lat");
		address=bundle.getString("address");
		// LatLng takes latitude first, so the order here is lat, then lng.
		start = new LatLng(mLat, mLng);
		setContentView(R.layout.position_map);
		StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
		CommonUtil.back(this);
		/*************************获得MapView地图*************************/
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap =mMapView.getMap();
		/*************************获得Mark设定位置*************************/
		//准备 marker 的图片  
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		//准备 marker option 添加 marker 使用  
		MarkerOptions markerOptionsA = new MarkerOptions().position(start).icon(bitmap);
		// Kept so the click listener can tell this marker apart from any other overlay.
		mMarkerA = (Marker) mBaiduMap.addOverlay(markerOptionsA);
		//定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().zoom(15).build();
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化    
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		///改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate); 
		//返回设定中心点为地图中心  
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(start));
		mMapView.refreshDrawableState();
		
		// Inflated once and reused for every info window; only its text changes on each tap.
		view= LayoutInflater.from(this).inflate(R.layout.positon_address, null);
		txt_address=(TextView) view.findViewById(R.id.txt_address);
		//点击 marker 时弹出显示地址的 infowindow  
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					public boolean onMarkerClick(Marker marker) {
					// The window is anchored at start and shifted up by 60 pixels so it sits above
					// the marker icon.
					InfoWindow mInfoWindow = new InfoWindow(view, start,-60);
					if (marker == mMarkerA) {
						txt_address.setText(address);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
					// Returning false leaves the click unconsumed for the map's own handling.
					return false;
					}
				});
		// A tap on the window's view closes it.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mBaiduMap.hideInfoWindow();
			}
		});
				
	}
	
}
