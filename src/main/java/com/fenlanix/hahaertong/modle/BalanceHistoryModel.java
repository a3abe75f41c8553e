/*
 * Read-only record of one balance change: with no setters or parse method, all seven fields are
 * filled from outside and stay strings, including amount and create_time, which callers must
 * convert.
 */
package com.fenlanix.hahaertong.modle;


/**
 * 余额明细(Gson)
 */
public class BalanceHistoryModel {

	private String type;
	private String amount;
	private String order_id;
	private String describe;
	private String result;
	private String create_time;
	private String recharge_consume_id;

	public String getType() {
		return type;
	}

	public String getAmount() {
		return amount;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getDescribe() {
		return describe;
	}

	public String getResult() {
		return result;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getRecharge_consume_id() {
		return recharge_consume_id;
	}
}
