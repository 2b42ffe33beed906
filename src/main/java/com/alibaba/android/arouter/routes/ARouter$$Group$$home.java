/*
 * Registers every route of group "home" in the map ARouter passes in: one fragment and six
 * activities, each keyed by its path. Three of the activities carry a parameter map that names
 * each expected extra with the ordinal of its TypeKind, so URI query values can be converted to
 * that type. The other routes pass null. Each of those maps is a new HashMap, so no two routes
 * share parameter state.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnotro.android.module_home.fragment.HomeFragment;
import com.pelnotro.android.module_home.view.LoreListActivity;
import com.pelnotro.android.module_home.view.SimpleFullPlayerActivity;
import com.pelnotro.android.module_home.view.VideoFullScreenPlayActivity;
import com.pelnotro.android.module_home.view.dub.DubDetailPlayerActivity;
import com.pelnotro.android.module_home.view.dub.DubInfoActivity;
import com.pelnotro.android.module_home.view.dub.MyDubActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of group "home" (arouter-compiler's form, one entry per @Route).
 */
public class ARouter$$Group$$home implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The "baseFg" path is a FRAGMENT route, so navigating to it gives back an instance of
        // HomeFragment instead of starting an activity.
        atlas.put("/home/baseFg", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/home/baseFg", "home", null, -1, Integer.MIN_VALUE));
        atlas.put("/home/LoreListActivity", RouteMeta.build(RouteType.ACTIVITY, LoreListActivity.class, "/home/LoreListActivity", "home", null, -1, Integer.MIN_VALUE));
        // Thirteen names follow, each put once. A second put with the same name would overwrite
        // the earlier type rather than add a second entry.
        Map<String, Integer> playParams = new HashMap<>();
        playParams.put("videoId", TypeKind.INT.ordinal());
        playParams.put("chapterId", TypeKind.INT.ordinal());
        playParams.put("path", TypeKind.STRING.ordinal());
        playParams.put("coverImg", TypeKind.STRING.ordinal());
        playParams.put("isCollect", TypeKind.INT.ordinal());
        playParams.put("type", TypeKind.INT.ordinal());
        playParams.put("enVideoUrl", TypeKind.STRING.ordinal());
        playParams.put("videoName", TypeKind.STRING.ordinal());
        playParams.put("experience", TypeKind.INT.ordinal());
        playParams.put("video_score", TypeKind.INT.ordinal());
        playParams.put("from", TypeKind.INT.ordinal());
        playParams.put("playProgress", TypeKind.INT.ordinal());
        playParams.put("length", TypeKind.INT.ordinal());
        // The last two arguments, -1 and Integer.MIN_VALUE, fill RouteMeta's priority and extra
        // slots. Every route in this file passes the same pair.
        atlas.put("/home/VideoFullScreenPlayActivity", RouteMeta.build(RouteType.ACTIVITY, VideoFullScreenPlayActivity.class, "/home/VideoFullScreenPlayActivity", "home", playParams, -1, Integer.MIN_VALUE));
        Map<String, Integer> simpleParams = new HashMap<>();
        simpleParams.put("path", TypeKind.STRING.ordinal());
        simpleParams.put("coverImg", TypeKind.STRING.ordinal());
        simpleParams.put("videoName", TypeKind.STRING.ordinal());
        // isBackMain is the only boolean in this map; path, coverImg and videoName stay strings,
        // so their query values pass through without parsing.
        simpleParams.put("isBackMain", TypeKind.BOOLEAN.ordinal());
        atlas.put("/home/SimpleFullPlayerActivity", RouteMeta.build(RouteType.ACTIVITY, SimpleFullPlayerActivity.class, "/home/SimpleFullPlayerActivity", "home", simpleParams, -1, Integer.MIN_VALUE));
        // MyDubActivity and DubInfoActivity pass null, so ARouter has no declared parameter types
        // for these two routes.
        atlas.put("/home/MyDubActivity", RouteMeta.build(RouteType.ACTIVITY, MyDubActivity.class, "/home/MyDubActivity", "home", null, -1, Integer.MIN_VALUE));
        atlas.put("/home/DubInfoActivity", RouteMeta.build(RouteType.ACTIVITY, DubInfoActivity.class, "/home/DubInfoActivity", "home", null, -1, Integer.MIN_VALUE));
        Map<String, Integer> dubParams = new HashMap<>();
        dubParams.put("videoId", TypeKind.INT.ordinal());
        dubParams.put("isBackMain", TypeKind.BOOLEAN.ordinal());
        atlas.put("/home/DubDetailPlayerActivity", RouteMeta.build(RouteType.ACTIVITY, DubDetailPlayerActivity.class, "/home/DubDetailPlayerActivity", "home", dubParams, -1, Integer.MIN_VALUE));
    }
}
