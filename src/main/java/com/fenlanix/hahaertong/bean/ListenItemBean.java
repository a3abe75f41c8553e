package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频课程中的一集
 */
public class ListenItemBean extends UIView implements Serializable, JsonParser {
	private static final long serialVersionUID = 1L;
	private String itemId;
	private String itemName;
	private String courseId;
	private String filePath;
	private String localPath;
	private String type;
	private String time;
	private String views;
	private String filesize;
	private boolean favor;
	private boolean local;
	private boolean selected;
	private boolean playing;
	private String sortOrder;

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

	// 网络音频地址
	public String getFilePath() {
		return filePath;
	}

	// 本地下载文件的完整路径
	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	// audio 或 video
	public String getType() {
		return type;
	}

	// 时长(秒)
	public String getTime() {
		return time;
	}

	// 播放次数
	public String getViews() {
		return views;
	}

	// 文件大小(K)
	public String getFilesize() {
		return filesize;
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

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setItemId(CommonUtil.getProString(jsonObject, "item_id"));
		setItemName(CommonUtil.getProString(jsonObject, "item_name"));
		if (jsonObject.has("course_id")) {
			setCourseId(CommonUtil.getProString(jsonObject, "course_id"));
		}
		filePath = CommonUtil.getProString(jsonObject, "file_path");
		type = CommonUtil.getProString(jsonObject, "type");
		time = CommonUtil.getProString(jsonObject, "time");
		views = CommonUtil.getProString(jsonObject, "views");
		filesize = CommonUtil.getProString(jsonObject, "filesize");
		setFavor(CommonUtil.getProBoolean(jsonObject, "favor"));
		setSortOrder(CommonUtil.getProString(jsonObject, "sort_order"));
	}
}
