/*
 * Section entry for a sectioned list: either a header row with a title string, or a row wrapping
 * one LiteracyListBean.
 */
package com.pelnotro.android.module_words.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class LiteracyListSection extends SectionEntity<LiteracyListBean> {

    public LiteracyListSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public LiteracyListSection(LiteracyListBean literacyListBean) {
        super(literacyListBean);
    }
}
