/*
 * Holds one exception report as ten string fields with read-only getters. Every field starts as an
 * empty string, so a reader of the getters gets "" rather than null for any field left unset.
 */
package com.dalsalin.onlinejustpay.activity;

/**
 * Exception record that WithdrawRequest reports to the service; a field with no value stays blank.
 */
public class MyException {
    /**
     * Fields are package-private and have no setters, so only code in this package can assign
     * them.
     */
    String U01_UserID = "";
    String ServiceId = "";
    String Description = "";
    String Exception = "";
    String ExpData = "";
    String ExpSource = "";
    String FormName = "";
    String IP = "";
    String MethodDesc = "";
    String RefId = "";

    public String getU01_UserID() {
        return U01_UserID;
    }

    public String getServiceId() {
        return ServiceId;
    }

    public String getDescription() {
        return Description;
    }

    public String getException() {
        return Exception;
    }

    public String getExpData() {
        return ExpData;
    }

    public String getExpSource() {
        return ExpSource;
    }

    public String getFormName() {
        return FormName;
    }

    public String getIP() {
        return IP;
    }

    public String getMethodDesc() {
        return MethodDesc;
    }

    public String getRefId() {
        return RefId;
    }
}
