package com.pelnotro.android.lib_common.base;

/**
 * Marker interface with no members, used only as a type.
 */
public interface BaseMarker {
}
