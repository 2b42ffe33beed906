/*
 * ARouter field injector for ResTaskVideoActivity: inject copies the string extras "path" and
 * "coverImg" from the target's start intent into its videoPath and coverImage fields.
 */
package com.example.module_task.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ResTaskVideoActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ResTaskVideoActivity substitute = (ResTaskVideoActivity)target;
        // getStringExtra gives null for an absent extra.
        substitute.videoPath  = substitute.getIntent().getStringExtra("path");
        substitute.coverImage = substitute.getIntent().getStringExtra("coverImg");
    }
}
