/*
 * Copies launch-intent extras into the fields of a VideoFullScreenPlayActivity when inject is
 * called with that activity as target. Each int field passes its current value as the default, so
 * it keeps that value when the extra is absent. Each string field is overwritten and becomes null
 * when its extra is missing. Several extra keys differ from the field names, such as coverImg,
 * enVideoUrl, isCollect, type, video_score and from.
 */
package com.pelnotro.android.module_home.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoFullScreenPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    VideoFullScreenPlayActivity substitute = (VideoFullScreenPlayActivity)target;
    substitute.videoId = substitute.getIntent().getIntExtra("videoId", substitute.videoId);
    substitute.chapterId = substitute.getIntent().getIntExtra("chapterId", substitute.chapterId);
    substitute.path = substitute.getIntent().getStringExtra("path");
    substitute.coverImage = substitute.getIntent().getStringExtra("coverImg");
    substitute.collectState = substitute.getIntent().getIntExtra("isCollect", substitute.collectState);
    substitute.videoType = substitute.getIntent().getIntExtra("type", substitute.videoType);
    substitute.englishVideoUrl = substitute.getIntent().getStringExtra("enVideoUrl");
    substitute.videoName = substitute.getIntent().getStringExtra("videoName");
    substitute.experience = substitute.getIntent().getIntExtra("experience", substitute.experience);
    substitute.videoScore = substitute.getIntent().getIntExtra("video_score", substitute.videoScore);
    substitute.source = substitute.getIntent().getIntExtra("from", substitute.source);
    substitute.playProgress = substitute.getIntent().getIntExtra("playProgress", substitute.playProgress);
    substitute.length = substitute.getIntent().getIntExtra("length", substitute.length);
  }
}
