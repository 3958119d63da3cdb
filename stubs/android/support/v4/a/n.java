// Stands in for the obfuscated android.support.v4.app.FragmentManager: wraps the served FragmentManager
// (a(id)=findFragmentById, a()=beginTransaction, d()=getBackStackEntryCount, a(name,flags)/b()=popBackStack).
package android.support.v4.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public class n extends FragmentManager {
    final FragmentManager fm;

    public n(FragmentManager fm) {
        this.fm = fm;
    }

    public Fragment a(int id) { return fm.findFragmentById(id); }
    public Tx a() { return new Tx(fm.beginTransaction()); }
    public int d() { return fm.getBackStackEntryCount(); }
    public void a(String name, int flags) { fm.popBackStack(name, flags); }
    public void b() { fm.popBackStack(); }

    /** The obfuscated FragmentTransaction: a(id,f)=add, b(id,f)=replace, a(name)=addToBackStack, c()=commit. */
    public static class Tx {
        final FragmentTransaction t;
        Tx(FragmentTransaction t) { this.t = t; }
        public Tx a(int id, Fragment f) { t.add(id, f); return this; }
        public Tx b(int id, Fragment f) { t.replace(id, f); return this; }
        public Tx a(String name) { t.addToBackStack(name); return this; }
        public int c() { return t.commit(); }
    }

    @Override public FragmentTransaction beginTransaction() { return fm.beginTransaction(); }
    @Override public boolean executePendingTransactions() { return fm.executePendingTransactions(); }
    @Override public Fragment findFragmentById(int id) { return fm.findFragmentById(id); }
    @Override public Fragment findFragmentByTag(String tag) { return fm.findFragmentByTag(tag); }
    @Override public void popBackStack() { fm.popBackStack(); }
    @Override public boolean popBackStackImmediate() { return fm.popBackStackImmediate(); }
    @Override public void popBackStack(String name, int flags) { fm.popBackStack(name, flags); }
    @Override public boolean popBackStackImmediate(String name, int flags) { return fm.popBackStackImmediate(name, flags); }
    @Override public void popBackStack(int id, int flags) { fm.popBackStack(id, flags); }
    @Override public boolean popBackStackImmediate(int id, int flags) { return fm.popBackStackImmediate(id, flags); }
    @Override public int getBackStackEntryCount() { return fm.getBackStackEntryCount(); }
    @Override public BackStackEntry getBackStackEntryAt(int index) { return fm.getBackStackEntryAt(index); }
    @Override public void addOnBackStackChangedListener(OnBackStackChangedListener l) { fm.addOnBackStackChangedListener(l); }
    @Override public void removeOnBackStackChangedListener(OnBackStackChangedListener l) { fm.removeOnBackStackChangedListener(l); }
    @Override public void putFragment(Bundle b, String key, Fragment f) { fm.putFragment(b, key, f); }
    @Override public Fragment getFragment(Bundle b, String key) { return fm.getFragment(b, key); }
    @Override public List<Fragment> getFragments() { return fm.getFragments(); }
    @Override public Fragment.SavedState saveFragmentInstanceState(Fragment f) { return fm.saveFragmentInstanceState(f); }
    @Override public boolean isDestroyed() { return fm.isDestroyed(); }
    @Override public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb, boolean recursive) { fm.registerFragmentLifecycleCallbacks(cb, recursive); }
    @Override public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb) { fm.unregisterFragmentLifecycleCallbacks(cb); }
    @Override public Fragment getPrimaryNavigationFragment() { return fm.getPrimaryNavigationFragment(); }
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter w, String[] args) { fm.dump(prefix, fd, w, args); }
    @Override public boolean isStateSaved() { return fm.isStateSaved(); }
}
