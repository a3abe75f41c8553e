/*
 * The outer class has no members of its own. The nested Data holds one recording's item_name,
 * kudos, plays and user_id, all as strings with getters only.
 */
package com.fenlanix.hahaertong.modle;


/**
 * 录音列表
 */
public class RecordModle {


	/**
	 * 录音
	 */
	public static class Data {

		private String item_name;
		private String kudos;
		private String plays;
		private String user_id;

		public String getItem_name() {
			return item_name;
		}

		public String getKudos() {
			return kudos;
		}

		public String getPlays() {
			return plays;
		}

		public String getUser_id() {
			return user_id;
		}
	}
}
