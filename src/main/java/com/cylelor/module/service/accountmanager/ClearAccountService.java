/*
 * Closes the trade session if one exists, then signs the financial account out and answers "true".
 */
package com.cylelor.module.service.accountmanager;

import com.cylelor.app.financial.FinancialAccountManager;
import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;
import com.wellebex.winner.application.session.TradeSession;

/**
 * Ends the trade session and signs the financial account out.
 */
public class ClearAccountService extends BaseService {
    @Override
    protected void handle(ServiceCallback call) {
        TradeSession session = TradeSession.getInstance();
        // A null instance is skipped, so the logout still runs.
        if (session != null) {
            session.close();
        }
        FinancialAccountManager.getInstance().logout();
        call.onResult("true");
    }
}
