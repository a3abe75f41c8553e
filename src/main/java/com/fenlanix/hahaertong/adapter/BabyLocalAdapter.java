/*
 * Lists recorded items (RecordDataBean) with their name, an upload-state icon and, when the user
 * is signed in, the user's face image. Each row wires four actions: delete, upload, share and
 * open. Delete asks for confirmation through XuanzZeDialog and then calls dropRecord. An uploaded
 * record is first dropped on the server, and the local removal happens only after the server
 * confirms. Local removal deletes the SQLite row, the audio file and the list entry, then
 * refreshes the list. Upload and share clicks go to the two UploadClickListener callbacks given to
 * the constructor.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayLocalUI;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地列表
 */

public class BabyLocalAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// hoder is a field, not a local, so each bind overwrites it; the listeners below capture
		// bean, not hoder.
		if (convertView == null) {
			hoder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baby_local_item_listview, null);
			hoder.itemName = (TextView) convertView.findViewById(R.id.itemName);
			hoder.playss=(TextView) convertView.findViewById(R.id.playsss);
			hoder.baby_pinglunnum = (TextView) convertView
					.findViewById(com.hq.adsdk.maindafa.R.id.blocking);
			hoder.shanchuan = (ImageView) convertView
					.findViewById(R.id.shanchuan);
			hoder.headerIcon = (ImageView) convertView
					.findViewById(R.id.headerIcon);
			hoder.share = (LinearLayout) convertView.findViewById(R.id.share);
			hoder.drop = (LinearLayout) convertView.findViewById(R.id.drop);
			hoder.shang = (LinearLayout) convertView.findViewById(R.id.shang);
			convertView.setTag(hoder);
		} else {
			hoder = (viewHoder) convertView.getTag();
		}

		
		// bean is final so that each listener acts on the item bound at this moment, even after
		// the row is recycled.
		final RecordDataBean bean = list.get(position);
		// The icon treats only 1 as uploaded, but the row click treats only 0 as local, so any
		// other value opens RecordPlayUI.
		if (bean.getIsUpload() == 1) {
			hoder.shanchuan.setImageResource(R.drawable.yishang);
		}else{
			hoder.shanchuan.setImageResource(R.drawable.weishang);
		}
		hoder.itemName.setText(bean.getItemName());
		hoder.drop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(context);
				builder.setMessage("确定要删除录音吗?");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dropRecord(bean);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		hoder.shang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both callbacks are called without a null check, so the constructor must receive
				// non-null listeners.
				mUploadClickListener.onUploadClick(bean);
			}
		});
		hoder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share reuses the UploadClickListener type through a second, separate instance.
				mShareClickListener.onUploadClick(bean);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("bean", bean);
				if (bean.getIsUpload() == 0) {
					GOTO.execute(context, RecordPlayLocalUI.class, intent);
				} else {
					intent.putExtra("id", bean.getRecordId());
					GOTO.execute(context, RecordPlayUI.class, intent);
				}
			}
		});
		// 头像
		if (AuthenticationContext.isAuthenticated()) {
			String imgUrl = CommonUtil.get_face("big");
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.touxiangmoren)
					.showImageOnFail(R.drawable.touxiangmoren)
					.showImageOnLoading(R.drawable.touxiangmoren)
					.cacheInMemory(false)
					.cacheOnDisk(false)
					.build();
			ImageLoader.getInstance().displayImage(imgUrl, hoder.headerIcon,
					options);
		}
		return convertView;
	}

	private void dropRecord(final RecordDataBean bean) {
		// An uploaded record must be confirmed by the server before it is removed locally; a
		// never-uploaded record is removed at once.
		if (bean.getIsUpload() == 1) {
			String url = "https://learn.kids-app.example/index.php?app=record&act=drop_record&id="
					+ bean.getRecordId();
			FormBody.Builder builder = new FormBody.Builder();
			// When signed in, the token body params replace the empty builder; otherwise an empty
			// form is posted.
			if (AuthenticationContext.isAuthenticated()) {
				builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
			}
			
			Http.post(context, url, builder,new JsonDataInvoker() {
				
				@Override
				public void invoke(JSONObject json) throws JSONException {
				  // Only a reply with status 1 deletes locally; any other reply, or a missing
				  // status, leaves the record untouched.
				  if (json.has("status")&&json.getInt("status")==1) {
					  drop(bean);
				}
				}
			});
		}
		else {
			drop(bean);
		}
	}

	private void drop(RecordDataBean bean) {
		// Rows are matched by the add_time string, so every row sharing that value is deleted.
		SQLiteClientFactory.getClient(context).delete("record",
				"add_time='" + bean.getAddTime() + "'");
		File file = new File(bean.getFilePath());
		// The result of file.delete is ignored; the list entry is removed even if the file stays.
		if (file.exists()) {
			file.delete();
		}
		list.remove(bean);
		notifyDataSetChanged();
	}

	private static class viewHoder {
		TextView baby_pinglunnum, itemName,playss;
		ImageView shanchuan, headerIcon;
		LinearLayout share, drop, shang;
	}

	Activity context;
	viewHoder hoder = null;
	List<RecordDataBean> list;

	public BabyLocalAdapter(Activity context, List<RecordDataBean> list,
			UploadClickListener mUploadClickListener,
			UploadClickListener mShareClickListener) {
		// A null list becomes an empty ArrayList. A given list is kept by reference, so removals
		// made in drop also change the caller's list.
		this.list = list == null ? new ArrayList<RecordDataBean>() : list;
		this.context = context;
		this.mUploadClickListener = mUploadClickListener;
		this.mShareClickListener = mShareClickListener;
	}

	UploadClickListener mUploadClickListener;

	public interface UploadClickListener {
		void onUploadClick(RecordDataBean bean);
	}

	UploadClickListener mShareClickListener;
}
