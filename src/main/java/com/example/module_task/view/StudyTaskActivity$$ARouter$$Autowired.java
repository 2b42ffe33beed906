/*
 * Copies intent extras into StudyTaskActivity's autowired fields: "position" into taskPosition and
 * "isBackMain" into backToMain. Each field keeps its current value when its extra is absent.
 */
package com.example.module_task.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StudyTaskActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StudyTaskActivity substitute = (StudyTaskActivity)target;
    substitute.taskPosition = substitute.getIntent().getIntExtra("position", substitute.taskPosition);
    substitute.backToMain = substitute.getIntent().getBooleanExtra("isBackMain", substitute.backToMain);
  }
}
