package com.cylelor.app.financial.account;

import lombok.Data;

/** A client account signed in to the financial products service. */
@Data
public class FinancialAccount {
    private String accountId;
    private String clientId;
    private String phoneNumber;
    private String token;
    private String crmAuth;
}
