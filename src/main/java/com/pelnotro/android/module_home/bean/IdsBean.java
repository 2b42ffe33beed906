/*
 * Carries a list of integer ids; the setter returns the bean so calls can chain.
 */
package com.pelnotro.android.module_home.bean;

import java.util.List;

public class IdsBean {
    List<Integer> ids;

    public List<Integer> getIds() {
        return ids;
    }

    public IdsBean setIds(List<Integer> ids) {
        this.ids = ids;
        return this;
    }
}
