/*
 * Fills the shared result screen with fixed text for a submitted suggestion, and its action button
 * just finishes this activity.
 */
package com.fenlanix.hahaertong.ui;

import android.os.Bundle;

public class SuggestSuccessUI extends SuccessUI {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onForwardClick() {
		finish();
	}

	@Override
	public String getTitleText() {
		return "提交成功";
	}
	@Override
	public String getButtonText() {
		return "返回";
	}
	@Override
	public String getDescText() {
		return "非常感谢您提出的宝馈意见";
	}
	 

}
