package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of module_home, in the form arouter-compiler generates (it can't run on this code,
 * see README): ARouter finds this class by its package and name.
 */
public class ARouter$$Root$$module_home implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("home", ARouter$$Group$$home.class);
        routes.put("dub", ARouter$$Group$$dub.class);
    }
}
