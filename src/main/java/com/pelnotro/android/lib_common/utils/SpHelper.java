/*
 * A typed wrapper around one private SharedPreferences file, chosen by name at construction. Reads
 * go straight to prefs. Writes go through a single Editor created in the constructor and reused,
 * with apply() after each change so it is committed asynchronously. When a key is missing, the
 * single-argument getters return -1 for numbers, false for booleans and null for strings.
 */
package com.pelnotro.android.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * SharePrefs 的简单实现
 */

public class SpHelper {

    private SharedPreferences prefs;
    /**
     * Shared by every put, remove and clear; each apply commits whatever changes the editor holds
     * at that moment.
     */
    private SharedPreferences.Editor editor;

    public SpHelper(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Applying the fresh editor commits an empty edit.
        editor.apply();
    }

    public void putString(@NonNull String key, @NonNull String value) {
        editor.putString(key, value).apply();
    }

    @Nullable
    public String getString(@NonNull String key) {
        return getString(key, null);
    }

    @Nullable
    public String getString(@NonNull String key, @Nullable String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(@NonNull String key, int value) {
        editor.putInt(key, value).apply();
    }

    public int getInt(@NonNull String key) {
        // This -1 cannot be told apart from a stored -1; use contains or the overload with a
        // default when that matters.
        return getInt(key, -1);
    }

    public int getInt(@NonNull String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putLong(@NonNull String key, long value) {
        editor.putLong(key, value).apply();
    }

    public long getLong(@NonNull String key) {
        return getLong(key, -1);
    }

    public long getLong(@NonNull String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putFloat(@NonNull String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public float getFloat(@NonNull String key) {
        return getFloat(key, -1);
    }

    public float getFloat(@NonNull String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public void putBoolean(@NonNull String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @NonNull
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void remove(@NonNull String key) {
        editor.remove(key).apply();
    }

    public boolean contains(@NonNull String key) {
        return prefs.contains(key);
    }

    public void clear() {
        // Removes every key in this file, including keys written by other code.
        editor.clear().apply();
    }

}
