/*
 * Supplies fixed category menus as freshly built ItemBean lists, plus a city region list that is
 * fetched as JSON and kept in static state. The static builders for activity, ticket, study-app
 * and course categories each create a new LinkedList on every call, so callers can change what
 * they get without affecting anyone else. The course builder attaches child options to each root
 * through a ChildDataInvoker callback passed to addCate. getRegionData loads region JSON through
 * DataContext, keeps the parsed list in the shared regions field, and hands results to a
 * DataCacheInvoker callback rather than returning them.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.ui.ListTopicGroupUI;
import com.fenlanix.hahaertong.ui.ListenHomeUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.StoryUI;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部数据缓存
 * <ul>
 * <li>地区数据</li>
 * </ul>
 *
 */
public class DataCache {

    /**
     * Shared region list built by getRegionData; it is null until the first response has been
     * parsed, and each later response replaces it with a new list.
     */
    static List<ItemBean> regions;
    /**
     * Public and static, so any code may assign it; it stays null until something does.
     */
    public static BDLocation location;

    /**
     * Returns the shared static field as it is, with no lookup or copy.
     */
    public static BDLocation getLocation() {
        return location;
    }

    /**
     * 获取活动分类目录
     */
    public static List<ItemBean> getActivityCate() {
        // The first entry has a null id and the whole-category label, and the rest use ids 390 to
        // 403 in ascending order, 15 entries in all.
        List<ItemBean> cate = new LinkedList<ItemBean>();
        cate.add(new ItemBean(null, "全部分类", R.raw.all));
        cate.add(new ItemBean("390", "科普活动", R.raw.a_cate_kepu));
        cate.add(new ItemBean("391", "生日会", R.raw.a_cate_shengri));
        cate.add(new ItemBean("392", "手工DIY", R.raw.a_cate_diy));
        cate.add(new ItemBean("393", "节日活动", R.raw.a_cate_jieri));
        cate.add(new ItemBean("394", "讲座", R.raw.a_cate_jiangzuo));
        cate.add(new ItemBean("395", "表演/演出", com.hq.adsdk.maindafa.R.mipmap.ic_launcher));
        cate.add(new ItemBean("396", "赛事/展览", R.raw.a_cate_saishi));
        cate.add(new ItemBean("397", "试听/体验", R.raw.a_cate_shiting));
        cate.add(new ItemBean("398", "公益活动", R.raw.a_cate_gongyi));
        cate.add(new ItemBean("399", "户外活动", R.raw.a_cate_huwai));
        cate.add(new ItemBean("400", "亲子出游", R.raw.a_cate_qinzi));
        cate.add(new ItemBean("401", "父母课堂", R.raw.a_cate_fumu));
        cate.add(new ItemBean("402", "场馆活动", com.hq.adsdk.maindafa.R.mipmap.ic_launcher_round));
        cate.add(new ItemBean("403", "创意制作", R.raw.a_cate_chuangyi));
        return cate;
    }

    /**
     * 获取门票根分类目录
     */
    public static List<ItemBean> getTicketsRootCate() {
        // Three fixed categories come first and the catch-all entry with a null id comes last,
        // unlike getTicketsCate, where it comes first.
        List<ItemBean> tickets = new LinkedList<ItemBean>();
        tickets.add(new ItemBean("46", "演出展览", R.raw.t_cate_yanchuzhanlan));
        tickets.add(new ItemBean("25", "儿童剧", R.raw.t_cate_ertongju));
        tickets.add(new ItemBean("26", "游乐场馆", R.raw.t_cate_youlechangguan));
        tickets.add(new ItemBean(null, "全部分类", R.raw.all));
        return tickets;
    }

    /**
     * 一些学龄前的App目录
     */
    public static List<ItemBean> getStudyApp() {
        // Unlike the category lists, each entry also carries a UI class as the fourth constructor
        // argument.
        List<ItemBean> list = new LinkedList<>();
        list.add(new ItemBean("1", "育儿知识", R.raw.study_yuer, ListTopicGroupUI.class));
        list.add(new ItemBean("2", "课文朗读", R.raw.study_kechenggendu, ListenHomeUI.class));
        list.add(new ItemBean("3", "儿歌故事", R.raw.study_ergegushi, StoryUI.class));
        return list;
    }

    // 门票分类：
    public static List<ItemBean> getTicketsCate() {
        // Starts with the catch-all entry (null id), then repeats root categories 46, 25 and 26 in
        // the same order as getTicketsRootCate, followed by 41, 43, 39 and 45, making 8 entries in
        // all.
        List<ItemBean> tickets = new LinkedList<ItemBean>();
        tickets.add(new ItemBean(null, "全部分类", R.raw.all));
        tickets.add(new ItemBean("46", "演出展览", R.raw.t_cate_yanchuzhanlan));
        tickets.add(new ItemBean("25", "儿童剧", R.raw.t_cate_ertongju));
        tickets.add(new ItemBean("26", "游乐场馆", R.raw.t_cate_youlechangguan));
        tickets.add(new ItemBean("41", "亲子游", R.raw.t_cate_qinziyou));
        tickets.add(new ItemBean("43", "学习体验", R.raw.t_cate_tiyanquan));
        tickets.add(new ItemBean("39", "景点", R.raw.t_cate_jingdian));
        tickets.add(new ItemBean("45", "其它", R.raw.a_cate_gongyi));
        return tickets;
    }

    // 主页的优选活动
    public static List<ItemBean> getHomeActivityCate() {
        // Reuses the ids and icons of three getActivityCate entries (393, 392, 400) in a different
        // order, with the catch-all entry appended last.
        List<ItemBean> tickets = new LinkedList<ItemBean>();
        tickets.add(new ItemBean("393", "节日活动", R.raw.a_cate_jieri));
        tickets.add(new ItemBean("392", "手工DIY", R.raw.a_cate_diy));
        tickets.add(new ItemBean("400", "亲子出游", R.raw.a_cate_qinzi));
        tickets.add(new ItemBean(null, "全部分类", R.raw.all));
        return tickets;
    }

    // 课程分类：
    public static List<ItemBean> getCourseRootCate() {
        // Declared as a LinkedList but returned as a List, it holds 13 roots in the order of the
        // addCate calls below. Each root except the first gets a first child carrying the root's
        // own id and a whole-category label, followed by its sub-categories.
        LinkedList<ItemBean> cate = new LinkedList<ItemBean>();
        // Roots use the two-argument ItemBean constructor, while every child passes 0 as its third
        // argument.
        addCate(cate, new ItemBean("0", "全部分类"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("null", "全部分类", 0));
            }
        });
        // For example, this root with id 21 ends up with four children added in the order 21, 83,
        // 81 and 82, because fill calls addChild in that sequence.
        addCate(cate, new ItemBean("21", "全部寒暑假班"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("21", "寒暑假班", 0));
                cate.addChild(new ItemBean("83", "寒假班", 0));
                cate.addChild(new ItemBean("81", "暑托班", 0));
                cate.addChild(new ItemBean("82", "暑假班", 0));
            }
        });
        addCate(cate, new ItemBean("1", "少儿外语"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("1", "全部外语", 0));
                cate.addChild(new ItemBean("2", "启蒙英语", 0));
                cate.addChild(new ItemBean("14", "阿拉伯语", 0));
                cate.addChild(new ItemBean("13", "西语", 0));
                cate.addChild(new ItemBean("12", "日语", 0));
                cate.addChild(new ItemBean("11", "俄语", 0));
                cate.addChild(new ItemBean("10", "韩语", 0));
                cate.addChild(new ItemBean("9", "德语", 0));
                cate.addChild(new ItemBean("8", "法语", 0));
                cate.addChild(new ItemBean("7", "英语综合", 0));
                cate.addChild(new ItemBean("6", "新概念", 0));
                cate.addChild(new ItemBean("5", "英语竞赛", 0));
                cate.addChild(new ItemBean("4", "3E少儿英语", 0));
                cate.addChild(new ItemBean("3", "外教口语", 0));
                cate.addChild(new ItemBean("15", "其他小语种", 0));
            }
        });
        addCate(cate, new ItemBean("16", "早教学前"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("16", "全部早教", 0));
                cate.addChild(new ItemBean("23", "智力开发", 0));
                cate.addChild(new ItemBean("24", "情商培养", 0));
                cate.addChild(new ItemBean("25", "思维训练", 0));
                cate.addChild(new ItemBean("448", "测评指导", 0));
                cate.addChild(new ItemBean("26", "拼音识字", 0));
                cate.addChild(new ItemBean("27", "艺术启蒙", 0));
                cate.addChild(new ItemBean("28", "其他/综合", 0));
                cate.addChild(new ItemBean("309", "手工diy", 0));
                cate.addChild(new ItemBean("851", "幼小衔接", 0));
            }
        });
        addCate(cate, new ItemBean("29", "少儿绘画"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("29", "全部绘画", 0));
                cate.addChild(new ItemBean("914", "素描", 0));
                cate.addChild(new ItemBean("923", "动漫插画", 0));
                cate.addChild(new ItemBean("922", "色彩搭配", 0));
                cate.addChild(new ItemBean("921", "绘画综合", 0));
                cate.addChild(new ItemBean("920", "创意漫画", 0));
                cate.addChild(new ItemBean("919", "国画", 0));
                cate.addChild(new ItemBean("918", "水墨画", 0));
                cate.addChild(new ItemBean("917", "水粉画", 0));
                cate.addChild(new ItemBean("916", "水彩画", 0));
                cate.addChild(new ItemBean("915", "油画", 0));
                cate.addChild(new ItemBean("924", "陶艺画", 0));
            }
        });
        addCate(cate, new ItemBean("898", "书法棋艺"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("898", "全部书法棋艺", 0));
                cate.addChild(new ItemBean("30", "书法综合", 0));
                cate.addChild(new ItemBean("32", "围棋", 0));
                cate.addChild(new ItemBean("899", "软笔", 0));
                cate.addChild(new ItemBean("900", "硬笔", 0));
                cate.addChild(new ItemBean("902", "国际象棋", 0));
                cate.addChild(new ItemBean("903", "中国象棋", 0));
                cate.addChild(new ItemBean("930", "国学", 0));
            }
        });
        addCate(cate, new ItemBean("17", "音乐舞蹈"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("17", "全部音乐舞蹈", 0));
                cate.addChild(new ItemBean("913", "合唱", 0));
                cate.addChild(new ItemBean("929", "朗诵", 0));
                cate.addChild(new ItemBean("34", "少儿声乐", 0));
                cate.addChild(new ItemBean("33", "西洋乐器", 0));
                cate.addChild(new ItemBean("593", "古典乐器", 0));
                cate.addChild(new ItemBean("31", "街舞", 0));
                cate.addChild(new ItemBean("907", "拉丁舞", 0));
                cate.addChild(new ItemBean("909", "芭蕾舞", 0));
                cate.addChild(new ItemBean("910", "爵士舞", 0));
                cate.addChild(new ItemBean("911", "古典舞", 0));
                cate.addChild(new ItemBean("912", "形体舞蹈", 0));
                cate.addChild(new ItemBean("36", "才艺综合", 0));
                cate.addChild(new ItemBean("908", "民族舞", 0));
            }
        });
        addCate(cate, new ItemBean("35", "主持表演"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("35", "全部主持表演", 0));
                cate.addChild(new ItemBean("904", "小主持人", 0));
                cate.addChild(new ItemBean("906", "故事表演", 0));
                cate.addChild(new ItemBean("927", "影视表演", 0));
                cate.addChild(new ItemBean("925", "播音主持", 0));
                cate.addChild(new ItemBean("905", "魔术表演", 0));
                cate.addChild(new ItemBean("926", "戏剧表演", 0));
                cate.addChild(new ItemBean("928", "话剧表演", 0));
            }
        });
        addCate(cate, new ItemBean("18", "少儿体育"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("18", "全部体育", 0));
                cate.addChild(new ItemBean("37", "篮球", 0));
                cate.addChild(new ItemBean("41", "游泳", 0));
                cate.addChild(new ItemBean("219", "跆拳道", 0));
                cate.addChild(new ItemBean("43", "武术", 0));
                cate.addChild(new ItemBean("853", "击剑", 0));
                cate.addChild(new ItemBean("42", "轮滑", 0));
                cate.addChild(new ItemBean("40", "羽毛球", 0));
                cate.addChild(new ItemBean("38", "足球", 0));
                cate.addChild(new ItemBean("39", "网球", 0));
                cate.addChild(new ItemBean("44", "其他", 0));
                cate.addChild(new ItemBean("854", "高尔夫", 0));
            }
        });
        addCate(cate, new ItemBean("22", "托班"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("22", "全部托班", 0));
                cate.addChild(new ItemBean("848", "日托", 0));
                cate.addChild(new ItemBean("849", "晚托", 0));
                cate.addChild(new ItemBean("850", "半日托", 0));
            }
        });
        addCate(cate, new ItemBean("19", "小学教育"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("19", "全部小学教育", 0));
                cate.addChild(new ItemBean("56", "作文/写作", 0));
                cate.addChild(new ItemBean("57", "数学/奥数", 0));
                cate.addChild(new ItemBean("58", "英语", 0));
                cate.addChild(new ItemBean("59", "竞赛", 0));
                cate.addChild(new ItemBean("60", "晚托班", 0));
                cate.addChild(new ItemBean("61", "小学一对一", 0));
                cate.addChild(new ItemBean("62", "其他/综合", 0));
                cate.addChild(new ItemBean("479", "潜能教育", 0));
                cate.addChild(new ItemBean("852", "小升初", 0));
            }
        });
        addCate(cate, new ItemBean("20", "中学教育"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("20", "全部中学教育", 0));
                cate.addChild(new ItemBean("63", "初中英语", 0));
                cate.addChild(new ItemBean("77", "初高中竞赛", 0));
                cate.addChild(new ItemBean("76", "高中综合", 0));
                cate.addChild(new ItemBean("75", "高考", 0));
                cate.addChild(new ItemBean("74", "高中化学", 0));
                cate.addChild(new ItemBean("73", "高中物理", 0));
                cate.addChild(new ItemBean("72", "高中数学", 0));
                cate.addChild(new ItemBean("71", "高中作文/写作", 0));
                cate.addChild(new ItemBean("70", "高中英语", 0));
                cate.addChild(new ItemBean("69", "初中综合", 0));
                cate.addChild(new ItemBean("68", "中考", 0));
                cate.addChild(new ItemBean("67", "初中化学", 0));
                cate.addChild(new ItemBean("66", "初中物理", 0));
                cate.addChild(new ItemBean("65", "初中数学", 0));
                cate.addChild(new ItemBean("64", "初中作文/写作", 0));
                cate.addChild(new ItemBean("78", "中学一对一", 0));
            }
        });
        addCate(cate, new ItemBean("1143", "少儿科技"), new ChildDataInvoker() {

            @Override
            public void fill(ItemBean cate) {
                cate.addChild(new ItemBean("1143", "全部少儿科技", 0));
                cate.addChild(new ItemBean("1144", "积木", 0));
                cate.addChild(new ItemBean("1145", "机器人", 0));
                cate.addChild(new ItemBean("1593", "科学实验", 0));
            }
        });
        return cate;
    }

    /**
     * Runs the callback on the root before appending it, so each root already carries its children
     * once it is in the list, and list order follows call order.
     */
    private static void addCate(List<ItemBean> cate, ItemBean root, ChildDataInvoker dataBuild) {
        dataBuild.fill(root);
        cate.add(root);
    }

    /**
     * Package-private callback that addCate uses so each anonymous class can add the children of
     * one root.
     */
    interface ChildDataInvoker {
        void fill(ItemBean root);
    }

    /**
     * 从缓存中获取区域数据(缓存存活周期：1天)
     **/
    public static List<ItemBean> getRegionData(final Activity activity, final DataCacheInvoker dataCacheInvoker) {
        // A cached list is handed to the callback at once; the request below is still made, and
        // its callback then delivers a freshly built list.
        if (regions != null) {
            dataCacheInvoker.invoke(regions);
        }
        // The alive argument is 1000*60*60*24 = 86,400,000 ms, the one-day lifetime named in the
        // method comment, and the city value is read from CityContext at the moment of the call.
        DataContext.getJson(activity, SiteUrl.url().REGION_DATA + "&city=" + CityContext.getCurrentCity(), 1000 * 60 * 60 * 24, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject json) throws JSONException {
                // A new list replaces the shared one instead of clearing it, so a list handed to
                // an earlier callback is not changed by this response.
                regions = new LinkedList<ItemBean>();
                // org.json's getJSONArray throws JSONException when "data" is missing or not an
                // array, and that exception leaves invoke, which declares it.
                JSONArray region = json.getJSONArray("data");
                // The raw data array is also stored as a string through PreferencesUtil, with
                // "regions" and "diqu" as arguments, before any entries are built.
                PreferencesUtil.saveString(activity, "regions", region.toString(), "diqu");// 门票列表的地区筛选
                int length = region.length();
                // Two synthetic entries always come first: the catch-all entry with one matching
                // child, then the nearby entry.
                ItemBean all = new ItemBean();
                all.setId(null);
                all.setName("全部地区");
                all.addChild(new ItemBean(null, "全部地区"));
                regions.add(all);
                ItemBean nearBy = new ItemBean();
                nearBy.setId(null);
                nearBy.setName("附近");
                // Each child id is the label's kilometres times 1000, for example "2000" for 2km,
                // and each child passes "distance" as its fourth argument.
                nearBy.addChild(new ItemBean("2000", "2km", 0, "distance"));
                nearBy.addChild(new ItemBean("4000", "4km", 0, "distance"));
                nearBy.addChild(new ItemBean("6000", "6km", 0, "distance"));
                nearBy.addChild(new ItemBean("8000", "8km", 0, "distance"));
                regions.add(nearBy);
                // Each array element becomes one ItemBean through parseJson and is appended after
                // the two synthetic entries, so a data array of 3 objects yields 5 entries.
                for (int i = 0; i < length; i++) {
                    JSONObject object = region.getJSONObject(i);
                    ItemBean bean = new ItemBean();
                    bean.parseJson(object);
                    regions.add(bean);
                }
                dataCacheInvoker.invoke(regions);
            }
        });
        // Results reach the caller only through dataCacheInvoker, because the method itself always
        // returns null.
        return null;
    }

    /**
     * 定义数据缓存回调
     */
    public interface DataCacheInvoker {
        /**
         * Receives the region list built by getRegionData.
         */
        public void invoke(List<ItemBean> datas);
    }

}
