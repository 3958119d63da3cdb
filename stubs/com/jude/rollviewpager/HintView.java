// Stands in for the RollPagerView library's page indicator interface (RollPagerView is not served).
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
