/*
 * Builds backend request URLs as query-string prefixes that callers extend with &key=value pairs.
 * The static constants are ready as soon as the class loads. The four region URLs live on a single
 * instance that init must create first, and url() returns null until then. REGION_PROVINCES
 * already carries the root region id in its parent_id parameter, while the other three still need
 * their id parameters appended.
 */
package com.fenlanix.hahaertong.utils;

/**
 * 后端接口地址。调用方在后面接 &key=value 和 &page=N。
 */
public class SiteUrl {

	private static final String SITE = "http://www.kids-portal.example/index.php?";
	private static final String LEARN = "http://learn.kids-portal.example/index.php?";

	/** 机构列表 */
	public static final String LIST_COURSE = SITE + "app=store_api&act=list_shop&client_type=APP";
	/** 票务列表 */
	public static final String LIST_TICKETS = SITE + "app=tickets&act=list_team&client_type=APP";
	/** 听故事/儿歌列表 */
	public static final String LIST_LISTEN = LEARN + "app=course&act=list&client_type=APP";
	/** 儿歌、故事分类 */
	public static final String STORY_CATE = LEARN + "app=course&act=cate&client_type=APP";
	public static final String MY_FAVOR_ACTIVITY = SITE + "app=my_favorite&act=activity&client_type=APP";
	public static final String MY_FAVOR_COURSE = SITE + "app=my_favorite&act=course&client_type=APP";
	public static final String MY_FAVOR_TICKETS = SITE + "app=my_favorite&act=team&client_type=APP";
	public static final String MY_ORDER = SITE + "app=my_order&act=get_json&client_type=APP";
	public static final String MY_ORDERSN = SITE + "app=my_order&act=ordersn&client_type=APP";
	public static final String MY_RESERVATION = SITE + "app=my_reservation_list&act=get_json&client_type=APP";
	/** QQ、微信登录 */
	public static final String QQLOGIN = "https://www.kids-app.example/index.php?app=mmember&act=oauth_login";
	/** 意见反馈 */
	public static final String SUGGEST = SITE + "app=feedback&act=add&client_type=APP";
	/** 地址查坐标，调用方接上编码后的地址 */
	public static final String BAIDU_GEOCODER = "http://api.example/index.php?app=geocoder&act=get&output=json&address=";

	/**
	 * Shared instance set by init; calling init again replaces it, so anyone still holding the old
	 * instance keeps the old root.
	 */
	private static SiteUrl url;

	/** 地区：省、市（&province_id=）、区（&city_id=），以及当前城市的地区数据（&city=） */
	public final String REGION_PROVINCES;
	public final String REGION_CITY;
	public final String REGION_ZONE;
	public final String REGION_DATA;

	private SiteUrl(String root) {
		// The root is appended as-is, so a root of 1 yields a URL ending in parent_id=1; that
		// parameter is already present.
		REGION_PROVINCES = SITE + "app=mlocation&act=provinces&client_type=APP&parent_id=" + root;
		REGION_CITY = SITE + "app=mlocation&act=cities&client_type=APP";
		REGION_ZONE = SITE + "app=mlocation&act=zones&client_type=APP";
		REGION_DATA = SITE + "app=mlocation&act=region_data&client_type=APP";
	}

	/** 启动时调用，root 为地区树的根 */
	public static void init(String root) {
		url = new SiteUrl(root);
	}

	public static SiteUrl url() {
		return url;
	}
}
