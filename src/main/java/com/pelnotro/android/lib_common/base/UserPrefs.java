/*
 * Lazily created singleton that reads and writes the user id and token directly from
 * SharedPreferences on every call.
 */
package com.pelnotro.android.lib_common.base;

import android.content.Context;

import com.pelnotro.android.lib_common.utils.SpHelper;

public class UserPrefs {

    //单例模式
    private volatile static UserPrefs instance = null;
    private long userId;
    private UserPrefs(){ }

    public static UserPrefs getInstance(){
        // Double-checked locking; the volatile field makes the published instance visible to other
        // threads.
        if(instance==null){
            synchronized (UserPrefs.class){
                if(instance==null){
                    instance=new UserPrefs();
                }
            }
        }
        return instance;
    }

    public long getUserId(Context context) {
        SpHelper spHelper = new SpHelper(context, "userInfo");
        // Always rereads the file. Returns 0 when no id is stored, which is also the case after
        // LogoutHelper clears userInfo.
        userId =spHelper.getLong("userId", 0L);
        return userId;
    }

    public void setUserId(Context context, long userId) {
        SpHelper spHelper = new SpHelper(context, "userInfo");
        spHelper.putLong("userId", userId);
    }

    //sp -获取用户token
    public String getToken(Context context) {
        SpHelper spHelper = new SpHelper(context, "zjx_data");
        // Stored in zjx_data, which logout also clears.
        return spHelper.getString("token");
    }


    /**
     * sp存储用户token
     */
    public void setToken(Context context, String token) {
        SpHelper spHelper = new SpHelper(context, "zjx_data");
        spHelper.putString("token", token);
    }
}
