/*
 * Holds the receiving account picked during enrollment. It stays null until setSelectedAccount is
 * called, and each call replaces the earlier choice.
 */
package com.gartavio.zelle.model;

import com.gartavio.zelle.model.account.ReceivingAccount;

/**
 * What the user chose while enrolling.
 */
public class EnrollmentData {

    private ReceivingAccount selectedAccount;

    public ReceivingAccount getSelectedAccount() {
        return selectedAccount;
    }

    public void setSelectedAccount(ReceivingAccount selectedAccount) {
        this.selectedAccount = selectedAccount;
    }
}
