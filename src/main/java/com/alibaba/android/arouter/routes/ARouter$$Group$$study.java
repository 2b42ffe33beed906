/*
 * Registers the "study" group: one fragment route and seven activity routes, and every activity
 * route carries a parameter map. Unlike the other group files, these maps hold the TypeKind
 * ordinals as integer literals instead of calling ordinal(). Their meaning therefore depends on
 * the enum keeping the order given in the class comment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnotro.android.module_study.fragment.StudyFragment;
import com.pelnotro.android.module_study.view.EnglishClassRoomActivity;
import com.pelnotro.android.module_study.view.LanguageClassRoomActivity;
import com.pelnotro.android.module_study.view.MathClassRoomActivity;
import com.pelnotro.android.module_study.view.SectionDetailsCopyActivity;
import com.pelnotro.android.module_study.view.StudyIntensivePracticeActivity;
import com.pelnotro.android.module_study.view.StudyWrongBookActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of group "study" (arouter-compiler's form, one entry per @Route; the parameter maps name
 * the @Autowired fields with their TypeKind: 0 boolean, 3 int, 8 String).
 */
public class ARouter$$Group$$study implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Only the fragment route passes null; every activity route in this group declares at
        // least one typed parameter.
        atlas.put("/study/baseFg", RouteMeta.build(RouteType.FRAGMENT, StudyFragment.class, "/study/baseFg", "study", null, -1, Integer.MIN_VALUE));
        Map<String, Integer> assessmentListParams = new HashMap<>();
        // With 3 meaning int, a URI query value such as courseId=12 is converted to the int 12
        // before it reaches the extras.
        assessmentListParams.put("courseId", 3);
        // MyAssessmentListActivity is named by its full class name because it is not imported.
        // Otherwise the route is built like the rest.
        atlas.put("/study/MyAssessmentListActivity", RouteMeta.build(RouteType.ACTIVITY, com.pelnotro.android.module_study.view.MyAssessmentListActivity.class, "/study/MyAssessmentListActivity", "study", assessmentListParams, -1, Integer.MIN_VALUE));
        Map<String, Integer> wrongBookParams = new HashMap<>();
        // Five routes in a row declare only isBackMain with kind 0, a boolean. Each still gets its
        // own map, so editing one never changes another route's parameters.
        wrongBookParams.put("isBackMain", 0);
        atlas.put("/study/StudyWrongBookActivity", RouteMeta.build(RouteType.ACTIVITY, StudyWrongBookActivity.class, "/study/StudyWrongBookActivity", "study", wrongBookParams, -1, Integer.MIN_VALUE));
        Map<String, Integer> intensiveParams = new HashMap<>();
        intensiveParams.put("isBackMain", 0);
        atlas.put("/study/StudyIntensivePracticeActivity", RouteMeta.build(RouteType.ACTIVITY, StudyIntensivePracticeActivity.class, "/study/StudyIntensivePracticeActivity", "study", intensiveParams, -1, Integer.MIN_VALUE));
        Map<String, Integer> englishParams = new HashMap<>();
        englishParams.put("isBackMain", 0);
        atlas.put("/study/EnglishClassRoomActivity", RouteMeta.build(RouteType.ACTIVITY, EnglishClassRoomActivity.class, "/study/EnglishClassRoomActivity", "study", englishParams, -1, Integer.MIN_VALUE));
        Map<String, Integer> languageParams = new HashMap<>();
        languageParams.put("isBackMain", 0);
        atlas.put("/study/LanguageClassRoomActivity", RouteMeta.build(RouteType.ACTIVITY, LanguageClassRoomActivity.class, "/study/LanguageClassRoomActivity", "study", languageParams, -1, Integer.MIN_VALUE));
        Map<String, Integer> mathParams = new HashMap<>();
        mathParams.put("isBackMain", 0);
        atlas.put("/study/MathClassRoomActivity", RouteMeta.build(RouteType.ACTIVITY, MathClassRoomActivity.class, "/study/MathClassRoomActivity", "study", mathParams, -1, Integer.MIN_VALUE));
        Map<String, Integer> sectionParams = new HashMap<>();
        // This map mixes kinds: classType and chapterId are int (3), name is String (8) and
        // isStartPlay is boolean (0).
        sectionParams.put("classType", 3);
        sectionParams.put("name", 8);
        sectionParams.put("chapterId", 3);
        sectionParams.put("isStartPlay", 0);
        atlas.put("/study/SectionDetailsCopyActivity", RouteMeta.build(RouteType.ACTIVITY, SectionDetailsCopyActivity.class, "/study/SectionDetailsCopyActivity", "study", sectionParams, -1, Integer.MIN_VALUE));
    }
}
