/*
 * Holds, as string constants, the endpoint addresses the app calls. Most are HOST plus a fixed
 * path, so changing that setting moves them together; Withdraw_URL and withdraw_res1 are not built
 * on HOST.
 */
package com.dalsalin.onlinejustpay;

public class URL {

    /**
     * The service host, from the "onlinejustpay.service" setting (a system property).
     */
    static final String HOST = System.getProperty("onlinejustpay.service", "https://service-host.example");

    /**
     * Every value here is fixed when the class is first loaded, so the system property must be set
     * before any constant is first read.
     */
    public static final String Login_Url = HOST + "/JSONSERVICE/LOGIN.ASPX";

    public static final String Save_Exception = HOST + "/JSONSERVICE/SAVEEXCEPTION.ASPX";

    public static final String Save_Response = HOST + "/JSONSERVICE/SAVERESPONSES.ASPX";

    public static final String UPI_REQ = HOST + "/JSONSERVICE/UPIRequests.aspx";

    public static final String Wallet_Balance = HOST + "/JSONSERVICE/MyWalletBalance.aspx";

    public static final String withdraw_res = HOST + "/JSONService/Service/UPIPaymet.aspx";

    /**
     * Points at an image file rather than at a service page.
     */
    public static final String Image_URL = HOST + "/images/img/userImage.png";

    public static final String Profile_Url = HOST + "/jsonservice/myprofile.aspx";

    public static final String status_get = HOST + "/JSONService/Service/GetPaymentStatus.aspx";

    public static final String Mobile_Prepaid = HOST + "/JSONSERVICE/MobilePrepaid.aspx";

    public static final String Mobile_Postpaid = HOST + "/JSONSERVICE/MobilePostpaid.aspx";

    public static final String DTH_Recharge = HOST + "/JSONSERVICE/DTHRecharge.aspx";

    public static final String Broadband_Bill = HOST + "/JSONSERVICE/BroadbandBill.aspx";

    /**
     * Absolute address on a separate host, which the onlinejustpay.service setting does not
     * affect.
     */
    public static final String Withdraw_URL = "https://www.instantpay.in/ws/dmi/transfer";

    /**
     * This targets a private-network address on port 45458 rather than the public host, unless the
     * "onlinejustpay.withdraw" setting names another server.
     */
    public static final String withdraw_res1 = System.getProperty("onlinejustpay.withdraw", "https://192.168.173.1:45458/");
}
