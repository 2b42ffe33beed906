/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.pelnotro.android.lib_common.bean;

public class ConverterBean {
}
