/*
 * Holds one album record. parseJson copies six fields from a JSON object via
 * CommonUtil.getProString. Two getters reformat on read: the image getter adds a host prefix or
 * returns an empty string when unset, and the views getter appends 次浏览.
 */
package com.fenlanix.hahaertong.bean;

import com.hq.adsdk.maindafa.R;
import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑信息
 */
@SuppressWarnings("serial")
public class AlbumBean extends UIView implements Serializable, JsonParser {
    /**
     * Shares its value with ActivityBean, which has no effect because serialization checks it only
     * per class.
     */
    private static final long serialVersionUID = -6518158222738469372L;

    private String albumId;
    @UI(id = R.id.wrap_content)
    private String defaultImage;
    @UI(id = R.id.action_container)
    private String addTime;
    @UI(id = com.fenlanix.hahaertong.ui.R.id.views)
    private String views;
    @UI(id = com.fenlanix.hahaertong.ui.R.id.title)
    private String title;
    @UI(id = com.fenlanix.hahaertong.ui.R.id.description)
    private String description;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDefaultImage() {
        // A null path gives an empty string; any other value gets a host prefix that differs from
        // the one ActivityBean uses.
        return defaultImage == null ? "" : "http://learn.kidsapp.example/" + defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getViews() {
        // Appends 次浏览 on every read, so views of 12 shows as 12次浏览, and a null value gives the
        // text null次浏览.
        return views + "次浏览";
    }

    public void setViews(String views) {
        this.views = views;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // Each key maps to one setter with no fallback, so fields missing from the JSON hold
        // whatever getProString returns.
        setAlbumId(CommonUtil.getProString(jsonObject, "album_id"));
        setTitle(CommonUtil.getProString(jsonObject, "title"));
        setDefaultImage(CommonUtil.getProString(jsonObject, "default_image"));
        setAddTime(CommonUtil.getProString(jsonObject, "add_time"));
        setDescription(CommonUtil.getProString(jsonObject, "description"));
        setViews(CommonUtil.getProString(jsonObject, "views"));
    }
}
