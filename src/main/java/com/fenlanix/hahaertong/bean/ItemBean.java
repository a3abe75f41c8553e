/*
 * Serializable tree node for categories, regions and filters: an id, a name, an optional icon
 * resource, a type and a target class, plus child nodes. parseJson builds the tree recursively
 * through parseListJson, while selected and difday are state set by callers.
 */
package com.fenlanix.hahaertong.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 通用的分类/地区/筛选项(id、名称、子项)
 */
public class ItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private int resource;
	private String type;
	private String context;
	private int difday;
	private boolean selected;
	private Class<?> target;
	/**
	 * Created eagerly so addChild and parseJson can append without a null check.
	 */
	private List<ItemBean> childs = new ArrayList<ItemBean>();

	public ItemBean() {
	}

	/**
	 * The two-argument form defaults to resource 0 and type "region_id".
	 */
	public ItemBean(String id, String name) {
		this(id, name, 0, "region_id");
	}

	public ItemBean(String id, String name, int resource) {
		this.id = id;
		this.name = name;
		this.resource = resource;
	}

	public ItemBean(String id, String name, int resource, String type) {
		this(id, name, resource);
		this.type = type;
	}

	public ItemBean(String id, String name, int resource, Class<?> target) {
		this(id, name, resource);
		this.target = target;
	}

	public void parseJson(JSONObject json) throws JSONException {
		setId(CommonUtil.getProString(json, "id"));
		setName(CommonUtil.getProString(json, "name"));
		String type = CommonUtil.getProString(json, "type");
		// 地区数据默认是 region_id
		setType(type == null ? "region_id" : type);
		if (json.has("childs")) {
			// Each child goes through parseListJson and then parseJson, so nested childs arrays
			// build a tree of any depth. Children are appended, so parsing into the same instance
			// twice adds them twice.
			childs.addAll(parseListJson(json.getJSONArray("childs")));
		}
	}

	public static List<ItemBean> parseListJson(JSONArray array) throws JSONException {
		List<ItemBean> list = new ArrayList<ItemBean>();
		// An empty array yields an empty list.
		for (int i = 0; i < array.length(); i++) {
			ItemBean bean = new ItemBean();
			bean.parseJson(array.getJSONObject(i));
			list.add(bean);
		}
		return list;
	}

	public void addChild(ItemBean child) {
		childs.add(child);
	}

	public List<ItemBean> getChilds() {
		return childs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResource() {
		return resource;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public int getDifday() {
		return difday;
	}

	public void setDifday(int difday) {
		this.difday = difday;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
