/*
 * Plain holder for one recharge option: its discount id, the amount recharged and the final total
 * to pay. All are strings, stored as given with no checks or conversion.
 */
package com.fenlanix.hahaertong.modle;

public class RechargeModel {
	private String discount_id;// id号
	private String amount;// 充值数量
	private String tol_amount;// 最终支付总金额

	public String getDiscount_id() {
		return discount_id;
	}

	public void setDiscount_id(String discount_id) {
		this.discount_id = discount_id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTol_amount() {
		return tol_amount;
	}

	public void setTol_amount(String tol_amount) {
		this.tol_amount = tol_amount;
	}

}
