package com.pelnotro.android.module_mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A level of city.json (a converted plist): a dict array whose entries hold their names in "string".
 */
public class ArrayBean implements Serializable {

    private List<DictBean> dict;

    public List<DictBean> getDict() {
        return dict;
    }

    public void setDict(List<DictBean> dict) {
        this.dict = dict;
    }

    public static class DictBean implements Serializable {
        // [code, name]
        private List<String> string;


        public List<String> getString() {
            return string;
        }

        public void setString(List<String> string) {
            this.string = string;
        }

    }
}
