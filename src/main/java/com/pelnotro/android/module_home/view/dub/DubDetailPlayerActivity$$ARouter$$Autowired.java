/*
 * Copies the videoId and isBackMain intent extras into a DubDetailPlayerActivity when ARouter
 * injection runs. If an extra is missing, that field keeps its current value.
 */
package com.pelnotro.android.module_home.view.dub;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DubDetailPlayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DubDetailPlayerActivity substitute = (DubDetailPlayerActivity)target;
    // The field's own value is passed as the default, so an absent extra leaves it unchanged.
    substitute.videoId = substitute.getIntent().getIntExtra("videoId", substitute.videoId);
    substitute.isBackMain = substitute.getIntent().getBooleanExtra("isBackMain", substitute.isBackMain);
  }
}
