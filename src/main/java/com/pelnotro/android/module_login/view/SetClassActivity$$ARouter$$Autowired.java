/*
 * Copies the int extra "flag" from a SetClassActivity's launch intent into its flag field, keeping
 * the field's current value if the extra is absent, after fetching a SerializationService through
 * ARouter.
 */
package com.pelnotro.android.module_login.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SetClassActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SetClassActivity substitute = (SetClassActivity)target;
    substitute.flag = substitute.getIntent().getIntExtra("flag", substitute.flag);
  }
}
