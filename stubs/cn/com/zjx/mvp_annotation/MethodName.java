package cn.com.zjx.mvp_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Replacement for the project's private mvp_annotation library: it only labels a member with the
 * request it stands for (module, method, type, mode); nothing reads it at run time.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface MethodName {
    String module() default "";

    String method() default "";

    int type() default 0;

    int requestType() default 0;

    boolean showLoading() default true;

    int mode() default 0;

    boolean flag() default false;
}
