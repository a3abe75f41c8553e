/*
 * Success screen after submitting information: it fills the SuccessUI template with its title,
 * message and button text, and the button opens MyReservationUI through GOTO.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fenlanix.android.core.GOTO;

public class PostInfoSuccessUI extends SuccessUI {
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	@Override
	public void onForwardClick() {
		Intent intent = new Intent();
		GOTO.execute(context, MyReservationUI.class, intent, true);
	}
	@Override
	public String getButtonText() {
		return "查看我的报名预约";
	}
	@Override
	public String getDescText() {
		return "提交信息成功";
	}
	@Override
	public String getTitleText() {
		return "提交成功";
	}
}
