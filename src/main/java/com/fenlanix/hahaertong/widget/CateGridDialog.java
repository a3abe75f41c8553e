package com.fenlanix.hahaertong.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.hahaertong.adapter.CateGridAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.fragment.ListTicketsFragment;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

public class CateGridDialog extends Dialog {

	Activity context;
	static int num=0;
	List<ItemBean> list;
	OnGridCateClickListener mOnGridCateClickListener;

	public CateGridDialog(int  num,Activity context, List<ItemBean> list, OnGridCateClickListener mOnGridCateClickListener) {
		super(context, R.style.Base_DialogWindowTitle_AppCompat);
		this.context = context;
		CateGridDialog.num=num;
		this.mOnGridCateClickListener = mOnGridCateClickListener;
		this.list=list;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(com.fenlanix.hahaertong.ui.R.layout.cate_grid);
		findViewById(mOnGridCateClickListener.getIcon()).setVisibility(View.VISIBLE);
		GridView grid = (GridView) findViewById(com.fenlanix.hahaertong.ui.R.id.grid);
		grid.setAdapter(new CateGridAdapter(context, list));


		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mOnGridCateClickListener.onClick(list.get(position));
				CateGridDialog.this.dismiss();
			}
		});
		LinearLayout dialog=(LinearLayout) findViewById(com.fenlanix.hahaertong.ui.R.id.dialog);
		dialog.setBottom(10);
		dialog.setPadding(0, CommonUtil.transferPX(mOnGridCateClickListener.paddingTop(), context), 0, 0);
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CateGridDialog.this.dismiss();
				if (num==1){

				}
				else if (num==2){
					ListTicketsFragment.ticketsmoRen();
				}

			}
		});

	}

	abstract public static class OnGridCateClickListener {
		abstract public int getIcon();

		abstract public void onClick(ItemBean item);
		
		public int paddingTop(){
			return 0;
		}

	}
}
