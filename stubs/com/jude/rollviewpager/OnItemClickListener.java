// Stands in for the RollPagerView library's OnItemClickListener.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
