/*
 * Fragment that shows the activity_shouye layout and holds two private helpers. checkUpdate reads
 * a stored url, name and apk_version from Setting and passes them to UpdateManager.
 * checkFinishInfo prompts a signed-in user whose UserBean reports incomplete details, and can open
 * UserUI.
 */
package com.fenlanix.hahaertong.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.utils.UpdateManager;

public class QinZiHuoDongUI extends Fragment {
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null parent means the root gets no layout params from the container and is not
		// attached here.
		View view = inflater.inflate(R.layout.activity_shouye, null);
		return view;
	}
	@SuppressWarnings("unused")
	private void checkUpdate() {
		// All three keys must be present; if any one is missing it returns without checking.
		if (!Setting.containsKey("url") || ! Setting.containsKey("name") || !Setting.containsKey("apk_version")) {
			return;
		}
		String url = Setting.get("url");
		String name = Setting.get("name");
		String apk_version = Setting.get("apk_version");
		UpdateManager updateManager = new UpdateManager(getActivity(),url, name);
		// apk_version must be a decimal integer string, so "12" becomes 12; any other text makes
		// parseInt throw NumberFormatException.
		updateManager.checkUpdate(Integer.parseInt(apk_version), false);
	}
	private void checkFinishInfo() {
		// Needs both a signed-in user and a loaded UserBean; otherwise no prompt is shown.
		if (AuthenticationContext.isAuthenticated() && UserBean.getBean() != null) {
			if (!UserBean.getBean().checkFinishInfo()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("你的信息还没有完善，花10秒钟完善你的个人信息吧");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							GOTO.execute(getActivity(), UserUI.class);
						}
					});
					builder.setNegativeButton("取消", new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					// Cancelling with the back key or an outside touch closes the dialog just as
					// the negative button does.
					dialog.setOnCancelListener(new OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
					dialog.show();
			}
		}
	}
}
