/*
 * Fills the SuccessUI template with a review-success title, a thank-you description and a back
 * button whose click only closes this screen.
 */
package com.fenlanix.hahaertong.ui;

/**
 * 评论提交成功（AddReviewUI 收到 review_id 后打开）
 */
public class ReviewSuccessUI extends SuccessUI {

	@Override
	public void onForwardClick() {
		finish();
	}

	@Override
	public String getTitleText() {
		return "评论成功";
	}

	@Override
	public String getButtonText() {
		return "返回";
	}

	@Override
	public String getDescText() {
		return "感谢您的评价";
	}
}
