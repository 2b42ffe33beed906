/*
 * Copies the "courseId" int extra from the target activity's launching intent into that activity's
 * courseId field.
 */
package com.pelnotro.android.module_study.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FollowAssessmentListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FollowAssessmentListActivity substitute = (FollowAssessmentListActivity)target;
    // When the extra is absent, getIntExtra returns the default passed in, so the field keeps the
    // value it already had.
    substitute.courseId = substitute.getIntent().getIntExtra("courseId", substitute.courseId);
  }
}
