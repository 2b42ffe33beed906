/*
 * Copies the "type" intent extra into UserPactActivity.pactType when ARouter injects into that
 * activity. The target passed to inject must be a UserPactActivity, or the cast throws.
 */
package com.pelnotro.android.module_login.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserPactActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        UserPactActivity substitute = (UserPactActivity)target;
        // A missing extra leaves pactType null, which UserPactActivity treats as the
        // privacy-policy case.
        substitute.pactType = substitute.getIntent().getStringExtra("type");

    }
}
