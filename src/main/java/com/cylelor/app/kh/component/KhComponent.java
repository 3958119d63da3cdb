/*
 * Component that, while active, publishes a CompleteActionHandler as its ActivityCallback service
 * through the shared ComponentManager and withdraws it again in onStop.
 */
package com.cylelor.app.kh.component;

import com.cylelor.app.component.ComponentBase;
import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.service.api.ActivityCallback;

import java.util.List;

public class KhComponent extends ComponentBase {

    private ComponentManager componentManager;

    public KhComponent() {
        this.componentManager = ComponentManager.getInstance();
    }

    @Override
    public void onCreate() {
        // Registered under the simple name of ActivityCallback; onStop removes by that same key,
        // so the two calls must stay in step.
        componentManager.addService(ActivityCallback.class.getSimpleName(), new CompleteActionHandler());
    }

    @Override
    public void onStop() {
        componentManager.removeService(ActivityCallback.class.getSimpleName());
    }

    /**
     * This component offers a service only; it has no router for any key.
     */
    @Override
    public List<Object> getRouter(String key) {
        return null;
    }
}
