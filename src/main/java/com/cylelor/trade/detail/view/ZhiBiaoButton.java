package com.cylelor.trade.detail.view;

import android.content.Context;

/**
 * The indicator button under the name the landscape chart uses; it is ZhiBiaoButtonView.
 */
public class ZhiBiaoButton<T extends IndicatorNameProvider> extends ZhiBiaoButtonView<T> {
    public ZhiBiaoButton(Context context, T zhiBiaoType) {
        super(context, zhiBiaoType);
    }
}
