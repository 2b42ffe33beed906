package com.pelnotro.android.module_mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A level of city.json (a converted plist): a dict array whose entries hold their names in "string".
 */
public class ArrayBeanX implements Serializable {

    private List<DictBeanX> dict;

    public List<DictBeanX> getDict() {
        return dict;
    }

    public void setDict(List<DictBeanX> dict) {
        this.dict = dict;
    }

    public static class DictBeanX implements Serializable {
        // [code, name]
        private List<String> string;
        private ArrayBean array;

        public List<String> getString() {
            return string;
        }

        public void setString(List<String> string) {
            this.string = string;
        }

        public ArrayBean getArray() {
            return array;
        }

        public void setArray(ArrayBean array) {
            this.array = array;
        }
    }
}
