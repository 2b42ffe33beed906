/*
 * Injects launch arguments into MyAssessmentListActivity: inject looks up ARouter's
 * SerializationService, then copies the Intent's "courseId" int extra into the activity's courseId
 * field.
 */
package com.pelnotro.android.module_study.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyAssessmentListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyAssessmentListActivity substitute = (MyAssessmentListActivity)target;
    // The field's current value is passed as the default, so a missing extra leaves courseId
    // unchanged.
    substitute.courseId = substitute.getIntent().getIntExtra("courseId", substitute.courseId);
  }
}
