/*
 * Holds shared constants: status code strings, key names, delivery-time labels, and option lists
 * of ItemBean entries. Each entry is built from a short code (null for some first entries) and
 * Chinese text. The static block fills the lists once, when the class is first loaded.
 */
package com.fenlanix.hahaertong.utils;

import com.fenlanix.hahaertong.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class Constants {

	public static final String BD_KEY = "YOUR_BAIDU_MAP_KEY"; // 百度地图key

	/**
	 * 365 × 24 × 60 × 60 = 31,536,000, the number of seconds in 365 days. This fits in int
	 * arithmetic before widening to long.
	 */
	public static final long LONG_TIME = 365 * 24 * 60 * 60;

	/**
	 * Status codes are strings, so callers must compare them as text, not as numbers.
	 */
	public static final String TOSN_UNUSED = "0";

	public static final String TOSN_UESED = "1";

	public static final String TOSN_EXPIRE = "2";

	public static final String TO_PAYPENDING = "10";

	public static final String TO_FINISHED = "40";

	/**
	 * These are key names, not values.
	 */
	public static final String CHILD_NAME = "child_name";

	public static final String BIRTH_YEAR = "birth_year";

	public static final String CONTACT_NAME = "contact_name";

	public static final String MOBILE = "mobile";

	public static final String EMAIL = "email";

	public static final String IMAGES = "images";

	public static final String STATE_POSITION = "state_position";

	/** 送货时间 */
	public static final String[] DELIVER_TIME_VALUES = new String[] {
			"工作日、休息日收货", "只工作日送货", "只双休日、假日送货" };

	/** 票卷排序 */
	public static final List<ItemBean> Tickets_SORTS = new ArrayList<ItemBean>();

	/** 商城排序 */
	public static final List<ItemBean> SHOP_SORTS = new ArrayList<ItemBean>();

	/** 活动排序 */
	public static final List<ItemBean> ACTIVITY_SORTS = new ArrayList<ItemBean>();

	/** 年龄段 */
	public static final List<ItemBean> AGE_RANGE = new ArrayList<ItemBean>();

	/** 距离范围 */
	public static final List<ItemBean> DISTANCE_RANGE = new ArrayList<ItemBean>();

	/** 地区排序 */
	public static final List<ItemBean> DIQU_PAIXUN = new ArrayList<ItemBean>();

	static {
		// The final modifier only fixes each list reference. The ArrayLists stay mutable, so any
		// caller that adds or removes entries changes them for every user.
		Tickets_SORTS.add(new ItemBean(null, "智能排序"));
		Tickets_SORTS.add(new ItemBean("o1", "最新上架"));
		Tickets_SORTS.add(new ItemBean("o2", "销量"));
		Tickets_SORTS.add(new ItemBean("o3", "价格"));

		ACTIVITY_SORTS.add(new ItemBean(null, "默认"));
		ACTIVITY_SORTS.add(new ItemBean("o1", "最新"));
		ACTIVITY_SORTS.add(new ItemBean("o2", "热度"));
		ACTIVITY_SORTS.add(new ItemBean("o3", "费用"));

		// This list uses two-letter codes instead of the "oN" pattern used by the other sort
		// lists.
		DIQU_PAIXUN.add(new ItemBean("zh", "综合排序"));
		DIQU_PAIXUN.add(new ItemBean("jl", "距离最近"));
		DIQU_PAIXUN.add(new ItemBean("hp", "好评最多"));

		// The first, "all" entry carries a null code, as in the ticket and activity lists.
		AGE_RANGE.add(new ItemBean(null, "全部年龄段"));
		AGE_RANGE.add(new ItemBean("a1", "0-3岁"));
		AGE_RANGE.add(new ItemBean("a2", "3-6岁"));
		AGE_RANGE.add(new ItemBean("a3", "6-9岁"));
		AGE_RANGE.add(new ItemBean("a4", "9-12岁"));
		AGE_RANGE.add(new ItemBean("a5", "12岁以上"));

		// Unlike the ticket and activity lists, the shop list starts with code "o0" rather than
		// null.
		SHOP_SORTS.add(new ItemBean("o0", "智能排序"));
		SHOP_SORTS.add(new ItemBean("o1", "距离最近"));
		SHOP_SORTS.add(new ItemBean("o2", "按好评排序"));
		SHOP_SORTS.add(new ItemBean("o3", "按评论数排序"));
	}

}
