// Stands in for the obfuscated android.support.v4.app.Fragment: the served Fragment.
package android.support.v4.a;

import android.support.v4.app.Fragment;

public class i extends Fragment {
}
