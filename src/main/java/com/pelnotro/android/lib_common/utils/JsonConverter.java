/*
 * Parses JSON text into lists of UploadBean.RightBean or WrongBean with GsonHolder's shared Gson,
 * and writes any list back to JSON. The type parameter only types toJson's argument. The parse
 * methods use TypeTokens that carry the full generic list type, so Gson builds beans rather than
 * maps.
 */
package com.pelnotro.android.lib_common.utils;

import com.google.gson.reflect.TypeToken;
import com.pelnotro.android.lib_common.bean.UploadBean;
import com.pelnotro.android.lib_common.config.GsonHolder;

import java.util.List;

/**
 * JSON lists of the dub's scoring beans (UploadBean.RightBean / WrongBean) to and from text.
 */
public class JsonConverter<T> {

    public List<UploadBean.RightBean> parseRight(String json) {
        return GsonHolder.getGson().fromJson(json, new TypeToken<List<UploadBean.RightBean>>() { }.getType());
    }

    public List<UploadBean.WrongBean> parseWrong(String json) {
        return GsonHolder.getGson().fromJson(json, new TypeToken<List<UploadBean.WrongBean>>() { }.getType());
    }

    public String toJson(List<T> list) {
        return GsonHolder.getGson().toJson(list);
    }
}
