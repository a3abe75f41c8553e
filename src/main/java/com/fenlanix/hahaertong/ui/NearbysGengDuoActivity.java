/*
 * Shows the full list for one section of a NearbysXiangQingModel passed in the intent, chosen by
 * the "type" extra. Reviews go through CousultAdapter; shop activities or education entries go
 * through NearbysGengDuoAdapter.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.CousultAdapter;
import com.fenlanix.hahaertong.adapter.NearbysGengDuoAdapter;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel.Shop_act;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class NearbysGengDuoActivity extends Activity{

	Activity context;
	ListView xiangqing_list;
	NearbysXiangQingModel model;
	List<Shop_act> list;
	
	TextView textView1;
	int isnearbysxiangqing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nearbys_xiangqing_list);
		
		 //沉浸式状态栏
	    StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
		 
		CommonUtil.back(this);
		textView1 = (TextView) findViewById(R.id.textView1);
		xiangqing_list = (ListView) findViewById(R.id.xiangqing_list);
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		String type = bundle.getString("type");
		// getInt yields 0 when isnearbysxiangqing is absent; the value is only passed on to
		// NearbysGengDuoAdapter.
		isnearbysxiangqing = bundle.getInt("isnearbysxiangqing");
		textView1.setText(title);
	
		model = (NearbysXiangQingModel) bundle.getSerializable("gengduo");
		
		// equals is called on type itself, so a missing type extra throws. "pinglun" shows
		// reviews, "act" shows shop_act, and any other value shows shop_edu.
		if(type.equals("pinglun")){
			CousultAdapter adapter = new CousultAdapter(context, model.getShopreview());
			xiangqing_list.setAdapter(adapter);
		}else{
			// The chosen section is copied into a new ArrayList, so the adapter holds a list
			// separate from the model's own.
			list = new ArrayList<Shop_act>();
			if(type.equals("act")){
				list.addAll(model.getShop_act());
			}else{ 
				list.addAll(model.getShop_edu());
			}
			NearbysGengDuoAdapter adapter = new NearbysGengDuoAdapter(context, list, isnearbysxiangqing);
			xiangqing_list.setAdapter(adapter);
		}
	}

	 
}
