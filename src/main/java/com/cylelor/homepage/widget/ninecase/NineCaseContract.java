/*
 * Declares the view and presenter roles for the home-page shortcut grid, so the widget and the
 * presenter each work only through the other's interface.
 */
package com.cylelor.homepage.widget.ninecase;

import android.content.Context;

public class NineCaseContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void showMessage(String message);

        Context getContext();
    }

    interface Presenter {
        NineCaseItem[] getItems();

        void onItemClick(NineCaseItem item);

        void refresh();
    }


}
