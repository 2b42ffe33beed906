/*
 * Registers the four activity routes of group "task". Three declare typed parameters through
 * TypeKind ordinals, and TaskShowResultHtmlActivity passes null. Each map is local to this call
 * and is handed to RouteMeta.build together with its route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.module_task.view.StudyTaskActivity;
import com.example.module_task.view.StudyTaskDetailActivityCopy;
import com.example.module_task.view.TaskShowResultHtmlActivity;
import com.example.module_task.view.TaskVideoActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of group "task" (arouter-compiler's form, one entry per @Route, with the @Autowired
 * fields as parameters).
 */
public class ARouter$$Group$$task implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // taskPosition converts to an int and backToMain to a boolean. For example,
        // backToMain=true in a URI is parsed from text into the boolean true.
        Map<String, Integer> studyTaskParams = new HashMap<>();
        studyTaskParams.put("taskPosition", TypeKind.INT.ordinal());
        studyTaskParams.put("backToMain", TypeKind.BOOLEAN.ordinal());
        atlas.put("/task/StudyTaskActivity", RouteMeta.build(RouteType.ACTIVITY, StudyTaskActivity.class, "/task/StudyTaskActivity", "task", studyTaskParams, -1, Integer.MIN_VALUE));
        // The detail page takes two ints and the boolean isBackMain. This group uses both
        // backToMain and isBackMain, each bound to its own route, so the names are not
        // interchangeable.
        Map<String, Integer> detailParams = new HashMap<>();
        detailParams.put("messageId", TypeKind.INT.ordinal());
        detailParams.put("type", TypeKind.INT.ordinal());
        detailParams.put("isBackMain", TypeKind.BOOLEAN.ordinal());
        atlas.put("/task/StudyTaskDetailActivityCopy", RouteMeta.build(RouteType.ACTIVITY, StudyTaskDetailActivityCopy.class, "/task/StudyTaskDetailActivityCopy", "task", detailParams, -1, Integer.MIN_VALUE));
        // path and coverImg are declared as strings, so their query values reach the extras
        // without parsing.
        Map<String, Integer> videoParams = new HashMap<>();
        videoParams.put("path", TypeKind.STRING.ordinal());
        videoParams.put("coverImg", TypeKind.STRING.ordinal());
        atlas.put("/task/TaskVideoActivity", RouteMeta.build(RouteType.ACTIVITY, TaskVideoActivity.class, "/task/TaskVideoActivity", "task", videoParams, -1, Integer.MIN_VALUE));
        atlas.put("/task/TaskShowResultHtmlActivity", RouteMeta.build(RouteType.ACTIVITY, TaskShowResultHtmlActivity.class, "/task/TaskShowResultHtmlActivity", "task", null, -1, Integer.MIN_VALUE));
    }
}
