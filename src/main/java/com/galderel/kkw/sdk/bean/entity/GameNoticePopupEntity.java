/*
 * Serializable description of one game notice popup: content, cover, id, title, forced flag, jump
 * target, after-click action and theme images, plus a todayPopUpCheck flag. Accessors set and read
 * each field directly. toString turns the whole entity into a JSON string, writing empty strings
 * for null values, logs that string and returns it, or returns "{}" when building the JSON throws
 * a JSONException.
 */
package com.galderel.kkw.sdk.bean.entity;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameNoticePopupEntity implements Serializable {
    private String content;
    private String cover_picture;
    /**
     * The boxed Integer and Boolean fields (popups_id, is_forced, is_jump) stay null when never
     * set, unlike todayPopUpCheck, which defaults to false.
     */
    private Integer popups_id;
    private String popups_title;
    private Integer is_forced;
    private String create_time;

    private Boolean is_jump;

    private String jump_url;

    private String is_after_click;

    private String after_click_type;

    private String after_click_value_n;

    private String theme_type;

    /**
     * The list instance is stored and returned as given, without copying.
     */
    private ArrayList<String> theme_images;

    /**
     * Primitive flag, so it is false until set, and toString writes it as a JSON boolean.
     */
    private boolean todayPopUpCheck;

    public GameNoticePopupEntity() {
    }

    /**
     * Fills only content, cover picture, popup id, title and forced flag; every other field keeps
     * its default.
     */
    public GameNoticePopupEntity(String content, String cover_picture, Integer classify, Integer popups_id, String popups_title, Integer is_forced) {
        this.content = content;
        this.cover_picture = cover_picture;
        this.popups_id = popups_id;
        this.popups_title = popups_title;
        this.is_forced = is_forced;

    }

    public String getAfter_click_type() {
        return after_click_type;
    }

    public String getAfter_click_value_n() {
        return after_click_value_n;
    }

    public String getContent() {
        return content;
    }

    public String getCover_picture() {
        return cover_picture;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIs_after_click() {
        return is_after_click;
    }

    public Integer getIs_forced() {
        return is_forced;
    }

    public Boolean getIs_jump() {
        return is_jump;
    }

    public String getJump_url() {
        return jump_url;
    }

    public Integer getPopups_id() {
        return popups_id;
    }

    public String getPopups_title() {
        return popups_title;
    }

    public ArrayList<String> getTheme_images() {
        return theme_images;
    }

    public String getTheme_type() {
        return theme_type;
    }

    public boolean isTodayPopUpCheck() {
        return todayPopUpCheck;
    }

    public void setAfter_click_type(String after_click_type) {
        this.after_click_type = after_click_type;
    }

    public void setAfter_click_value_n(String after_click_value_n) {
        this.after_click_value_n = after_click_value_n;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover_picture(String cover_picture) {
        this.cover_picture = cover_picture;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setIs_after_click(String is_after_click) {
        this.is_after_click = is_after_click;
    }

    public void setIs_forced(Integer is_forced) {
        this.is_forced = is_forced;
    }

    public void setIs_jump(Boolean is_jump) {
        this.is_jump = is_jump;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setPopups_id(Integer popups_id) {
        this.popups_id = popups_id;
    }

    public void setPopups_title(String popups_title) {
        this.popups_title = popups_title;
    }

    public void setTheme_images(ArrayList<String> theme_images) {
        this.theme_images = theme_images;
    }

    public void setTheme_type(String theme_type) {
        this.theme_type = theme_type;
    }

    public void setTodayPopUpCheck(boolean todayPopUpCheck) {
        this.todayPopUpCheck = todayPopUpCheck;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Each null field becomes "", so each key is present in the output; for popups_id,
            // is_forced and is_jump this changes the value's JSON type, e.g. a null popups_id
            // comes out as "popups_id":"" instead of a number.
            jsonObject.put("content", content == null ? "" : content);
            jsonObject.put("cover_picture", cover_picture == null ? "" : cover_picture);
            jsonObject.put("popups_id", popups_id == null ? "" : popups_id);
            jsonObject.put("popups_title", popups_title == null ? "" : popups_title);
            jsonObject.put("is_forced", is_forced == null ? "" : is_forced);

            jsonObject.put("create_time", create_time == null ? "" : create_time);

            jsonObject.put("is_jump", is_jump == null ? "" : is_jump);

            jsonObject.put("jump_url", jump_url == null ? "" : jump_url);

            jsonObject.put("is_after_click", is_after_click == null ? "" : is_after_click);

            jsonObject.put("after_click_type", after_click_type == null ? "" : after_click_type);

            jsonObject.put("after_click_value_n", after_click_value_n == null ? "" : after_click_value_n);

            jsonObject.put("todayPopUpCheck", todayPopUpCheck);

            jsonObject.put("theme_type", theme_type == null ? "" : theme_type);
            // A non-null list goes through Gson to JSON text and back into a JSONArray, giving
            // e.g. ["a","b"]; a null list is written as the string "[]", which appears quoted in
            // the output as "theme_images":"[]".
            jsonObject.put("theme_images", theme_images != null ? new JSONArray(new Gson().toJson(theme_images)) : "[]");

            String result = jsonObject.toString();
            // Logs at debug level on every call, so printing or concatenating the entity also
            // writes to the log.
            Log.d("公告js:", result);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("公告js:", "{}");
        return "{}";
    }
}
