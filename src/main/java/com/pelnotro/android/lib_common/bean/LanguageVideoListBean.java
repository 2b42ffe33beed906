package com.pelnotro.android.lib_common.bean;

/**
 * A video of the dub tab's Chinese row (dub/dubHome).
 * The fields of a dub video row, as {@link DubListBean} has them.
 */
public class LanguageVideoListBean extends DubListBean {
}
