/*
 * Carries one request and response record as eight string fields exposed only through getters.
 * Each field starts as an empty string, so unset values read as "" and not null.
 */
package com.dalsalin.onlinejustpay.activity;

/**
 * Request and response record that WithdrawRequest reports to the service; a field with no value stays blank.
 */
public class SaveResponse {
    /**
     * Package-private with no setters: only code in this package can assign these fields.
     */
    String U01_UserID = "";
    String Amount = "";
    String ServiceId = "";
    String RequestString = "";
    String ResponseString = "";
    String ProviderId = "";
    String Narration = "";
    String APIProvider = "";

    public String getU01_UserID() {
        return U01_UserID;
    }

    public String getAmount() {
        return Amount;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public String getRequestString() {
        return RequestString;
    }

    public String getResponseString() {
        return ResponseString;
    }

    public String getProviderId() {
        return ProviderId;
    }

    public String getNarration() {
        return Narration;
    }

    public String getAPIProvider() {
        return APIProvider;
    }
}
