/*
 * Holds the relative paths of one image in three sizes, read from JSON, and returns each as an
 * absolute address on a fixed site root.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageBean implements Serializable,JsonParser {
	String imageUrl;
	String thumbnail;
	String thumbshow;

	public ImageBean() {
	}

	/**
	 * Each getter returns an empty string when its path is null, otherwise the site root followed
	 * by the stored path; setters keep the relative path as given.
	 */
	public String getImageUrl() {
		return imageUrl == null ? "" : "http://www.kids-portal.example/" + imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumbnail() {
		return thumbnail == null ? "" : "http://www.kids-portal.example/"
				+ thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbshow() {
		return thumbshow == null ? "" : "http://www.kids-portal.example/"
				+ thumbshow;
	}

	public void setThumbshow(String thumbshow) {
		this.thumbshow = thumbshow;
	}

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setThumbshow(CommonUtil.getProString(jsonObject, "thumbshow"));
		setThumbnail(CommonUtil.getProString(jsonObject, "thumbnail"));
		setImageUrl(CommonUtil.getProString(jsonObject, "image_url"));
	}

}
