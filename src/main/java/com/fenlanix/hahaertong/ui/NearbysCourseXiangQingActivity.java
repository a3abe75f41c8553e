/*
 * Shows the detail page for one goods item of one shop. The page takes shop_id and goods_id from
 * the intent and shows a loading dialog while it fetches the item as JSON over HTTP GET. It parses
 * the reply into a NearbyYuYueModel and adds two fragments built from that model to the layout. If
 * the request fails, the user gets a toast and no fragment is added.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.tencent.stat.StatService;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.modle.NearbyYuYueModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.verticalslide.NearbysVerticalFragment1;
import com.fenlanix.hahaertong.verticalslide.NearbysVerticalFragment3;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbysCourseXiangQingActivity extends FragmentActivity {

	Activity context;
	
	FragmentTransaction transaction;
	private NearbysVerticalFragment1 fragment1;
	private NearbysVerticalFragment3 fragment3;
	NearbyYuYueModel model;
	 
	String shop_id;
	String goods_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nearbys_course_xiangqing_activity); 
		   
		 //沉浸式状态栏
	    StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
	    
	    StatService.trackCustomEvent(context, "detailedID", "进入详情页");
		CommonUtil.back(this);
		
		// Both ids are read as string extras and joined into the URL query as they are.
		Bundle bundle = getIntent().getExtras();
		shop_id = bundle.getString("shop_id");
		goods_id = bundle.getString("goods_id");
		
		jiazai();
	}

	private void jiazai(){
		final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中", R.anim.hei_loading);
		dialog.show();//加载进度条
		
		String url = "http://www.kidshop.example/index.php?app=store_api&act=get_sty&shop_id=" + shop_id + "&goods_id=" + goods_id;
		// GET 请求
		Http.get(context , url , new JsonDataInvoker() {
			@Override
			public void onError(Context context) {
				ToastUtil.show(context, "网络中断，请稍后再试", 1);
				dialog.dismiss();
			}
			
 			@Override
			public void invoke(JSONObject data) throws JSONException { 
 				// The parsed model is also kept in the field.
 				model = new NearbyYuYueModel();
				model.parseJson(data);
				
				dialog.dismiss();
				initView(model);
			}
		});
	}
	
	private void initView(NearbyYuYueModel model){
		fragment1 = new NearbysVerticalFragment1();
		// fragment1 gets the whole model before it is added. fragment3 gets only the description,
		// through its newInstance factory.
		fragment1.xiangQingValue(model);
		
		fragment3 = NearbysVerticalFragment3.newInstance(model.getDescription());
		
		// commitAllowingStateLoss lets the fragments be added even if the reply comes after the
		// activity saved its state, where commit() would throw. The cost is that this addition can
		// be lost when the state is restored.
		getSupportFragmentManager().beginTransaction()
        .add(R.id.first, fragment1, "fragment1")
        .add(R.id.second, fragment3, "fragment3")
        .commitAllowingStateLoss();
	} 
}
