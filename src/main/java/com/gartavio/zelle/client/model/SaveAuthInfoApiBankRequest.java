package com.gartavio.zelle.client.model;

/**
 * The result of the bank's OAuth sign-in, sent to the backend to link the bank.
 */
public class SaveAuthInfoApiBankRequest {

    private String authCode;
    private String authorization2;
    private String redirectUri;
    private String bankOrgId;
    private String riskUrl;
    private String riskMomentName;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAuthorization2(String authorization2) {
        this.authorization2 = authorization2;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setBankOrgId(String bankOrgId) {
        this.bankOrgId = bankOrgId;
    }

    /** For a risk treatment: the risk session the sign-in answers, and its moment. */
    public void setRiskUrl(String riskUrl) {
        this.riskUrl = riskUrl;
    }

    public void setRiskMomentName(String riskMomentName) {
        this.riskMomentName = riskMomentName;
    }
}
