/*
 * Shows a list of recordings with title, play count, comment count, kudos, avatar and a like icon,
 * and handles three taps on each row: share, like and open. Opening starts RecordPlayUI for a
 * result with request code 111. Liking goes through send, which sends signed-out users to ShouJiUI
 * with code 115 and otherwise posts the token form to the server. On the success status, send
 * raises the entry's kudos by one, marks it liked and redraws the list.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hq.adsdk.maindafa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.modle.BabyDataBean;
import com.fenlanix.hahaertong.ui.BabyActivity;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordListAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because row taps and send start activities for a result.
	 */
	Activity context;
	List<BabyDataBean> list;
	int resource;

	public RecordListAdapter(Activity context, List list, int resource) {
		super();
		this.context = context;
		this.list = list;
	}

	public RecordListAdapter(Activity context, List list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, where the other methods would throw.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class viewHoder {
		TextView itemName;
		TextView playss;
		TextView baby_pinglunnum;
		TextView kudoss;
		ImageView headerIcon, img_zan;
		LinearLayout share, zan;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Captured as final, so the three listeners created below act on this row's entry for as
		// long as this bind lasts.
		final BabyDataBean data = list.get(position);
		// 对于ListView中的每一个Item进行赋值，是为了显示
		viewHoder hoder;
		if (convertView == null) {
			hoder = new viewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.support_simple_spinner_dropdown_item, null);
			hoder.itemName = (TextView) convertView
					.findViewById(com.fenlanix.hahaertong.ui.R.id.itemName);
			hoder.playss = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.playsss);
			hoder.baby_pinglunnum = (TextView) convertView
					.findViewById(R.id.blocking);

			hoder.kudoss = (TextView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.kudoss);
			hoder.headerIcon = (ImageView) convertView
					.findViewById(com.fenlanix.hahaertong.ui.R.id.headerIcon);
			hoder.share = (LinearLayout) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.share);
			hoder.img_zan = (ImageView) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.img_zan);
			hoder.zan = (LinearLayout) convertView.findViewById(com.fenlanix.hahaertong.ui.R.id.zan);
			convertView.setTag(hoder);
		} else {
			hoder = (viewHoder) convertView.getTag();
		}
		// Only a like value of exactly "1" shows the liked icon; null or any other value shows the
		// other icon.
		if (data.getLike() != null && data.getLike().equals("1")) {
			hoder.img_zan.setBackgroundResource(com.fenlanix.hahaertong.ui.R.drawable.zan_l);
		} else {
			hoder.img_zan.setBackgroundResource(com.fenlanix.hahaertong.ui.R.drawable.zan_a);
		}
		hoder.itemName.setText(data.getItemName());
		hoder.playss.setText(data.getPlays() + "次收听");
		hoder.baby_pinglunnum.setText(data.getComments() + "次评论");
		// 孩子得到的赞数目
		hoder.kudoss.setText(data.getKudos());
		String icon = CommonUtil.get_face(data.getUserId(), "big");
		// Options are built on every bind: the default avatar shows while loading, for an empty
		// URL and on failure, and caching is off in both memory and disk.
		DisplayImageOptions imageOp = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(com.fenlanix.hahaertong.ui.R.drawable.touxiangmoren)
				.showImageOnFail(com.fenlanix.hahaertong.ui.R.drawable.touxiangmoren)
				.showImageOnLoading(com.fenlanix.hahaertong.ui.R.drawable.touxiangmoren).cacheInMemory(false)
				.cacheOnDisk(false).build();
		ImageLoader.getInstance().displayImage(icon, hoder.headerIcon, imageOp);
		hoder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is logged before sharing; the share link is a fixed prefix plus the
				// record id, and the image is the same big avatar shown in the row.
				StatService.trackCustomEvent(context, "listShareID", "录音列表分享");
				String shareURL = "http://learn.demo-kids.example/record/"
						+ data.getRecordId();
				String shareimg= CommonUtil.get_face(data.getUserId(), "big");
				ShareUtil.share(context, data.getItemName(),
						"我在#小乐园#里听到个很赞的录音，赶快去听下~",
						shareURL,shareimg,null);
			}
		});
		// 点赞
		hoder.zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(data);
			}
		});
		// A row tap starts the player for result code 111, sending the position twice: as an int
		// under "position" and as a string under "baby".
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RecordPlayUI.class);
				intent.putExtra("id", data.getRecordId());
				intent.putExtra("like", data.getLike());
				intent.putExtra("position", position);
				intent.putExtra("baby", position + "");
				context.startActivityForResult(intent, 111);
			}
		});

		return convertView;
	}

	/**
	 * Sends a like for one recording and changes the entry locally only when the server returns
	 * the expected success status.
	 */
	public void send(final BabyDataBean babyDataBean) {
		// Sending requires a signed-in user; otherwise BabyActivity is set as the login return
		// target and ShouJiUI opens for result 115, and nothing is posted.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(BabyActivity.class);
			Intent intent = new Intent(context, ShouJiUI.class);
			context.startActivityForResult(intent, 115);
			return;
		}
		// The form builder carries the user's token params, and the record id goes in the query
		// string.
		final FormBody.Builder builder = AuthenticationContext
				.getUserAuthentication().getTokenBodyParams();
		String url = "http://learn.demo-kids.example/index.php?app=record&act=flower&record_id="
				+ babyDataBean.getRecordId();

		// The dialog is shown before the request, and both callbacks dismiss it first, so it
		// closes on network failure and on any reply.
		final CustomProgressDialog cpdialog = new CustomProgressDialog(context);
		cpdialog.show();
		Http.post(context, url, builder, new JsonDataInvoker() {
			@Override
			public void onError(Context context) {
				cpdialog.dismiss();
				// Uses the context handed to the callback, not the adapter's field.
				Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void invoke(JSONObject addData) throws JSONException {
				cpdialog.dismiss();
				// Success is decided by matching the status text exactly; any other status text is
				// shown to the user as it came.
				if (addData.has("status")
						&& addData.getString("status").equals("点赞成功")) {
					// Kudos is parsed as an int, so a non-numeric value throws here; example: "12"
					// becomes 13 and is stored back as "13".
					int endScore = Integer
							.parseInt(babyDataBean.getKudos());
					endScore = endScore + 1;
					babyDataBean.setKudos(endScore + "");
					babyDataBean.setLike("1");
					// Redraws so the row shows the new count and the liked icon.
					notifyDataSetChanged();
					Toast.makeText(RecordListAdapter.this.context, "点赞成功！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(RecordListAdapter.this.context, addData.getString("status"),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
