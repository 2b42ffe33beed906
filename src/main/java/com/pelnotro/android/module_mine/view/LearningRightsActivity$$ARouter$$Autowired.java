/*
 * Fills a LearningRightsActivity's backToMain field from the isBackMain extra of its launching
 * Intent when ARouter injects it.
 */
package com.pelnotro.android.module_mine.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LearningRightsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LearningRightsActivity substitute = (LearningRightsActivity)target;
    // The field's current value is the default, so a missing extra leaves it unchanged.
    substitute.backToMain = substitute.getIntent().getBooleanExtra("isBackMain", substitute.backToMain);
  }
}
