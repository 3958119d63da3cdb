package com.cylelor.app.financial.config;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.app.financial.account.FinancialAccount;

/** The client signed in to the financial service. */
public final class ClientConfig {

    private ClientConfig() {
    }

    /** Client id of the current financial account, "" when none is signed in. */
    public static String getClientId() {
        FinancialAccount account = FinancialAccountManager.getInstance().getCurrentAccount();
        return account == null || account.getClientId() == null ? "" : account.getClientId();
    }
}
