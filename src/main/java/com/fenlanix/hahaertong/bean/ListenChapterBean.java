/*
 * Represents one chapter with its ordered list of ListenItemBean entries, parsed from JSON. The
 * owning course id is stored on the chapter and copied into each item as it is built. setCourseId
 * must therefore be called before parseJson for the items to carry it.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenChapterBean extends UIView implements Serializable,
		JsonParser {

	private static final long serialVersionUID = -6970275799620170284L;
	private String chapterId;
	private String chapterName;
	private String sortOrder;
	/**
	 * Null until parseJson finds a non-empty items array or setItems is called; an absent or empty
	 * array leaves it unchanged.
	 */
	private List<ListenItemBean> items;
	private String courseId;

	public ListenChapterBean() {
	}

	public String getChapterId() {
		return chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public List<ListenItemBean> getItems() {
		return items;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setItems(List<ListenItemBean> items) {
		this.items = items;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setChapterId(CommonUtil.getProString(jsonObject, "chapter_id"));
		setChapterName(CommonUtil.getProString(jsonObject, "chapter_name"));
		setSortOrder(CommonUtil.getProString(jsonObject, "sort_order"));
		if (jsonObject.has("items")
				&& jsonObject.getJSONArray("items").length() > 0) {
			JSONArray jsonArray = jsonObject.getJSONArray("items");
			int length = jsonArray.length();
			List<ListenItemBean> list = new ArrayList<>();
			for (int i = 0; i < length; i++) {
				try {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					ListenItemBean itemBean = new ListenItemBean();
					// Uses the chapter's courseId as it stands now, so a later setCourseId does
					// not reach items already built.
					itemBean.setCourseId(courseId);
					itemBean.parseJson(jsonObject2);
					list.add(itemBean);
				} catch (JSONException e) {
					// Parsing stops at the first bad element, and the items read before it are
					// still stored.
					e.printStackTrace();
					break;
				}
			}
			setItems(list);
		}
	}
}
