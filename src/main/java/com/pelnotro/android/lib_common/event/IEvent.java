package com.pelnotro.android.lib_common.event;

/**
 * - 仅用于标识对象可作为事件使用
 */
public interface IEvent {
}
