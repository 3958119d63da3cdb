/*
 * Fills DebugInfoActivity's info and type fields from the same-named intent string extras when
 * ARouter.getInstance().inject is called on that activity, after looking up ARouter's
 * SerializationService; absent extras leave them null.
 */
package com.cylelor.app.router.debug;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DebugInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DebugInfoActivity substitute = (DebugInfoActivity)target;
    substitute.info = substitute.getIntent().getStringExtra("info");
    substitute.type = substitute.getIntent().getStringExtra("type");
    
  }
}
