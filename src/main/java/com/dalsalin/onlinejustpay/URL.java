package com.dalsalin.onlinejustpay;

/**
 * Web service endpoint constants. Every entry except Withdraw_URL and withdraw_res1 uses the same
 * host.
 */
public class URL {

    public static final String Login_Url = "https://service-host.example/JSONSERVICE/LOGIN.ASPX";

    public static final String Save_Exception = "https://service-host.example/JSONSERVICE/SAVEEXCEPTION.ASPX";

    public static final String Save_Response = "https://service-host.example/JSONSERVICE/SAVERESPONSES.ASPX";

    public static final String UPI_REQ = "https://service-host.example/JSONSERVICE/UPIRequests.aspx";

    public static final String Wallet_Balance = "https://service-host.example/JSONSERVICE/MyWalletBalance.aspx";

    public static final String withdraw_res = "https://service-host.example/JSONService/Service/UPIPaymet.aspx";

    /**
     * This points to an image file rather than a JSON service.
     */
    public static final String Image_URL = "https://service-host.example/images/img/userImage.png";

    public static final String Profile_Url = "https://service-host.example/jsonservice/myprofile.aspx";

    public static final String status_get = "https://service-host.example/JSONService/Service/GetPaymentStatus.aspx";

    public static final String Withdraw_URL = "https://www.instantpay.in/ws/dmi/transfer";

    /**
     * This targets a private-network address on port 45458 rather than the public host.
     */
    public static final String withdraw_res1 = "https://192.168.173.1:45458/";
}
