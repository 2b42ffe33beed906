package com.pelnotro.android.lib_common.bean;

/**
 * A body that the follow-read draft repository turns into JSON text with Gson; it declares no
 * fields of its own.
 */
public class JsonStringBean {
}
