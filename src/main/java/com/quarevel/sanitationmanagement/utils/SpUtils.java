/*
 * Wraps the app's default SharedPreferences with typed getters and setters, plus JSON storage for
 * a list of search keywords. Every write uses commit(), which saves synchronously on the calling
 * thread, so each setter blocks until the write finishes.
 */
package com.quarevel.sanitationmanagement.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SpUtils {
    private SharedPreferences mPreferences;

    public static final String BLUE_NAME = "blue_name";
    public static final String BLUE_ADDRESS = "blue_address";
    /**
     * Unlike the two key constants above, this is an instance field, so using it needs an SpUtils
     * object.
     */
    public final String SEARCH_KEYWORDS = "searchKeywords";  //搜索内容

    public SpUtils(Context context){
        // Every instance reads the same default preferences file, so a value set through one
        // instance is seen by all.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 获取string
     */
    public String getSpString(String key, String defaultvalue){
        return mPreferences.getString(key,defaultvalue);
    }

    /**
     * 保存string
     */
    public void setSpString(String key,String value){
        mPreferences.edit().putString(key, value).commit();
    }

    /**
     * 获取boolean
     */
    public boolean getSpBoolean(String key,boolean defaultvalue) {
        return mPreferences.getBoolean(key, defaultvalue);
    }

    /**
     * 某个key值是否存在
     */
    public boolean hasKey(String key){
        return mPreferences.contains(key);
    }

    /**
     * 保存boolean
     */
    public void setSpBoolean(String key,boolean value){
        mPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 保存int
     */
    public void setSpInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    /**
     *  获取int
     */
    public int getSpInt(String key, int defaultvalue) {
        return mPreferences.getInt(key, defaultvalue);
    }

    /**
     * 保存float
     */
    public void setSpFloat(String key, float value) {
        mPreferences.edit().putFloat(key, value).commit();
    }

    /**
     * 获取float
     */
    public float getSpFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    /**
     * 保存long
     */
    public void setSpLong(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    /**
     * 获取long
     */
    public long getSpLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    /**
     * 获取搜索内容列表
     */
    public List<String> getSearchKeywords() {
        String searchKeywords = getSpString(SEARCH_KEYWORDS, "");
        // An unset key reads as the empty string. When the stored text fails CommonUtil.isNotNull,
        // the method returns null rather than an empty list, so callers must check for null.
        if(CommonUtil.isNotNull(searchKeywords)){
            Gson gson = new Gson();
            // The TypeToken supplies the List<String> element type that Gson needs at runtime.
            return gson.fromJson(searchKeywords, new TypeToken<List<String>>() {
            }.getType());
        }
        return null;
    }

    /**
     * 保存在SP，保存为Json
     */
    public void setSearchKeywords(List<String> keywords) {
        // A null or empty list is saved as the empty string rather than removed, so hasKey still
        // returns true afterwards.
        if (keywords == null || keywords.isEmpty()) {
            setSpString(SEARCH_KEYWORDS, "");
            return;
        }
        Gson gson = new Gson();
        String keywordsJson = gson.toJson(keywords);
        setSpString(SEARCH_KEYWORDS, keywordsJson);
    }

    public void remove(String key) {
        // Removes the key entirely, so hasKey then returns false and the getters fall back to
        // their defaults.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        editor.commit();
    }
}
