package com.gartavio.zelle.ui.enteramount;

import com.gartavio.zelle.model.UserProfile;

/**
 * The amount screen, as its presenter sees it.
 */
public interface EnterAmountView {

    /** The profile whose limits the amount is checked against. */
    void setDailyLimitInfo(UserProfile dailyLimitInfo);
}
