// Stands in for the obfuscated Fresco SoLoaderShim (a(handler)=setHandler, b_2=Handler): hands the
// handler to the served SoLoader as its system library loader.
package com.facebook.common.i;

import com.facebook.soloader.SoLoader;
import com.facebook.soloader.SystemLoadLibraryWrapper;

public final class a_2 {
    private a_2() {
    }

    public interface b_2 {
        void loadLibrary(String libraryName);
    }

    public static void a(final b_2 handler) {
        SoLoader.setSystemLoadLibraryWrapper(new SystemLoadLibraryWrapper() {
            @Override
            public void loadLibrary(String libName) {
                handler.loadLibrary(libName);
            }
        });
    }
}
