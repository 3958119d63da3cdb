/*
 * Fills BrowserJumpActivity.m_url from the launch intent when ARouter.getInstance().inject is
 * called on that activity, after looking up ARouter's SerializationService.
 */
package com.cylelor.app.router;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BrowserJumpActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BrowserJumpActivity substitute = (BrowserJumpActivity)target;
    // A missing "url" extra leaves m_url null.
    substitute.m_url = substitute.getIntent().getStringExtra("url");
    
  }
}
