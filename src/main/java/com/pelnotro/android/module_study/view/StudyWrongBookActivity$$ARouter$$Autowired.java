/*
 * Copies the "isBackMain" boolean extra from the target activity's launch intent into its field
 * when ARouter injects it. If the extra is absent, the field keeps the value it already holds.
 */
package com.pelnotro.android.module_study.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StudyWrongBookActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StudyWrongBookActivity substitute = (StudyWrongBookActivity)target;
    substitute.isBackMain = substitute.getIntent().getBooleanExtra("isBackMain", substitute.isBackMain);
  }
}
