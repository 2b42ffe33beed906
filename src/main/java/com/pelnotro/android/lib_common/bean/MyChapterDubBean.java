package com.pelnotro.android.lib_common.bean;

/**
 * A chapter (follow-reading) dub of the user's space, as module_mine's list shows it.
 * The fields of {@link MyDubBean}.
 */
public class MyChapterDubBean extends MyDubBean {
}
