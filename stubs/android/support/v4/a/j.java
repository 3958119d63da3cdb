// Stands in for the obfuscated android.support.v4.app.FragmentActivity: the served FragmentActivity,
// whose fragment manager is handed out under the obfuscated name n.
package android.support.v4.a;

import android.support.v4.app.FragmentActivity;

public class j extends FragmentActivity {
    private n manager;

    @Override
    public n getSupportFragmentManager() {
        if (manager == null) {
            manager = new n(super.getSupportFragmentManager());
        }
        return manager;
    }
}
