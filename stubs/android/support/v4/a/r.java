// Stands in for the obfuscated android.support.v4.app.FragmentPagerAdapter (a(position)=getItem):
// hands each call on to a served FragmentPagerAdapter.
package android.support.v4.a;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.q;
import android.view.View;
import android.view.ViewGroup;

public abstract class r extends q {
    private final FragmentPagerAdapter inner;

    public r(n fm) {
        inner = new FragmentPagerAdapter(fm.fm) {
            @Override
            public Fragment getItem(int position) {
                return a(position);
            }

            @Override
            public int getCount() {
                return r.this.getCount();
            }
        };
    }

    public abstract i a(int position);

    @Override public void startUpdate(ViewGroup container) { inner.startUpdate(container); }
    @Override public Object instantiateItem(ViewGroup container, int position) { return inner.instantiateItem(container, position); }
    @Override public void destroyItem(ViewGroup container, int position, Object object) { inner.destroyItem(container, position, object); }
    @Override public void setPrimaryItem(ViewGroup container, int position, Object object) { inner.setPrimaryItem(container, position, object); }
    @Override public void finishUpdate(ViewGroup container) { inner.finishUpdate(container); }
    @Override public boolean isViewFromObject(View view, Object object) { return inner.isViewFromObject(view, object); }
    @Override public Parcelable saveState() { return inner.saveState(); }
    @Override public void restoreState(Parcelable state, ClassLoader loader) { inner.restoreState(state, loader); }
}
