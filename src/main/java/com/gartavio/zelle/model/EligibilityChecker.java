package com.gartavio.zelle.model;

import com.gartavio.zelle.client.model.RecipientStatusResponse;

import javax.inject.Inject;

/**
 * Decides from a recipient's status whether a flow may go on with them. An enrolled recipient is
 * fine for every flow. Money can be sent to someone not enrolled yet by a verified user, as the
 * network holds it until they enrol; a request or split to them, or a send by an unverified user,
 * becomes an invite. A blocked recipient is refused.
 */
public class EligibilityChecker {

    @Inject
    EligibilityChecker() {
    }

    public EligibilityResult check(Boolean verified, boolean isPhone, TransactionType type,
                                   RecipientStatusResponse.TokenStatusEnum status) {
        if (status == RecipientStatusResponse.TokenStatusEnum.ACTIVE) {
            return EligibilityResult.OK;
        }
        if (status == RecipientStatusResponse.TokenStatusEnum.RECIPIENT_UNKNOWN) {
            return type == TransactionType.SEND && Boolean.TRUE.equals(verified) ? EligibilityResult.OK : EligibilityResult.INVITE;
        }
        return EligibilityResult.BLOCK;
    }
}
