/*
 * Copies the string extras "path", "coverImg", "videoName" and "videoId" from the target
 * activity's launch intent into its four fields when ARouter injects it; an absent extra leaves
 * its field null.
 */
package com.pelnotro.android.module_mine.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityCenterFullPlayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    ActivityCenterFullPlayerActivity substitute = (ActivityCenterFullPlayerActivity)target;
    substitute.videoPath = substitute.getIntent().getStringExtra("path");
    substitute.coverImage = substitute.getIntent().getStringExtra("coverImg");
    substitute.videoName = substitute.getIntent().getStringExtra("videoName");
    substitute.videoId = substitute.getIntent().getStringExtra("videoId");
  }
}
