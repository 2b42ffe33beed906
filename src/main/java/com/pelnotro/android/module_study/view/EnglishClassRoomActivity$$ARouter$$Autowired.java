/*
 * Copies the launching intent's boolean extra "isBackMain" into the activity's backToMain field
 * and keeps the field's current value when the extra is absent. It also stores the router's
 * SerializationService in a field, which inject does not otherwise use.
 */
package com.pelnotro.android.module_study.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EnglishClassRoomActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EnglishClassRoomActivity substitute = (EnglishClassRoomActivity)target;
    substitute.backToMain = substitute.getIntent().getBooleanExtra("isBackMain", substitute.backToMain);
  }
}
