/*
 * Sends a withdraw request from a logged-in user after a short tap guard, then reports the outcome
 * to several server endpoints. onCreate shows the wallet balance through walletAmountApi.
 * Cmd_Submit, a View handler, waits mClickDelay ms, checks validate and calls withdrawRequstAPI,
 * whose body comes from withdrawParams. Each withdraw reply is first logged through Save_Res. On
 * success the agent data goes to AgentApi and SuccessPage opens; a reply that cannot be parsed is
 * logged through Save_Excep. Every request uses the one Volley queue made in onCreate, so none can
 * be sent before onCreate has run.
 */
package com.dalsalin.onlinejustpay.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalsalin.onlinejustpay.R;
import com.dalsalin.onlinejustpay.URL;
import com.dalsalin.onlinejustpay.model.CustomPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRequest extends AppCompatActivity {
    /**
     * Milliseconds that Cmd_Submit waits before it re-enables the tapped view and tries to send.
     */
    private int mClickDelay;
    /**
     * Default delay, which the one-argument constructor passes on as mClickDelay.
     */
    private static final int CLICK_DELAY_DEFAULT = 300;
    /**
     * Cmd_Submit calls this at once on each accepted tap, before the delay starts.
     */
    private View.OnClickListener onClickListener;

    ImageView imageView;
    TextView txt;

    EditText et_request_amountJ;
    TextView tv_name, tv_login_IDJ, tv_wallet_amount;
    Button Cmd_SubmitJ;
    String Request_Amount;
    int ct=1;

    RequestQueue requestQueue;
    ProgressDialog progress;
    /**
     * Static, so every instance shares it. onDestroy sets it to false.
     */
    static public boolean isRunning = false;
    String Wallet;


    /**
     * The constructor that Android uses to create the screen; its listener has nothing to add to a
     * tap.
     */
    public WithdrawRequest() {
        // The call chains through WithdrawRequest(listener), so mClickDelay becomes
        // CLICK_DELAY_DEFAULT, which is 300 ms.
        this(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Stores the listener and delay that Cmd_Submit uses. A clickDelay of 0 still puts the check
     * and the send into a later main-thread message.
     */
    public WithdrawRequest(View.OnClickListener listener, int clickDelay) {
        onClickListener = listener;
        mClickDelay = clickDelay;
    }
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw_request);

        imageView = findViewById(R.id.back);
        txt = findViewById(R.id.txt);
        txt.setText("Withdraw Request");

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Home.class);
                // Home opens on top of this screen. This screen is not finished and stays on the
                // back stack.
                startActivity(intent);

            }
        });

        tv_wallet_amount = findViewById(R.id.et_wallet_amount);
        et_request_amountJ = findViewById(R.id.et_request_amount);
        Cmd_SubmitJ = findViewById(R.id.Cmd_Submit);
        // Each instance gets its own queue, made from the application context. Every request in
        // this class is added to it.
        requestQueue = Volley.newRequestQueue(WithdrawRequest.this.getApplicationContext());

        // The try covers only building and queuing the request. The reply is handled later in the
        // callbacks, outside this catch.
        try {
            walletAmountApi();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only for text that parses as a float above 0. "" gives false, "0" and "-5" give
     * false, and "10.5" gives true. Text that Float.parseFloat cannot read, such as "1.2.3", makes
     * it throw NumberFormatException instead of returning.
     */
    public boolean validate() {

        String Amt = et_request_amountJ.getText().toString();
        if (Amt.equals("")) {
            return false;
        }
        float amount = Float.parseFloat(Amt);
        if (amount <= 0) {
            return false;
        }
        return true;
    }

    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        };
    };

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }


    /**
     * Posts the saved "UserName" preference to URL.Wallet_Balance and shows MyWalletBalance from
     * the reply, or "0,000" when that value is an empty string. A reply that is not JSON is only
     * printed.
     */
    public void walletAmountApi() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.Wallet_Balance,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject mainObject = new JSONObject(response);
                            JSONArray uniArray = mainObject.getJSONArray("result");

                            // Elements are handled in order, so the last "True" one sets the shown
                            // balance. Each element whose IsFound is not "True" raises its own
                            // toast.
                            for (int i = 0; i < uniArray.length(); i++) {
                                JSONObject uniObject = uniArray.getJSONObject(i);

                                String IsFound = uniObject.getString("IsFound");

                                if (IsFound.equals("True")) {

                                    String myBalance = uniObject.getString("MyWalletBalance");

                                    if (myBalance.equals("")) {
                                        tv_wallet_amount.setText("0,000");

                                    } else {

                                        tv_wallet_amount.setText(myBalance);

                                    }

                                } else {
                                    Toast.makeText(WithdrawRequest.this, "Invalid UserName or Password", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WithdrawRequest.this.getApplicationContext(), " " + error, Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();

                parameters.put("Username", CustomPreference.readString(WithdrawRequest.this, "UserName", ""));

                return parameters;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any destroyed instance resets the shared static flag.
        isRunning = false;

    }

    /**
     * Posts the UPIVars values to URL.UPI_REQ and stores the outcome in preferences. A "@@"
     * message sets "AgId" and "msgg"; any other "True" message sets "RET_MSG"; a "False" reply
     * opens an alert. Network errors are dropped without notice, and a JSONException is shown as a
     * toast.
     */
    public void AgentApi(final UPIVars UP) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.UPI_REQ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONArray uniArray = mainObject.getJSONArray("result");

                            for (int i = 0; i < uniArray.length(); i++) {
                                JSONObject uniObject = uniArray.getJSONObject(i);

                                String IsFound = uniObject.getString("IsFound");
                                String msg = uniObject.getString("Message ");

                                // msgg is cleared for each element before it may be set, so a
                                // later element without "@@" wipes what an earlier one stored.
                                // "AgId" is not cleared this way.
                                CustomPreference.writeString(WithdrawRequest.this,"msgg","");

                                // Only "True" and "False" are acted on. Any other IsFound value
                                // leaves only the cleared msgg.
                                if (IsFound.equals("True")) {

                                    if (msg.contains("@@")) {

                                        // "Done@@A12@@" gives SS "@@A12@@" and agid "A12", the
                                        // text between the markers. With a single "@@" agid is "".
                                        String SS = msg.substring(msg.indexOf("@@"));
                                        // Math.max keeps the end index at or after the start. With
                                        // a single "@@", lastIndexOf equals indexOf, and without
                                        // it substring would get an end before its start and throw
                                        // StringIndexOutOfBoundsException.
                                        String agid = msg.substring(msg.indexOf("@@") + 2, Math.max(msg.indexOf("@@") + 2, msg.lastIndexOf("@@")));

                                        CustomPreference.writeString(WithdrawRequest.this,"AgId",agid);
                                        CustomPreference.writeString(WithdrawRequest.this, "msgg", SS);
                                    }
                                    else {

                                        // A message without "@@" goes to "RET_MSG" and leaves
                                        // "AgId" as it was.
                                        CustomPreference.writeString(WithdrawRequest.this, "RET_MSG", msg);

                                    }

                                } else if (IsFound.equals("False")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(WithdrawRequest.this);
                                    builder.setMessage(msg);
                                    builder.setNegativeButton("OK",new DialogInterface.OnClickListener(){
                                        public void onClick(DialogInterface dialog,int which) {
                                            dialog.cancel();
                                        }
                                    });

                                    AlertDialog alertDialog=builder.create();
                                    // show() comes before getButton and findViewById because the
                                    // dialog's button and message views exist only once it is
                                    // shown.
                                    alertDialog.show();
                                    Button negativeButton=alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                                    alertDialog.getWindow().getAttributes();

                                    TextView tv = alertDialog.findViewById(android.R.id.message);
                                    // Message text is set to 15 and the OK button text to 16, in
                                    // the sp units that setTextSize(float) uses.
                                    tv.setTextSize(15);
                                    negativeButton.setTextSize(16);

                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(WithdrawRequest.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();

                // Twenty keys are sent, one per UPIVars getter. withdrawRequstAPI fills 12 of the
                // fields, so ipay_id, locked_amt, opening_bal, opr_id, ref_no, statuscode, mode
                // and outletid carry whatever UPIVars holds for them by default.
                parameters.put("AgentId", UP.getAgentId());
                parameters.put("ipay_id", UP.getIpay_id());
                parameters.put("locked_amt", UP.getLocked_amt());
                parameters.put("name", UP.getName());
                parameters.put("opening_bal", UP.getOpening_bal());
                parameters.put("opr_id", UP.getOpr_id());
                parameters.put("ref_no", UP.getRef_no());
                parameters.put("ReqAmount", UP.getReqAmount());
                parameters.put("RESPamount", UP.getRESPamount());
                parameters.put("RESSTATUS", UP.getRESSTATUS());
                parameters.put("statuscode", UP.getStatuscode());
                parameters.put("remittermobile", UP.getRemittermobile());
                parameters.put("beneficiaryid", UP.getBeneficiaryid());
                parameters.put("mode", UP.getMode());
                parameters.put("outletid", UP.getOutletid());
                parameters.put("Token", UP.getToken());
                parameters.put("U01_USERID", UP.getU01_USERID());
                parameters.put("M57_RemitterID", UP.getM57_RemitterID());
                parameters.put("M58_RecipientID", UP.getM58_RecipientID());
                parameters.put("Status", UP.getStatus());

                return parameters;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Posts an error report built from the MyException getters to URL.Save_Exception. For each
     * element of the reply's "result" array it shows MyE.Exception, so one report can raise
     * several identical toasts. An unreadable reply or a network error is dropped silently.
     */
    public void Save_Excep(final MyException MyE) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.Save_Exception,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject mainObject = new JSONObject(response);
                            JSONArray uniArray = mainObject.getJSONArray("result");

                            for (int i = 0; i < uniArray.length(); i++) {
                                {
                                    Toast.makeText(WithdrawRequest.this.getApplicationContext(), MyE.Exception, Toast.LENGTH_LONG).show();

                                }
                            }
                        } catch (JSONException e) {
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();

                parameters.put("U01_UserID", MyE.getU01_UserID());
                parameters.put("ServiceId", MyE.getServiceId());
                parameters.put("Description", MyE.getDescription());
                parameters.put("Exception", MyE.getException());
                parameters.put("ExpData", MyE.getExpData());
                parameters.put("ExpSource", MyE.getExpSource());
                parameters.put("FormName", MyE.getFormName());
                parameters.put("IP", MyE.getIP());
                parameters.put("MethodDesc", MyE.getMethodDesc());
                parameters.put("RefId", MyE.getRefId());

                return parameters;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a request and response record to URL.Save_Response and shows the "msg" value of each
     * "result" element. Parse errors and network errors are ignored.
     */
    public void Save_Res(final SaveResponse savRes) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.Save_Response,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject mainObject = new JSONObject(response);
                            JSONArray uniArray = mainObject.getJSONArray("result");

                            for (int i = 0; i < uniArray.length(); i++) {
                                JSONObject uniObject = uniArray.getJSONObject(i);
                                {
                                    String msg2 = uniObject.getString("msg");

                                    Toast.makeText(WithdrawRequest.this.getApplicationContext(), msg2, Toast.LENGTH_LONG).show();

                                }
                            }
                        } catch (JSONException e) {
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();

                // withdrawRequstAPI sets only U01_UserID, Amount, RequestString and
                // ResponseString. ServiceId, ProviderId, Narration and APIProvider carry whatever
                // SaveResponse holds for them by default.
                parameters.put("U01_UserID", savRes.getU01_UserID());
                parameters.put("Amount", savRes.getAmount());
                parameters.put("ServiceId", savRes.getServiceId());
                parameters.put("ResponseString", savRes.getResponseString());
                parameters.put("RequestString", savRes.getRequestString());
                parameters.put("ProviderId", savRes.getProviderId());
                parameters.put("Narration", savRes.getNarration());
                parameters.put("APIProvider", savRes.getAPIProvider());

                return parameters;
            }
        };
        requestQueue.add(stringRequest);
    }


    public WithdrawRequest (View.OnClickListener listener) {
        // The delay becomes CLICK_DELAY_DEFAULT, which is 300 ms.
        this(listener, CLICK_DELAY_DEFAULT);
    }

    /**
     * Disables the view at once and calls the listener. After mClickDelay ms it re-enables the
     * view and sends the withdraw request when the amount is valid. Taps during the delay are
     * ignored, but every accepted tap with a valid amount sends its own request.
     */
    public void Cmd_Submit(View v) {
        v.setClickable(false);

        // capture the click via your listener
        onClickListener.onClick(v);

        // re-enable after the delay
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);

                // validate reads the amount as it is when the delay ends, so text edited during
                // the 300 ms default counts. An invalid amount re-enables the view without sending
                // and without showing any message.
                if (validate()) {
                    withdrawRequstAPI();
                }

            }
        }, mClickDelay);
    }


    /**
     * Success here is IsFound "True", not an "AGID:" message. Any value other than "True" or
     * "False" only closes the dialog. Every reply is reported with its request to Save_Res, a
     * reply that can't be read to Save_Excep, and a success's agent data to AgentApi.
     */
    public void withdrawRequstAPI() {
        // The dialog is built once and reused by later calls. It is shown before queuing, so it
        // covers the wait for the reply.
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage("Wait While Loading..........");
        }
        progress.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.withdraw_res1,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is logged before any parsing, so even text that is not JSON
                        // reaches Save_Res.
                        SaveResponse savRes = new SaveResponse();
                        savRes.U01_UserID = CustomPreference.readString(WithdrawRequest.this, "UserId", "");
                        savRes.Amount = et_request_amountJ.getText().toString();
                        // withdrawParams() runs again here, so RequestString and Amount reflect
                        // the amount field and preferences when the reply arrives.
                        // HashMap.toString gives a form like "{Token=..., UserId=...}" with the
                        // keys in no fixed order.
                        savRes.RequestString = withdrawParams().toString();
                        savRes.ResponseString = response;
                        Save_Res(savRes);
                        try {
                            progress.setProgress(1);
                            if (progress != null && progress.isShowing() )
                                progress.dismiss();

                            String msg=null;
                            // Parsing starts after the dialog is dismissed, so a JSONException
                            // leaves no dialog on screen.
                            JSONObject mainObject = new JSONObject(response);
                            JSONArray uniArray = mainObject.getJSONArray("result");

                            for (int i = 0; i < uniArray.length(); i++) {
                                JSONObject uniObject = uniArray.getJSONObject(i);

                                String IsFound = uniObject.getString("IsFound");
                                // The key is "Message " with a trailing space. getString throws
                                // JSONException when this key or "IsFound" is missing, which sends
                                // control to the catch below.
                                msg = uniObject.getString("Message ");

                                if (IsFound.equals("True")) {
                                    // The agent data comes from preferences plus the reply.
                                    // RESPamount is always "0", RESSTATUS holds the reply message
                                    // and Status holds "True".
                                    UPIVars UP = new UPIVars();
                                    UP.AgentId = CustomPreference.readString(WithdrawRequest.this, "agentid", "");
                                    UP.name = CustomPreference.readString(WithdrawRequest.this, "Name", "");
                                    UP.ReqAmount = et_request_amountJ.getText().toString();
                                    UP.RESPamount = "0";
                                    UP.RESSTATUS = msg;
                                    UP.Status = IsFound;
                                    UP.remittermobile = CustomPreference.readString(WithdrawRequest.this, "remittermobile", "");
                                    UP.beneficiaryid = CustomPreference.readString(WithdrawRequest.this, "beneficiaryid", "");
                                    UP.Token = CustomPreference.readString(WithdrawRequest.this, "Token", "");
                                    UP.U01_USERID = CustomPreference.readString(WithdrawRequest.this, "UserId", "");
                                    UP.M57_RemitterID = CustomPreference.readString(WithdrawRequest.this, "M57_RemitterID", "");
                                    UP.M58_RecipientID = CustomPreference.readString(WithdrawRequest.this, "M58_RecipientID", "");
                                    // AgentApi only queues its request, so SuccessPage starts
                                    // without waiting for its reply.
                                    AgentApi(UP);

                                    Intent intent=new Intent(getApplicationContext(),SuccessPage.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing SuccessPage in
                                    // the task to the front and closes the activities above it.
                                    // finish() then removes this screen as well.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("MSG",msg);
                                    startActivity(intent);
                                    finish();
                                }
                                else if (IsFound.equals("False")) {
                                    // A "False" reply is shown as a toast, and the screen stays
                                    // open so the user can tap again.
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                                                                    }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(WithdrawRequest.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            // The report holds the user id, the exception text, the raw reply and
                            // where it happened. ServiceId, ExpSource, IP and RefId are left
                            // unset.
                            MyException MyE = new MyException();
                            MyE.U01_UserID = CustomPreference.readString(WithdrawRequest.this, "UserId", "");
                            MyE.Description = "Withdraw reply could not be read";
                            MyE.Exception = e.toString();
                            MyE.ExpData = response;
                            MyE.FormName = "WithdrawRequest";
                            MyE.MethodDesc = "withdrawRequstAPI";
                            Save_Excep(MyE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog is closed and the error text is shown.
                // Nothing is sent to Save_Res or Save_Excep.
                if (progress != null && progress.isShowing())
                    progress.dismiss();
                Toast.makeText(WithdrawRequest.this.getApplicationContext(), " " + error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the request carries the
                // field and preference values of that moment.
                return withdrawParams();
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the ten form fields of a withdraw request from the saved preferences and the amount
     * field. The typed amount appears twice, as ReqAmount and Amount, and RESPamount is fixed at
     * "0".
     */
    private Map<String, String> withdrawParams() {
        Map<String, String> parameters = new HashMap<>();

        parameters.put("Token", CustomPreference.readString(WithdrawRequest.this,"Token",""));
        parameters.put("beneficiaryid", CustomPreference.readString(WithdrawRequest.this,"beneficiaryid",""));
        parameters.put("M57_RemitterID", CustomPreference.readString(WithdrawRequest.this,"M57_RemitterID",""));
        parameters.put("M58_RecipientID", CustomPreference.readString(WithdrawRequest.this,"M58_RecipientID",""));
        // The preference "remittermobile" is sent under the key "RemitterMobile".
        parameters.put("RemitterMobile", CustomPreference.readString(WithdrawRequest.this,"remittermobile",""));
        parameters.put("ReqAmount", et_request_amountJ.getText().toString());
        parameters.put("RESPamount", "0");
        parameters.put("UserId", CustomPreference.readString(WithdrawRequest.this,"UserId",""));
        parameters.put("name", CustomPreference.readString(WithdrawRequest.this,"Name",""));
        parameters.put("Amount", et_request_amountJ.getText().toString());

        return parameters;
    }
}
