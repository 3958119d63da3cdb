/*
 * Holds a list of financial accounts, with Lombok-generated accessors for the list.
 */
package com.cylelor.app.financial.model;

import com.cylelor.app.financial.account.FinancialAccount;

import java.util.ArrayList;

import lombok.Data;

@Data
public class LoginHistory {
    private ArrayList<FinancialAccount> users;
}
