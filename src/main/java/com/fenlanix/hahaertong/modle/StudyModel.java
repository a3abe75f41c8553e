/*
 * Parses a study album from JSON into three levels: StudyModel holds a list of Date groups, and
 * each Date holds a title and a list of Course entries (id, name, image). At each level parseJson
 * walks the "dates" array and hands every element to the next level's parseJson, so one call on
 * the top object fills the whole tree. A list is left as it was (null on a fresh object), not set
 * to empty, when its "dates" key is missing, empty or [null].
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习专辑
 */
public class StudyModel {

	private ArrayList<Date> dates;

	public void parseJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("dates")) {
			// The value is turned into text and parsed again as an array. This accepts either a
			// real JSON array or a string containing array text; any other value throws
			// JSONException.
			JSONArray jsonArray = new JSONArray(jsonObject.get("dates").toString());
			// The check on the serialized text skips both [] and a one-element [null]. In either
			// case setDates is not called, so after parsing {"dates":[null]} getDates() still
			// returns null.
			if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
				ArrayList<Date> list = new ArrayList<Date>();
				// getJSONObject throws if any element is not an object, and that aborts the whole
				// parse. setDates runs only after the loop, so the field never holds a half-built
				// list.
				for (int i = 0; i < jsonArray.length(); i++) {
					Date item = new Date();
					item.parseJson(jsonArray.getJSONObject(i));
					list.add(item);
				}
				setDates(list);
			}
		}
	}

	public ArrayList<Date> getDates() {
		return dates;
	}

	public void setDates(ArrayList<Date> dates) {
		this.dates = dates;
	}

	/**
	 * 一组课程
	 */
	public static class Date {

		private String title;
		private ArrayList<Course> dates;

		/**
		 * Applies the same rules as the outer parser one level down. The title is always
		 * overwritten, and this group's own "dates" key holds the Course objects.
		 */
		public void parseJson(JSONObject jsonObject) throws JSONException {
			setTitle(CommonUtil.getProString(jsonObject, "title"));
			if (jsonObject.has("dates")) {
				JSONArray jsonArray = new JSONArray(jsonObject.get("dates").toString());
				if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
					ArrayList<Course> list = new ArrayList<Course>();
					for (int i = 0; i < jsonArray.length(); i++) {
						Course item = new Course();
						item.parseJson(jsonArray.getJSONObject(i));
						list.add(item);
					}
					setDates(list);
				}
			}
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public ArrayList<Course> getDates() {
			return dates;
		}

		public void setDates(ArrayList<Course> dates) {
			this.dates = dates;
		}

		/**
		 * 课程
		 */
		public static class Course {

			private String course_id;
			private String course_name;
			private String default_image;

			/**
			 * All three fields are overwritten on each call with whatever CommonUtil.getProString
			 * returns for the key.
			 */
			public void parseJson(JSONObject jsonObject) throws JSONException {
				setCourse_id(CommonUtil.getProString(jsonObject, "course_id"));
				setCourse_name(CommonUtil.getProString(jsonObject, "course_name"));
				setDefault_image(CommonUtil.getProString(jsonObject, "default_image"));
			}

			public String getCourse_id() {
				return course_id;
			}

			public void setCourse_id(String course_id) {
				this.course_id = course_id;
			}

			public String getCourse_name() {
				return course_name;
			}

			public void setCourse_name(String course_name) {
				this.course_name = course_name;
			}

			public String getDefault_image() {
				return default_image;
			}

			public void setDefault_image(String default_image) {
				this.default_image = default_image;
			}
		}
	}
}
