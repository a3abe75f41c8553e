/*
 * One audio episode: parseJson fills the server fields, while localPath, local, selected and
 * playing are left to other code, such as ListenDownListAdapter flipping selected on each row tap.
 * The class extends UIView and is Serializable.
 */
package com.fenlanix.hahaertong.bean;

import java.io.Serializable;

import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听听的一集(音频)
 */
public class ListenItemBean extends UIView implements Serializable, JsonParser {

	private static final long serialVersionUID = 1L;
	private String itemId;
	private String itemName;
	private String courseId;
	private String filePath;
	/**
	 * localPath is separate from filePath, which parseJson reads from file_path, and nothing in
	 * this class links the two.
	 */
	private String localPath;
	private String type;
	private String time;
	private String views;
	private String filesize;
	private String sortOrder;
	/**
	 * favor comes from the JSON via getProBoolean; the other three flags start false and parseJson
	 * never sets them.
	 */
	private boolean favor;
	private boolean local;
	private boolean selected;
	private boolean playing;

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setItemId(CommonUtil.getProString(jsonObject, "item_id"));
		setItemName(CommonUtil.getProString(jsonObject, "item_name"));
		// 章节里的音频由章节先设好 course_id
		if (jsonObject.has("course_id")) {
			setCourseId(CommonUtil.getProString(jsonObject, "course_id"));
		}
		// The remaining values, including time, views and filesize, are kept as strings;
		// ListenDownListAdapter shows filesize as it is.
		setFilePath(CommonUtil.getProString(jsonObject, "file_path"));
		setType(CommonUtil.getProString(jsonObject, "type"));
		setTime(CommonUtil.getProString(jsonObject, "time"));
		setViews(CommonUtil.getProString(jsonObject, "views"));
		setFilesize(CommonUtil.getProString(jsonObject, "filesize"));
		setSortOrder(CommonUtil.getProString(jsonObject, "sort_order"));
		setFavor(CommonUtil.getProBoolean(jsonObject, "favor"));
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public boolean getFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * playing has a setter but no getter in this class.
	 */
	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
}
