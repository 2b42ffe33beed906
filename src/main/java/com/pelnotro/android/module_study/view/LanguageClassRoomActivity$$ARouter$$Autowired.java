/*
 * Injects router arguments into a LanguageClassRoomActivity: inject casts the target to that
 * activity and copies the "isBackMain" boolean extra from its launching intent into backToMain,
 * keeping the field's current value when the extra is absent.
 */
package com.pelnotro.android.module_study.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LanguageClassRoomActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LanguageClassRoomActivity substitute = (LanguageClassRoomActivity)target;
        substitute.backToMain = substitute.getIntent().getBooleanExtra("isBackMain", substitute.backToMain);
    }
}
