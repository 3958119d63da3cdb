// Stands in for the obfuscated helper that names the store the app came from (e(context)): the
// installer package recorded by the package manager, "" when there is none (a local install).
package d.a.a.a;

import android.content.Context;

public final class i {
    private i() {
    }

    public static String e(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer != null ? installer : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
