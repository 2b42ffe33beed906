/*
 * Fills the route table for group "mine" with a fragment at "/mine/baseFg" and seven activities
 * keyed by their paths. Only ParentCenterActivity and LearningRightsActivity declare parameter
 * types; the rest pass null. Each parameter map is built fresh inside this call.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnotro.android.module_mine.fragment.MineFragment;
import com.pelnotro.android.module_mine.view.ChannelSuccessActivity;
import com.pelnotro.android.module_mine.view.FeedBackActivity;
import com.pelnotro.android.module_mine.view.LearningRightsActivity;
import com.pelnotro.android.module_mine.view.MessageCenterActivity;
import com.pelnotro.android.module_mine.view.MyClassActivity;
import com.pelnotro.android.module_mine.view.MyClassSuccessActivity;
import com.pelnotro.android.module_mine.view.ParentCenterActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of group "mine" (arouter-compiler's form, one entry per @Route).
 */
public class ARouter$$Group$$mine implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // MineFragment is a FRAGMENT route, so navigating to this path returns a fragment instance
        // rather than starting an activity.
        atlas.put("/mine/baseFg", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/mine/baseFg", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/MyClassActivity", RouteMeta.build(RouteType.ACTIVITY, MyClassActivity.class, "/mine/MyClassActivity", "mine", null, -1, Integer.MIN_VALUE));
        // The stored values are TypeKind ordinals, not types. ARouter maps each ordinal back to a
        // TypeKind when it converts a query parameter of that name.
        Map<String, Integer> parentParams = new HashMap<>();
        parentParams.put("parentUrl", TypeKind.STRING.ordinal());
        parentParams.put("isBackMain", TypeKind.BOOLEAN.ordinal());
        atlas.put("/mine/ParentCenterActivity", RouteMeta.build(RouteType.ACTIVITY, ParentCenterActivity.class, "/mine/ParentCenterActivity", "mine", parentParams, -1, Integer.MIN_VALUE));
        Map<String, Integer> rightsParams = new HashMap<>();
        // This route names its flag backToMain, not isBackMain as in the map above. A caller must
        // use the exact name declared here for the value to be converted to boolean.
        rightsParams.put("backToMain", TypeKind.BOOLEAN.ordinal());
        atlas.put("/mine/LearningRightsActivity", RouteMeta.build(RouteType.ACTIVITY, LearningRightsActivity.class, "/mine/LearningRightsActivity", "mine", rightsParams, -1, Integer.MIN_VALUE));
        // The four routes from here down pass null, so ARouter has no declared types for any of
        // them.
        atlas.put("/mine/ChannelSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, ChannelSuccessActivity.class, "/mine/ChannelSuccessActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/MessageCenterActivity", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/mine/MessageCenterActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/mine/FeedBackActivity", "mine", null, -1, Integer.MIN_VALUE));
        atlas.put("/mine/MyClassSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, MyClassSuccessActivity.class, "/mine/MyClassSuccessActivity", "mine", null, -1, Integer.MIN_VALUE));
    }
}
