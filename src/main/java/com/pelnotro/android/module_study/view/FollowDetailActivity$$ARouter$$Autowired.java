/*
 * ARouter injector for FollowDetailActivity: inject casts the target and copies the intent's
 * chapterUserDubId extra into its field.
 */
package com.pelnotro.android.module_study.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FollowDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FollowDetailActivity substitute = (FollowDetailActivity)target;
    // When the intent has no chapterUserDubId extra, the field keeps the value it already holds.
    substitute.chapterUserDubId = substitute.getIntent().getIntExtra("chapterUserDubId", substitute.chapterUserDubId);
  }
}
