/*
 * Read-only holder for a list of parent-child activity entries. Neither class has setters, so the
 * fields are filled by mapping JSON keys onto the identical field names, underscores included.
 */
package com.fenlanix.hahaertong.modle;

import java.util.List;

/**
 * 亲子活动列表(Gson)
 */
public class QinZiHuoDongModle {

	/**
	 * Stays null until the list is filled from JSON; an instance built any other way returns null
	 * from getData.
	 */
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	/**
	 * 活动
	 */
	public static class Data {

		private String goods_id;
		private String goods_name;
		private String default_image;
		private String date;
		private String place;
		private String price;
		private String reservations;
		/**
		 * The group-buy status and price are kept as raw strings, like the ordinary price, so any
		 * number handling is left to the caller.
		 */
		private String tuan_status;
		private String tuan_price;
		private String use_coupon;

		public String getGoods_id() {
			return goods_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public String getDefault_image() {
			return default_image;
		}

		public String getDate() {
			return date;
		}

		public String getPlace() {
			return place;
		}

		public String getPrice() {
			return price;
		}

		public String getReservations() {
			return reservations;
		}

		public String getTuan_status() {
			return tuan_status;
		}

		public String getTuan_price() {
			return tuan_price;
		}

		public String getUse_coupon() {
			return use_coupon;
		}
	}
}
