/*
 * Callback that receives a newly computed set of recent and distant chip cost shares.
 */
package com.cylelor.quote.counter.view;

import com.cylelor.quote.counter.model.RecentParameterEntry;

public interface IUpdateRecentPrameter {
    void update(RecentParameterEntry entry);
}
