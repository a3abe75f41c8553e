/*
 * Reads one consultation entry from a JSON object: five string values through
 * CommonUtil.getProString, then an optional img array that parseImage turns into Img items. Each
 * Img puts a fixed host prefix in front of its file_path value to form a full image location.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CousultModle implements JsonParser,Serializable{
	private static final long serialVersionUID = 8714374826844276510L;
	private String add_time;
	private String user_name;
	private String user_face;
	private String sort1;
	private String content;
	
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getSort1() {
		return sort1;
	}
	public void setSort1(String sort1) {
		this.sort1 = sort1;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUser_face() {
		return user_face;
	}
	public void setUser_face(String user_face) {
		this.user_face = user_face;
	}
	public ArrayList<Img> getImg() {
		return img;
	}
	public void setImg(ArrayList<Img> img) {
		this.img = img;
	}
	private ArrayList<Img> img;
	
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setUser_name(CommonUtil.getProString(jsonObject, "user_name"));
		setSort1(CommonUtil.getProString(jsonObject, "sort1"));
		setAdd_time(CommonUtil.getProString(jsonObject, "add_time"));
		setContent(CommonUtil.getProString(jsonObject, "content"));
		setUser_face(CommonUtil.getProString(jsonObject, "user_face"));
		// When img is absent, the previous list is kept, which is null on a new object. When img
		// is present but not an array, getJSONArray throws JSONException out of parseJson.
		if(jsonObject.has("img")){
			img = parseImage(jsonObject.getJSONArray("img"));
		}
	}
	
	/**
	 * Stops at the first element that fails, prints the trace and returns what was built so far.
	 * For example, in an array of three whose second element is not an object, the result holds
	 * one Img.
	 */
	public ArrayList<Img> parseImage(JSONArray jsonArray) {
		int length = jsonArray.length();
		ArrayList<Img> parserLists = new ArrayList<Img>();
		for (int i = 0; i < length; i++) {
			try {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Img serviceModel = new Img();
				serviceModel.parseJson(jsonObject);
				parserLists.add(serviceModel);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return parserLists;
	}
	/**
	 * Img is an inner, non-static class, so each instance is tied to the CousultModle that created
	 * it. That is why parseImage can call new Img() directly.
	 */
	public class Img implements JsonParser{
		private String file_path;

		public String getFile_path() {
			return file_path;
		}

		public void setFile_path(String file_path) {
			this.file_path = file_path;
		}

		@Override
		public void parseJson(JSONObject jsonObject) throws JSONException {
			setFile_path("http://www.kids-portal.example/"+CommonUtil.getProString(jsonObject,
					"file_path"));
		}
		
		
	}
}
