/*
 * Copies the intent extras "parentUrl" and "isBackMain" into the ParentCenterActivity passed to
 * inject, after looking up the router's SerializationService. The boolean keeps the field's
 * current value when the extra is absent.
 */
package com.pelnotro.android.module_mine.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ParentCenterActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ParentCenterActivity substitute = (ParentCenterActivity)target;
    substitute.parentUrl = substitute.getIntent().getStringExtra("parentUrl");

    substitute.backToMain = substitute.getIntent().getBooleanExtra("isBackMain", substitute.backToMain);

  }
}
