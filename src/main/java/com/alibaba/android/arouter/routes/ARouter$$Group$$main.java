/*
 * Registers the single route of group "main", which maps "/main/SplashActivity" to SplashActivity
 * with no declared parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnotro.android.module_main.view.SplashActivity;

import java.util.Map;

/**
 * Routes of group "main" (arouter-compiler's form, one entry per @Route).
 */
public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group string "main" must match the path's first segment, because ARouter uses that
        // segment to choose which group class to load.
        atlas.put("/main/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/main/SplashActivity", "main", null, -1, Integer.MIN_VALUE));
    }
}
