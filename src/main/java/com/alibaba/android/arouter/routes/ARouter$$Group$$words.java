/*
 * Registers four activity routes of group "words". None declares parameter types, so each
 * RouteMeta gets null for its parameter map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelnotro.android.module_words.view.LiteracyListActivity;
import com.pelnotro.android.module_words.view.WordsSelectGradeActivity;
import com.pelnotro.android.module_words.view.oral.ListOfOralCalculationActivity;
import com.pelnotro.android.module_words.view.oral.ListOfOralCalculationActivity3_0_20;

import java.util.Map;

/**
 * Routes of group "words" (arouter-compiler's form, one entry per @Route).
 */
public class ARouter$$Group$$words implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key and the path argument repeat the same string. ARouter finds the entry by the
        // key, so editing one without the other leaves them out of step.
        atlas.put("/words/LiteracyListActivity", RouteMeta.build(RouteType.ACTIVITY, LiteracyListActivity.class, "/words/LiteracyListActivity", "words", null, -1, Integer.MIN_VALUE));
        // Keys are matched as whole strings, so this path and the one ending in "3_0_20" resolve
        // to two different activities.
        atlas.put("/words/ListOfOralCalculationActivity", RouteMeta.build(RouteType.ACTIVITY, ListOfOralCalculationActivity.class, "/words/ListOfOralCalculationActivity", "words", null, -1, Integer.MIN_VALUE));
        atlas.put("/words/ListOfOralCalculationActivity3_0_20", RouteMeta.build(RouteType.ACTIVITY, ListOfOralCalculationActivity3_0_20.class, "/words/ListOfOralCalculationActivity3_0_20", "words", null, -1, Integer.MIN_VALUE));
        atlas.put("/words/WordsSelectGradeActivity", RouteMeta.build(RouteType.ACTIVITY, WordsSelectGradeActivity.class, "/words/WordsSelectGradeActivity", "words", null, -1, Integer.MIN_VALUE));
    }
}
