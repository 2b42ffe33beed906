package com.pelnotro.android.module_mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A level of city.json (a converted plist): a dict array whose entries hold their names in "string".
 */
public class ArrayBeanXX implements Serializable {

    private List<DictBeanXX> dict;

    public List<DictBeanXX> getDict() {
        return dict;
    }

    public void setDict(List<DictBeanXX> dict) {
        this.dict = dict;
    }

    public static class DictBeanXX implements Serializable {
        // [code, name]
        private List<String> string;
        private ArrayBeanX array;

        public List<String> getString() {
            return string;
        }

        public void setString(List<String> string) {
            this.string = string;
        }

        public ArrayBeanX getArray() {
            return array;
        }

        public void setArray(ArrayBeanX array) {
            this.array = array;
        }
    }
}
