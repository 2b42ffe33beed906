/*
 * Fills ARouter's route table for group "dub" with one fragment route: "/dub/baseFg" resolves to
 * DubFragment, and the null argument means the route declares no parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnotro.android.module_home.fragment.DubFragment;

import java.util.Map;

/**
 * Routes of group "dub" (arouter-compiler's form, one entry per @Route).
 */
public class ARouter$$Group$$dub implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/dub/baseFg", RouteMeta.build(RouteType.FRAGMENT, DubFragment.class, "/dub/baseFg", "dub", null, -1, Integer.MIN_VALUE));
    }
}
