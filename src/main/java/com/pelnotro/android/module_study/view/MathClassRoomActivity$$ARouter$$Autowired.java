/*
 * Copies the launching intent's "isBackMain" boolean extra into MathClassRoomActivity.backToMain,
 * keeping the field's current value when the extra is absent, after first looking up a
 * SerializationService through ARouter.
 */
package com.pelnotro.android.module_study.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MathClassRoomActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MathClassRoomActivity substitute = (MathClassRoomActivity)target;
    substitute.backToMain = substitute.getIntent().getBooleanExtra("isBackMain", substitute.backToMain);
  }
}
