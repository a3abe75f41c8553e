/*
 * Holds one listening course built from a server JSON object, including its nested chapter list.
 * Fields marked @UI carry the view id each value is tied to in the UIView base type. parseJson
 * fills the scalar fields first, then turns each element of chapters into a ListenChapterBean that
 * carries this course's id.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenBean extends UIView implements Serializable, JsonParser {
	private static final long serialVersionUID = 8824050740696393400L;
	private List<ListenChapterBean> chapters;
	/**
	 * Holds display text rather than a bare number, because parseJson appends the 集 suffix, so 12
	 * becomes 12集.
	 */
	@UI(id = R.id.viewnum)
	private String count;
	private String courseId;
	@UI(id = com.hq.adsdk.maindafa.R.id.spacer)// 借位一下。课程名实际是course_name
	private String courseName;
	@UI(id = R.id.description)
	private String description;
	/**
	 * Starts false and is replaced by the favor value whenever parseJson runs.
	 */
	private boolean favor = false;
	private String defaultImage;
	@UI(id = R.id.views)
	private String views;

	public ListenBean() {
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<ListenChapterBean> getChapters() {
		return chapters;
	}

	public void setChapters(List<ListenChapterBean> chapters) {
		this.chapters = chapters;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {

		return courseName;
	}

	public String getViews() {
		return views;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getDefaultImage() {

		// Returns the stored relative image path with the fixed site base in front, or an empty
		// string when no path is set. getImage returns the raw path.
		return defaultImage == null ? "" : "http://learn.kids-portal.example/"
				+ defaultImage;
	}

	public String getImage() {
		return defaultImage;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// The course id must be set before the chapter loop, since each chapter copies it through
		// getCourseId.
		setCourseId(CommonUtil.getProString(jsonObject, "course_id"));
		setDefaultImage(CommonUtil.getProString(jsonObject, "default_image"));
		setCourseName(CommonUtil.getProString(jsonObject, "course_name"));
		setDescription(CommonUtil.getProString(jsonObject, "description"));
		setViews(CommonUtil.getProString(jsonObject, "views"));
		setFavor(CommonUtil.getProBoolean(jsonObject, "favor"));
		setCount(CommonUtil.getProString(jsonObject, "count") + "集");

		// The chapter list is replaced only when the key is present and the array is not empty.
		// Otherwise the old list stays, which is null on a new bean.
		if (jsonObject.has("chapters")
				&& jsonObject.getJSONArray("chapters").length() > 0) {
			JSONArray jsonArray = jsonObject.getJSONArray("chapters");
			int length = jsonArray.length();
			List<ListenChapterBean> list = new ArrayList<>();
			for (int i = 0; i < length; i++) {
				try {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					ListenChapterBean chapterBean = new ListenChapterBean();
					// Each chapter gets the parent course id before it parses its own JSON object.
					chapterBean.setCourseId(getCourseId());
					chapterBean.parseJson(jsonObject2);
					list.add(chapterBean);
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
			setChapters(list);
		}
	}
}
