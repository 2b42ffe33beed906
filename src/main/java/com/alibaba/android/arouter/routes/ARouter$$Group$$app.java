/*
 * Registers the one route of group "app" in the map ARouter passes in. The path key leads to a
 * RouteMeta for MainActivity with one typed parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnotro.android.module_main.view.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of group "app" (arouter-compiler's form, one entry per @Route).
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // When the route is opened by URI, ARouter reads this map and converts a "position" query
        // value to int before it goes into the extras.
        Map<String, Integer> mainParams = new HashMap<>();
        mainParams.put("position", TypeKind.INT.ordinal());
        atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/MainActivity", "app", mainParams, -1, Integer.MIN_VALUE));
    }
}
