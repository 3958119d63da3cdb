// Stands in for the obfuscated android.support.v4.view.PagerAdapter: the served PagerAdapter.
package android.support.v4.view;

public abstract class q extends PagerAdapter {
}
