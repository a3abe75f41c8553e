package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hq.adsdk.maindafa.R;

import java.util.ArrayList;

public class FilterListenDingShiDialog extends Dialog {
	
	protected Activity context;
	ArrayList<String> listdingshi;
	OnFilterStudyDingShiClickListener mOnFilterStudyDingShiClickListener;
	private int resource;
	ListView listView;
	ListenStudyDingShiAdapter adapter=null;

	public FilterListenDingShiDialog(Activity context, int resource,ArrayList<String> listdingshi, OnFilterStudyDingShiClickListener mOnFilterStudyDingShiClickListener) {
		super(context, R.style.Base_DialogWindowTitle_AppCompat);
		this.context = context;
		this.resource=resource;
		this.listdingshi=listdingshi;
		this.mOnFilterStudyDingShiClickListener = mOnFilterStudyDingShiClickListener;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(resource);

		getWindow().setWindowAnimations(R.style.Base_TextAppearance_AppCompat_Large_Inverse);
		setCanceledOnTouchOutside(true);
		TextView textView= (TextView) findViewById(com.fenlanix.hahaertong.ui.R.id.title);
		textView.setText("定时选择");
		findViewById(com.fenlanix.hahaertong.ui.R.id.txt_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FilterListenDingShiDialog.this.dismiss();
			}
		});
		listView= (ListView) findViewById(com.fenlanix.hahaertong.ui.R.id.list);

		adapter=new ListenStudyDingShiAdapter(context,listdingshi);
		listView.setAdapter(adapter);
		findViewById(com.fenlanix.hahaertong.ui.R.id.view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FilterListenDingShiDialog.this.dismiss();
			}
		});

	}

	abstract public static class OnFilterStudyDingShiClickListener {
		abstract public void onClick(String item);
	}

	class ListenStudyDingShiAdapter extends BaseAdapter {

		private ArrayList<String> list;
		private Activity context;
		public ListenStudyDingShiAdapter(Activity context,ArrayList<String> list) {
			this.context=context;
			this.list=list;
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
		public View getView(final int position, View view, ViewGroup parent) {

			if (view == null) {
				view = context.getLayoutInflater().inflate(com.fenlanix.hahaertong.ui.R.layout.filter_listen_item, null);
			}


			TextView text = (TextView) view.findViewById(com.fenlanix.hahaertong.ui.R.id.itemName);
			text.setText(list.get(position));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnFilterStudyDingShiClickListener.onClick(list.get(position));
					FilterListenDingShiDialog.this.dismiss();
				}
			});


			return view;
		}
	}



}
