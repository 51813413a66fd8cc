/*
 * Persists strings and Gson-serialized objects in private SharedPreferences. Generic key/value
 * strings and the logged-in user share the store named by savingName, while the area record lives
 * in a separate store whose file name and key are both areaID. Each write opens an editor and
 * calls commit, which writes synchronously before returning. Each read yields null when nothing
 * was stored, because getString defaults to null and Gson's fromJson returns null for a null
 * string.
 */
package com.elrenix.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrenix.entity.AreaId;
import com.elrenix.entity.UserLoginCache;
import com.google.gson.Gson;

/**
 * 本地储存
 *
 */
public class Preferences {
	/**
	 * Preference file shared by the generic key/value methods and the user methods, so a generic
	 * key equal to user_key would overwrite the cached user.
	 */
	private static final String savingName="savingName";
	
	
	private static final String userDateKay="user_key";
    private static final String userMessage = "userMessage";
    private static final String userMessageKey = "userMessageKey";
	
	
	/**
     * 本地储存
     * @param context
     * @param key
     * @param value
     */
    public static void saveDataToSharedPreferences(Context context,String key, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(savingName,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    
    /**
     * 获取本地储存的key对应的值
     * @param context
     * @param key
     * @return
     */
    public static String getDataFromSharedPreferences(Context context, String key) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(savingName,
                Context.MODE_PRIVATE);
        // Returns null, not an empty string, when the key was never saved.
        return settings.getString(key, null);
    }
    
    
    /***
     * 获取本地保存的用户信息
	 * 
	 * @param context
	 * @return UserLoginCache
	 */
	
	public static UserLoginCache getUser(Context context) {
		SharedPreferences settings;
		String userdataString = null;

		settings = context.getSharedPreferences(savingName,Context.MODE_PRIVATE);
		// Null before any saveUser or after cleanUser, which makes the method return a null
		// UserLoginCache.
		userdataString = settings.getString(userDateKay, null);
		Gson gson = new Gson();
		return gson.fromJson(userdataString, UserLoginCache.class);
	}
	
	
	/**
	 * 清除本地用户保存信息
	 * @param context
	 */
	public static void cleanUser(Context context) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings = context.getSharedPreferences(savingName,
				Context.MODE_PRIVATE);
		editor = settings.edit();
		// Removes only the user entry; generic keys saved in the same file stay.
		editor.remove(userDateKay);
		editor.commit();
	}
	
	
	/**
	 * 保存用户信息
	 * @param context
	 * @param user
	 */
	public static void saveUser(Context context, UserLoginCache user) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings = context.getSharedPreferences(savingName,
				Context.MODE_PRIVATE);
		editor = settings.edit();
		Gson gson = new Gson();
		// A null user is stored as the JSON text null, which getUser reads back as null.
		String userdataString = gson.toJson(user);
		editor.putString(userDateKay, userdataString);
		editor.commit();
	}
	
	
	
	/**
	 * Used both as the preference file name and as the key inside it, so area data never mixes
	 * with entries in savingName.
	 */
	private static final String areaID="areaid";
	
	
	/**
	 * Counterpart of saveAreaId; returns null until saveAreaId has run once.
	 */
	public static AreaId getAreaId(Context context) {
		SharedPreferences settings;
		String areaid = null;

		settings = context.getSharedPreferences(areaID,Context.MODE_PRIVATE);
		areaid = settings.getString(areaID, null);
		Gson gson = new Gson();
		return gson.fromJson(areaid, AreaId.class);
	}
	
	/**
	 * 保存地区信息
	 * @param context
	 * @param areaId
	 */
	public static void saveAreaId(Context context, AreaId areaId) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings = context.getSharedPreferences(areaID,
				Context.MODE_PRIVATE);
		editor = settings.edit();
		Gson gson = new Gson();
		String areaIdJson = gson.toJson(areaId);
		editor.putString(areaID, areaIdJson);
		editor.commit();
	}
	
	
}
