/*
 * Holds one goods or activity record read from a JSON object, plus two inner record types for its
 * specs and group-buy rules. parseJson is the entry point. It reads scalar fields through
 * CommonUtil.getProString and builds the gift, buyer and group-buy rule lists from JSON arrays. It
 * hands the image and spec arrays to parseImage and parseSpec, which run parseJson on each new
 * child object. Several getters reshape stored values on read: the price and reservations getters
 * overwrite their own field, and the image getter adds a fixed host prefix. Fields tagged with @UI
 * carry view ids from two R classes.
 */
package com.fenlanix.hahaertong.bean;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.modle.GiftModel;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class ActivityBean extends UIView implements Serializable, JsonParser {
    /**
     * ActivityBean and AlbumBean declare the same value, but Java serialization compares it only
     * within one class, so the match links nothing between them.
     */
    private static final long serialVersionUID = -6518158222738469372L;
    private String goodsId; // 商品号

    private String newstore_name;// 运营公司店铺名称
    @UI(id = R.id.action_bar)
    private String activityDescription; // 商品描述信息
    /**
     * floatPrice and floatMarketPrice are never assigned in this class; their getters read
     * getPrice() and getMarketPrice() instead of these fields.
     */
    @UI(id = com.fenlanix.hahaertong.ui.R.id.floatPrice)
    String floatPrice;
    @UI(id = com.fenlanix.hahaertong.ui.R.id.floatMarketPrice)
    String floatMarketPrice;
    @UI(id = com.fenlanix.hahaertong.ui.R.id.price)
    private String price; // 商品现价
    private String use_nums;// 已消费数量
    private String spec_description;// 有效期
    private String storeName; // 店铺名称

    public String getSpec_description() {
        return spec_description;
    }

    public void setSpec_description(String spec_description) {
        this.spec_description = spec_description;
    }

    public String getUse_nums() {
        return use_nums;
    }

    public void setUse_nums(String use_nums) {
        this.use_nums = use_nums;
    }

    public String getVenues_id() {
        return venues_id;
    }

    public void setVenues_id(String venues_id) {
        this.venues_id = venues_id;
    }

    private String venues_id;// 海滨单独场馆号

    public String getNewstore_name() {
        return newstore_name;
    }

    public void setNewstore_name(String newstore_name) {
        this.newstore_name = newstore_name;
    }

    @UI(id = com.fenlanix.hahaertong.ui.R.id.marketPrice)
    private String marketPrice; // 市场价
    @UI(id = R.id.line3)
    private String cateName; // 类别

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    @UI(id = com.fenlanix.hahaertong.ui.R.id.place)
    private String place; // 地点
    public void setPrice(String price) {
        this.price = price;
    }

    private String people_num;//获取的人数


    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    private String tel;
    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * parseJson stores the age with 岁 appended, so a JSON age of 3 is kept as 3岁; if getProString
     * returns null, string concatenation stores the text null岁.
     */
    @UI(id = R.id.action_text)
    private String age;                  //单位是岁  适合年龄
    private String limitNumber;           //限制人数
    private String applicationForm;      //报名表格
    private String expiration;           //过期时间
    private String sortTime;             //排序时间
    private String date;                 //日期
    private String use_coupon;           //使用积分
    /**
     * Holds a relative path as read from JSON; getDefaultImage turns it into a full URL by adding
     * a host prefix.
     */
    private String defaultImage;        //默认照片URL
    /**
     * Stored raw by parseJson; getReservations turns the value 0 into 1 when it is read.
     */
    private String reservations;//预约人数
    private String date1;                 //如果为海滨的商品  可预约的时间段

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    private String store_id;//运营公司的id

    public String getTuan_image() {
        return tuan_image;
    }

    public void setTuan_image(String tuan_image) {
        this.tuan_image = tuan_image;
    }

    private String tuan_image;
    private String tuan_status;//团购购买状态
    private String tuan_price;//界面详情 团购价
    /**
     * Filled only when the JSON has a non-empty buyers array, with the user_id of each element;
     * otherwise it keeps its earlier value, null on a new bean.
     */
    private ArrayList<String> buyers;//除开当前登录用户购买相同产品的用户id
    /**
     * Filled only from a non-empty tuan_ruls array; an absent, [] or [null] array leaves the
     * earlier value in place.
     */
    private ArrayList<TuanRuls> tuan_ruls;//团购规则
    /**
     * Filled only from a non-empty gift array; parseJson reads the key gift, not gifts.
     */
    private ArrayList<GiftModel> gifts;//赠品

    public String getTuan_status() {
        return tuan_status;
    }

    public void setTuan_status(String tuan_status) {
        this.tuan_status = tuan_status;
    }

    public String getTuan_price() {
        return tuan_price;
    }

    public void setTuan_price(String tuan_price) {
        this.tuan_price = tuan_price;
    }

    public String getUse_coupon() {
        return use_coupon;
    }

    public void setUse_coupon(String use_coupon) {
        this.use_coupon = use_coupon;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public ArrayList<String> getBuyers() {
        return buyers;
    }

    public void setBuyers(ArrayList<String> buyers) {
        this.buyers = buyers;
    }

    public ArrayList<TuanRuls> getTuan_ruls() {
        return tuan_ruls;
    }

    public void setTuan_ruls(ArrayList<TuanRuls> tuan_ruls) {
        this.tuan_ruls = tuan_ruls;
    }

    public ArrayList<GiftModel> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<GiftModel> gifts) {
        this.gifts = gifts;
    }

    public List<Spec> getSpec() {
        return spec;
    }

    public void setSpec(List<Spec> spec) {
        this.spec = spec;
    }

    /**
     * Starts false and is always overwritten by getProBoolean in parseJson.
     */
    private boolean favor = false;
    private List<ImageBean> images;
    /**
     * Stays null until parseJson sees a spec key; an array whose elements all fail gives an empty
     * list rather than null.
     */
    private List<Spec> spec;

    /**
     * Returns getPrice(), so it applies the same ¥0 to 免费 rewrite and the same precondition that
     * price is not null.
     */
    public String getFloatPrice() {
        return getPrice();
    }

    public String getFloatMarketPrice() {
        return getMarketPrice();
    }

    public String getAge() {
        return age;
    }

    public String getLimitNumber() {
        return limitNumber;
    }

    public String getApplicationForm() {
        return applicationForm;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSortTime() {
        return sortTime;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    /**
     * As a non-static inner class, every Spec holds a reference to the ActivityBean that created
     * it, and parseSpec creates them through this; serializing a Spec therefore also serializes
     * that enclosing bean.
     */
    public class Spec implements JsonParser, Serializable {
        private String marks;//标记: 故：已经卖出的 没用的：已过期的
        private String tuan_price;//团购价

        private String nums;// 剩余数量

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getMarks() {
            return marks;
        }

        public void setMarks(String marks) {
            this.marks = marks;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }

        public String getTuan_price() {
            return tuan_price;
        }

        public void setTuan_price(String tuan_price) {
            this.tuan_price = tuan_price;
        }

        public String getAdult_num() {
            return adult_num;
        }

        public void setAdult_num(String adult_num) {
            this.adult_num = adult_num;
        }

        public String getChild_num() {
            return child_num;
        }

        public void setChild_num(String child_num) {
            this.child_num = child_num;
        }

        private String child_num; //儿童优惠规则
        private String adult_num;//成人优惠规则
        private String goods_id;//商品号


        private String spec_name; // 规格名称
        private String price; // 产品规格的销售价
        private String stock; // 产品规格的市场剩余量
        private String end_time;//该日期的可预约截止时间
        private String start_time;//该日期的可预约开始时间
        private String date;    //该规格的可预约日期
        private String spec_id; // 产品规格号
        private String sku;      //规格的SKU

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getSpec_id() {
            return spec_id;
        }

        public void setSpec_id(String spec_id) {
            this.spec_id = spec_id;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSpec_name() {
            return spec_name;
        }

        public void setSpec_name(String spec_name) {
            this.spec_name = spec_name;
        }

        /**
         * Only tuan_price falls back to an empty string when getProString returns null; every
         * other field keeps whatever getProString returns, which may be null.
         */
        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            // getProString is called twice for the same key, once for the test and once for the
            // value.
            if (CommonUtil.getProString(jsonObject, "tuan_price") != null) {
                setTuan_price(CommonUtil.getProString(jsonObject, "tuan_price"));
            } else {
                setTuan_price("");
            }
            setMarks(CommonUtil.getProString(jsonObject, "marks"));
            setNums(CommonUtil.getProString(jsonObject, "nums"));
            setAdult_num(CommonUtil.getProString(jsonObject, "adult_num"));
            setChild_num(CommonUtil.getProString(jsonObject, "child_num"));
            setPrice(CommonUtil.getProString(jsonObject, "price"));
            setStock(CommonUtil.getProString(jsonObject, "stock"));
            setEnd_time(CommonUtil.getProString(jsonObject, "end_time"));
            setGoods_id(CommonUtil.getProString(jsonObject, "goods_id"));
            setStart_time(CommonUtil.getProString(jsonObject, "start_time"));
            setSpec_id(CommonUtil.getProString(jsonObject, "spec_id"));
            setSku(CommonUtil.getProString(jsonObject, "sku"));
            setDate(CommonUtil.getProString(jsonObject, "date"));
            setSpec_name(CommonUtil.getProString(jsonObject, "spec_name"));
        }
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * price must be set before this is called, because equals runs on the field itself.
     */
    public String getPrice() {

        // Only the exact text ¥0 is replaced; ¥0.00 or 0 pass through unchanged. The replacement
        // is written back into the field, so after the first call getPrice, getFloatPrice and
        // serialization all see 免费.
        if (price.equals("¥0")) {
            price = "免费";
        }

        return price;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getCateName() {
        return cateName;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public String getPlace() {
        return place;
    }

    public String getDate() {
        return date;
    }

    public String getDefaultImage() {
        // A null path gives an empty string; any other value, including an empty one, is returned
        // after a fixed host prefix.
        return defaultImage == null ? "" : "http://www.kidsapp.example/" + defaultImage;
    }

    public String getReservations() {
        // 报名人数为 0 时按 1 显示
        if (reservations.equals("0")) {
            reservations = "1";
        }
        return reservations;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    @UI(id = com.fenlanix.hahaertong.ui.R.id.goodsName)
    private String goodsName;       //商品名称

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setReservations(String reservations) {
        this.reservations = reservations;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setLimitNumber(String limitNumber) {
        this.limitNumber = limitNumber;
    }

    public void setApplicationForm(String applicationForm) {
        this.applicationForm = applicationForm;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    /**
     * Builds a raw list of thumbnail strings, one per ImageBean via getThumbshow. When images is
     * null it returns a single empty string, so callers get one entry. An empty images list gives
     * an empty result.
     */
    public List getImagesUrl() {
        List result = new ArrayList();
        if (images == null) {
            result.add("");
            return result;
        }
        for (ImageBean imb : images)
            result.add(imb.getThumbshow());
        return result;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    /**
     * store_id, tuan_status and tuan_price fall back to an empty string when getProString returns
     * null; the other scalar fields are stored as returned. Any JSONException thrown in the three
     * array sections below leaves this method, and fields after that point stay unset.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (CommonUtil.getProString(jsonObject, "store_id") != null) {
            setStore_id(CommonUtil.getProString(jsonObject, "store_id"));
        } else {
            setStore_id("");
        }
        setVenues_id(CommonUtil.getProString(jsonObject, "venues_id"));
        setTel(CommonUtil.getProString(jsonObject, "tel"));

        setTuan_image(CommonUtil.getProString(jsonObject, "tuan_image"));
        if (CommonUtil.getProString(jsonObject, "tuan_status") != null) {
            setTuan_status(CommonUtil.getProString(jsonObject, "tuan_status"));
        } else {
            setTuan_status("");
        }
        if (CommonUtil.getProString(jsonObject, "tuan_price") != null) {
            setTuan_price(CommonUtil.getProString(jsonObject, "tuan_price"));
        } else {
            setTuan_price("");
        }

        if (jsonObject.has("gift")) {
            // The value is turned into text and parsed again as an array; text that is not a JSON
            // array makes the JSONArray constructor throw JSONException.
            JSONArray jsonTruls = new JSONArray(jsonObject.get("gift").toString());
            // An empty array, or one holding a single null, is skipped, so gifts keeps its earlier
            // value. An array with a null beside other elements reaches getJSONObject, which
            // throws for that element.
            if ((!jsonTruls.toString().equals("[null]")) && (!jsonTruls.toString().equals("[]"))) {
                int length = jsonTruls.length();
                ArrayList<GiftModel> tuanRulsArrayList = new ArrayList<>();
                int i = 0;
                while (i < length) {
                    JSONObject obj = jsonTruls.getJSONObject(i);
                    GiftModel ruls = new GiftModel();
                    ruls.parseJson(obj);
                    tuanRulsArrayList.add(ruls);
                    i++;
                }
                setGifts(tuanRulsArrayList);
            }
        }

        if (jsonObject.has("buyers")) {
            // Same re-parse and skip rules as the gift array above.
            JSONArray jsonTruls = new JSONArray(jsonObject.get("buyers").toString());
            if ((!jsonTruls.toString().equals("[null]")) && (!jsonTruls.toString().equals("[]"))) {
                int length = jsonTruls.length();
                ArrayList<String> tuanRulsArrayList = new ArrayList<>();
                int i = 0;
                while (i < length) {
                    JSONObject obj = jsonTruls.getJSONObject(i);
                    // Each buyer element must be an object with a user_id key; getString throws
                    // otherwise and the whole parse stops.
                    String ruls = obj.getString("user_id");
                    tuanRulsArrayList.add(ruls);
                    i++;
                }
                setBuyers(tuanRulsArrayList);
            }
        }

        if (jsonObject.has("tuan_ruls")) {
            // Same pattern again; each element is parsed by a new TuanRuls bound to this bean.
            JSONArray jsonTruls = new JSONArray(jsonObject.get("tuan_ruls").toString());
            if ((!jsonTruls.toString().equals("[null]")) && (!jsonTruls.toString().equals("[]"))) {
                int length = jsonTruls.length();
                ArrayList<TuanRuls> tuanRulsArrayList = new ArrayList<>();
                int i = 0;
                while (i < length) {
                    JSONObject obj = jsonTruls.getJSONObject(i);
                    TuanRuls ruls = new TuanRuls();
                    ruls.parseJson(obj);
                    tuanRulsArrayList.add(ruls);
                    i++;
                }
                setTuan_ruls(tuanRulsArrayList);
            }
        }

        // From here on, scalar fields are copied straight through with no null fallback.
        setNewstore_name(CommonUtil.getProString(jsonObject, "newstore_name"));//运营海滨的公司店铺名称

        setSpec_description(CommonUtil.getProString(jsonObject, "spec_description"));//有效期
        setUse_nums(CommonUtil.getProString(jsonObject, "use_nums"));//已消费数量
        setPeople_num(CommonUtil.getProString(jsonObject, "people_num"));//获取的人数
        setUse_coupon(CommonUtil.getProString(jsonObject, "use_coupon"));//返回的积分个数
        setGoodsId(CommonUtil.getProString(jsonObject, "goods_id"));
        setGoodsName(CommonUtil.getProString(jsonObject, "goods_name"));
        setDate1(CommonUtil.getProString(jsonObject, "date1"));
        // Stored as read; the ¥0 rewrite happens only later, inside getPrice.
        setPrice(CommonUtil.getProString(jsonObject, "price"));

        setMarketPrice(CommonUtil.getProString(jsonObject, "market_price"));
        setCateName(CommonUtil.getProString(jsonObject, "cate_name"));

        setActivityDescription(CommonUtil.getProString(jsonObject, "activity_description"));
        setPlace(CommonUtil.getProString(jsonObject, "place"));
        setDate(CommonUtil.getProString(jsonObject, "date"));
        setDefaultImage(CommonUtil.getProString(jsonObject, "default_image"));
        // A value of 0 is kept here and shown as 1 only when getReservations is called.
        setReservations(CommonUtil.getProString(jsonObject, "reservations"));          //报名人数
        setStoreName(CommonUtil.getProString(jsonObject, "store_name"));
        setAge(CommonUtil.getProString(jsonObject, "age") + "岁");
        setLimitNumber(CommonUtil.getProString(jsonObject, "limit_number"));
        setApplicationForm(CommonUtil.getProString(jsonObject, "application_form"));
        setExpiration(CommonUtil.getProString(jsonObject, "expiration"));
        setSortTime(CommonUtil.getProString(jsonObject, "sort_time"));
        setFavor(CommonUtil.getProBoolean(jsonObject, "favor"));
        // images and spec are replaced only when their key is present, and getJSONArray throws if
        // the value is not an array. Absent keys leave the earlier lists in place.
        if (jsonObject.has("images"))
            setImages(parseImage(jsonObject.getJSONArray("images")));
        if (jsonObject.has("spec")) {
            setSpec(parseSpec(jsonObject.getJSONArray("spec")));
        }
    }

    /**
     * Parses each element into a Spec and stops at the first one that throws. Earlier specs are
     * kept and the exception is printed, not rethrown. For example, an array of object, object, 5,
     * object yields two specs.
     */
    public List<Spec> parseSpec(JSONArray jsonArray) {
        int length = jsonArray.length();
        List<Spec> result = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                Spec entity = new Spec();
                entity.parseJson(obj);
                result.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return result;
    }

    /**
     * Follows the same rule as parseSpec: the loop ends at the first element that is not an object
     * or fails ImageBean.parseJson, and the images parsed so far are returned.
     */
    public List<ImageBean> parseImage(JSONArray jsonArray) {
        int length = jsonArray.length();
        List<ImageBean> result = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                ImageBean entity = new ImageBean();
                entity.parseJson(obj);
                result.add(entity);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return result;
    }

    /**
     * Holds one group-buy tier as a non-static inner class, so each instance keeps a reference to
     * its enclosing ActivityBean. parseJson copies both fields without a null fallback.
     */
    public class TuanRuls implements JsonParser, Serializable {
        public String getPeople_num() {
            return people_num;
        }

        public void setPeople_num(String people_num) {
            this.people_num = people_num;
        }

        public String getTuan_price() {
            return tuan_price;
        }

        public void setTuan_price(String tuan_price) {
            this.tuan_price = tuan_price;
        }

        String people_num;//获取的人数
        String tuan_price;//团购价

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            setTuan_price(CommonUtil.getProString(jsonObject, "tuan_price"));
            setPeople_num(CommonUtil.getProString(jsonObject, "people_num"));
        }
    }
}
