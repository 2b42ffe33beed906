/*
 * Registers three activity routes of group "login". LoginActivity declares no parameters,
 * SetClassActivity expects an int "flag", and UserPactActivity expects a "type" declared as a
 * string.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnotro.android.module_login.view.LoginActivity;
import com.pelnotro.android.module_login.view.SetClassActivity;
import com.pelnotro.android.module_login.view.UserPactActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of group "login" (arouter-compiler's form, one entry per @Route).
 */
public class ARouter$$Group$$login implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A null parameter map stands for a route with no declared parameter types.
        atlas.put("/login/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/LoginActivity", "login", null, -1, Integer.MIN_VALUE));
        Map<String, Integer> setClassParams = new HashMap<>();
        setClassParams.put("flag", TypeKind.INT.ordinal());
        atlas.put("/login/SetClassActivity", RouteMeta.build(RouteType.ACTIVITY, SetClassActivity.class, "/login/SetClassActivity", "login", setClassParams, -1, Integer.MIN_VALUE));
        // Here "type" is a String, while routes in the home and task groups declare a parameter of
        // the same name as int. Types are kept per route, so these declarations never conflict.
        Map<String, Integer> userPactParams = new HashMap<>();
        userPactParams.put("type", TypeKind.STRING.ordinal());
        atlas.put("/login/UserPactActivity", RouteMeta.build(RouteType.ACTIVITY, UserPactActivity.class, "/login/UserPactActivity", "login", userPactParams, -1, Integer.MIN_VALUE));
    }
}
