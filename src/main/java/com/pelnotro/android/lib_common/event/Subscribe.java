/*
 * Marks subscriber methods and is retained at runtime so registration can read it; delivery
 * defaults to the main thread.
 */
package com.pelnotro.android.lib_common.event;

import com.pelnotro.android.lib_common.event.inner.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
  ThreadMode threadMode() default ThreadMode.MAIN_THREAD;
}
