/*
 * Links the bond home pieces: a Loader that returns bond groups through a BondCallback, and the
 * HomeView callbacks HomePresenter calls for loading, data, quote updates and errors.
 */
package com.cylelor.trade.state.bond.home;

import com.cylelor.trade.state.bond.BondCallback;
import com.wellebex.armo.sdk.common.packet.quote.BondQuotePacket;

import java.util.ArrayList;

public interface HomeContract {
    public interface Loader {
        void load(BondCallback<ArrayList<ArrayList<BondItem>>> callback);
    }

    interface HomeView {
        void onItemUpdated(BondQuotePacket response, BondItem result);

        void onDataLoaded(ArrayList<ArrayList<BondItem>> data);

        void registerMacsListener();

        void showError();
    }
}
