// Stands in for the obfuscated android.support.v4.app.FragmentStatePagerAdapter: the served one.
package android.support.v4.a;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class t extends FragmentStatePagerAdapter {
    public t(FragmentManager fm) {
        super(fm);
    }
}
