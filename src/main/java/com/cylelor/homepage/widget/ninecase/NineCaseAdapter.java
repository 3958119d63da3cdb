/*
 * Builds every ViewPager page up front from the presenter's items: eight items to a page, arranged
 * in two horizontal rows of four. Each item view forwards its click to the presenter. The pager
 * then only attaches and detaches these prebuilt pages, and refresh re-themes the item views in
 * place.
 */
package com.cylelor.homepage.widget.ninecase;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.homepage.view.NineCaseItemView;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class NineCaseAdapter extends PagerAdapter {
    /**
     * Gap below each row; it is also counted into the page height.
     */
    private static final int itemSpacing = ButtonStyler.dpToPx(12.0F);

    private final Context context;
    private final NineCaseContract.Presenter presenter;
    private final List<LinearLayout> pages;
    private final int pageHeight;

    public NineCaseAdapter(final Context context, final NineCaseContract.Presenter presenter) {

        this.context = context;
        this.presenter = presenter;

        pages = new ArrayList<>();
        // A throwaway item view is measured only to learn one cell's height, which fixes the page
        // height before any real item exists.
        final NineCaseItemView view = new NineCaseItemView(this.context, new NineCaseItem());
        view.measure(0, 0);
        // each page holds 8 items in rows of 4, i.e. two rows
        this.pageHeight = (view.getMeasuredHeight() + itemSpacing) * 8 / 4;
        LinearLayout page = null;
        LinearLayout row = null;

        NineCaseItem[] items = presenter.getItems();

        for (int i = 0; i < items.length; i++) {
            // Every eighth item starts a new page, and every fourth item starts a new row within
            // it, so a page always gets its two rows in order.
            if ((i % 8) == 0) {
                page = new LinearLayout(this.context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
                page.setOrientation(LinearLayout.VERTICAL);
                page.setLayoutParams(lp);
                pages.add(page);
            }

            if (i % 4 == 0) {
                row = new LinearLayout(this.context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, itemSpacing);
                row.setLayoutParams(lp);
                row.setOrientation(LinearLayout.HORIZONTAL);
                page.addView(row);
            }

            final NineCaseItem item = items[i];
            // An item with a null name still uses up a slot in the page and row counting but adds
            // no view.
            if (item.getName() != null) {
                final View itemView = new NineCaseItemView(this.context, item);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onItemClick(item);
                    }
                });
                row.addView(itemView);
            }


        }

        // pad the last row with empty cells so the items keep their width
        int count = row.getChildCount();
        // Worked example: a last row with 2 children gets 2 blank weight-1 cells (count 2→3→4). A
        // full row, or an empty one, gets none.
        while (count++ % 4 != 0) {
            row.addView(new View(this.context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The pages are kept in the list, so removing one from the container lets it be re-added
        // later by instantiateItem.
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page object is itself the key, which is why isViewFromObject compares by identity.
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    /**
     * Only direct NineCaseItemView children of a row are re-themed; the blank padding cells are
     * skipped.
     */
    private void refreshItems(LinearLayout parent) {
        if (parent == null) return;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof NineCaseItemView) {
                ((NineCaseItemView) view).applyTheme();
            }
        }
    }

    public void refresh() {
        for (LinearLayout page : pages) {
            int childCount = page.getChildCount();
            for (int i = 0; i < childCount; i++) {
                refreshItems((LinearLayout) page.getChildAt(i));
            }
            page.invalidate();
        }
    }

    public int getPageHeight() {
        // Returns 0 when no pages were built, so the pager can collapse to zero height.
        return pages == null || pages.size() <= 0 ? 0 : pageHeight;
    }
}
