/*
 * Data holder for one goods entry and its contacts, read through getters only.
 */
package com.fenlanix.hahaertong.modle;

import java.util.ArrayList;

/**
 * 活动报名表单(ufield 为 false 时的 Gson 模型)
 */
public class ActivityFalseModel {

	private String goods_name;
	private String goods_id;
	private ArrayList<Reservationists> reservationists;

	/**
	 * 联系人
	 */
	public static class Reservationists {

		private String linkman;
		private String address;
		private String phone_mob;
		private String email;
		private String rm_id;
		/**
		 * mark is the only field with a setter, so it is the one state callers change after the
		 * object is filled.
		 */
		private boolean mark;

		public String getLinkman() {
			return linkman;
		}

		public String getAddress() {
			return address;
		}

		public String getPhone_mob() {
			return phone_mob;
		}

		public String getEmail() {
			return email;
		}

		public String getRm_id() {
			return rm_id;
		}

		public boolean isMark() {
			return mark;
		}

		public void setMark(boolean mark) {
			this.mark = mark;
		}
	}
}
