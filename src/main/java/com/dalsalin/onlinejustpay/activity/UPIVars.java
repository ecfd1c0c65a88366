/*
 * Groups the agent and transfer values of one withdraw as twenty string fields. Each field is read
 * through a getter whose name follows the field's own spelling, such as getRESPamount and
 * getIpay_id. All fields start as empty strings, so fields left unset read as "" rather than null.
 */
package com.dalsalin.onlinejustpay.activity;

/**
 * Agent data of a withdraw that WithdrawRequest reports to the UPI request service; a field with no value stays blank.
 */
public class UPIVars {
    /**
     * Package-private with no setters, so only code in this package can assign values. Amounts,
     * balances and status codes are all kept as text, so this class does no parsing or rounding.
     */
    String AgentId = "";
    String ipay_id = "";
    String locked_amt = "";
    String name = "";
    String opening_bal = "";
    String opr_id = "";
    String ref_no = "";
    String ReqAmount = "";
    String RESPamount = "";
    String RESSTATUS = "";
    String statuscode = "";
    String remittermobile = "";
    String beneficiaryid = "";
    String mode = "";
    String outletid = "";
    String Token = "";
    /**
     * The capitalisation here differs from U01_UserID in the other record classes, and the getter
     * name follows it.
     */
    String U01_USERID = "";
    String M57_RemitterID = "";
    String M58_RecipientID = "";
    String Status = "";

    public String getAgentId() {
        return AgentId;
    }

    public String getIpay_id() {
        return ipay_id;
    }

    public String getLocked_amt() {
        return locked_amt;
    }

    public String getName() {
        return name;
    }

    public String getOpening_bal() {
        return opening_bal;
    }

    public String getOpr_id() {
        return opr_id;
    }

    public String getRef_no() {
        return ref_no;
    }

    public String getReqAmount() {
        return ReqAmount;
    }

    public String getRESPamount() {
        return RESPamount;
    }

    public String getRESSTATUS() {
        return RESSTATUS;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public String getRemittermobile() {
        return remittermobile;
    }

    public String getBeneficiaryid() {
        return beneficiaryid;
    }

    public String getMode() {
        return mode;
    }

    public String getOutletid() {
        return outletid;
    }

    public String getToken() {
        return Token;
    }

    public String getU01_USERID() {
        return U01_USERID;
    }

    public String getM57_RemitterID() {
        return M57_RemitterID;
    }

    public String getM58_RecipientID() {
        return M58_RecipientID;
    }

    public String getStatus() {
        return Status;
    }
}
