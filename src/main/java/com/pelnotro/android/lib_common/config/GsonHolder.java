/*
 * Lazily builds one shared Gson instance, using double-checked locking on Gson.class, so callers
 * reuse it.
 */
package com.pelnotro.android.lib_common.config;

import com.google.gson.Gson;

public class GsonHolder {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (Gson.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
