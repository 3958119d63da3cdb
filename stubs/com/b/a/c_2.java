// Stands in for the obfuscated ReLinker: hands on to the served com.getkeepsafe.relinker.ReLinker
// (c_2.a()=force, then a()=recursively, then a(context, name)=loadLibrary).
package com.b.a;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;

public final class c_2 {
    private c_2() {
    }

    public static Instance a() {
        return new Instance(ReLinker.force());
    }

    public static final class Instance {
        private final ReLinkerInstance instance;

        Instance(ReLinkerInstance instance) {
            this.instance = instance;
        }

        public Instance a() {
            return new Instance(instance.recursively());
        }

        public void a(Context context, String library) {
            instance.loadLibrary(context, library);
        }
    }
}
