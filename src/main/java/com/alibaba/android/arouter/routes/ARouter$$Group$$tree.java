/*
 * Registers the single route of group "tree", which resolves "/tree/baseFg" to GrowingTreeFragment
 * with no declared parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnotro.android.module_growtree.fragment.GrowingTreeFragment;

import java.util.Map;

/**
 * Routes of group "tree" (arouter-compiler's form, one entry per @Route).
 */
public class ARouter$$Group$$tree implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // As a FRAGMENT route, navigation returns an instance of this class rather than starting
        // an activity.
        atlas.put("/tree/baseFg", RouteMeta.build(RouteType.FRAGMENT, GrowingTreeFragment.class, "/tree/baseFg", "tree", null, -1, Integer.MIN_VALUE));
    }
}
