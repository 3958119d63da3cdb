// Stands in for the RollPagerView library's obfuscated OnItemClickListener (a(position)=onItemClick).
package com.jude.rollviewpager;

public interface b_2 {
    void a(int position);
}
