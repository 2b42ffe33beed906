/*
 * Copies the launching intent's extras into the activity's four autowired fields when inject is
 * called. The int and boolean extras fall back to the field's current value, while the chapter
 * name is read with no fallback, so it is null when the "name" extra is absent.
 */
package com.pelnotro.android.module_study.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SectionDetailsCopyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SectionDetailsCopyActivity substitute = (SectionDetailsCopyActivity)target;
    substitute.classType = substitute.getIntent().getIntExtra("classType", substitute.classType);
    substitute.chapterName = substitute.getIntent().getStringExtra("name");
    substitute.chapterId = substitute.getIntent().getIntExtra("chapterId", substitute.chapterId);
    substitute.isStartPlay = substitute.getIntent().getBooleanExtra("isStartPlay", substitute.isStartPlay);
  }
}
