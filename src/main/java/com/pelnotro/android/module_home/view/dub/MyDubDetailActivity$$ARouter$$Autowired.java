/*
 * Copies the launching Intent's "videoId" int extra into MyDubDetailActivity's videoId field, with
 * the activity passed in as the target.
 */
package com.pelnotro.android.module_home.view.dub;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyDubDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyDubDetailActivity substitute = (MyDubDetailActivity)target;
    // If the Intent has no "videoId" extra, the field keeps the value it already holds.
    substitute.videoId = substitute.getIntent().getIntExtra("videoId", substitute.videoId);
  }
}
