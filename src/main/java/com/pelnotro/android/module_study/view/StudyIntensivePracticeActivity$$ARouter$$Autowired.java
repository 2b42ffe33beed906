/*
 * Sets StudyIntensivePracticeActivity.backToMain from the launching intent's "isBackMain" boolean
 * extra when inject receives that activity, keeping the field's current value as the default when
 * the extra is absent.
 */
package com.pelnotro.android.module_study.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StudyIntensivePracticeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StudyIntensivePracticeActivity substitute = (StudyIntensivePracticeActivity)target;
    substitute.backToMain = substitute.getIntent().getBooleanExtra("isBackMain", substitute.backToMain);
  }
}
