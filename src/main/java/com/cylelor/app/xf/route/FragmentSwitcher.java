/*
 * Swaps which fragment shows in one container within a single transaction. The target is created
 * through the caller's factory only when no fragment carries its tag yet. Previous fragments stay
 * in the FragmentManager, either detached, with their view torn down, or hidden, with their view
 * kept, so switching back finds them again by tag.
 */
package com.cylelor.app.xf.route;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;

/**
 * Switch between fragments which are already available.
 * 在 Activity 中已经存在的 Fragment 之间进行切换。
 */
public class FragmentSwitcher {

    private static final String TAG = FragmentSwitcher.class.getSimpleName();

    /**
     * removeMethod 为 2 时使用 detach/attach，否则使用 hide/show。
     */
    public static void switchFragment(FragmentManager fragmentManager, int containerViewId, String oldTag, String newTag,
                                      int removeMethod, FragmentFactory factory) {
        Fragment oldFragment = null;
        // An empty old tag means nothing is showing yet, so only the new fragment is added or
        // revealed.
        if (!TextUtils.isEmpty(oldTag)) {
            oldFragment = fragmentManager.findFragmentByTag(oldTag);
        }
        Fragment newFragment = fragmentManager.findFragmentByTag(newTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (oldFragment != null) {
            if (2 == removeMethod) {
                transaction.detach(oldFragment);
            } else {
                transaction.hide(oldFragment);
            }
        }
        if (newFragment == null) {
            // The new fragment is registered under the same tag the factory received, so the next
            // lookup finds this instance instead of creating another.
            transaction.add(containerViewId, factory.createFragment(newTag), newTag);
        } else {
            if (2 == removeMethod) {
                transaction.attach(newFragment);
            } else {
                transaction.show(newFragment);
            }
        }
        // commit runs asynchronously and throws if called after the activity has saved its state.
        transaction.commit();
    }

    public static void switchFragment(FragmentManager fragmentManager, int containerViewId, String oldTag, String newTag,
                                      FragmentFactory factory) {
        // The short form always uses mode 2, detach and attach.
        switchFragment(fragmentManager, containerViewId, oldTag, newTag, 2, factory);
    }

    public interface FragmentFactory {
        Fragment createFragment(String tag);
    }

}
