/*
 * Holds one study scene's id, scene_name and images strings. There are getters only, so the values
 * come from JSON keys with the same names.
 */
package com.fenlanix.hahaertong.modle;


/**
 * 学习场景(Gson)
 */
public class StudyTypeModel {

	private String id;
	private String scene_name;
	private String images;

	public String getId() {
		return id;
	}

	public String getScene_name() {
		return scene_name;
	}

	public String getImages() {
		return images;
	}
}
