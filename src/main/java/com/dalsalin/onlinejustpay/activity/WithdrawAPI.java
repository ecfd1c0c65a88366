/*
 * Shows a logged-in user their wallet balance and sends one withdraw request. onCreate builds a
 * Volley queue, and walletAmountApi posts the saved user name to URL.Wallet_Balance and writes the
 * returned balance into tv_wallet_amount. Cmd_Submit_API takes a View, as layout click handlers
 * do, and calls withdrawRequstAPI only while flag is 1. That request posts saved ids, the token
 * and the typed amount. A reply message containing "AGID:" opens SuccessPage and closes this
 * screen; any other message is shown as a toast. Both replies arrive through Volley callbacks
 * after onCreate has returned.
 */
package com.dalsalin.onlinejustpay.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

public class WithdrawAPI extends AppCompatActivity {
    private int mClickDelay;
    private static final int CLICK_DELAY_DEFAULT = 500;
    private View.OnClickListener onClickListener;

    ImageView imageView;
    TextView txt;

    EditText et_request_amountJ;
    TextView tv_name, tv_login_IDJ, tv_wallet_amount;
    Button Cmd_SubmitJ;
    String Request_Amount;

    RequestQueue requestQueue;
    ProgressDialog progress;
    static public boolean isRunning = false;
    private boolean handledClick=false;
    /**
     * Guard for Cmd_Submit_API: 1 allows a send and 0 blocks it. It is set to 0 right after the
     * first send and is never set back to 1, so the same instance of this screen will not send
     * again even after a network error.
     */
    int flag =1;
    String Wallet;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_api);

        imageView = findViewById(R.id.back);
        txt = findViewById(R.id.txt);
        txt.setText("Withdraw Request");

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);
            }
        });

        tv_wallet_amount = findViewById(R.id.et_wallet_amount);
        et_request_amountJ = findViewById(R.id.et_request_amount);
        Cmd_SubmitJ = findViewById(R.id.Cmd_Submit);
        // Each instance of this screen gets its own queue, made from the application context. Both
        // requests below go through it.
        requestQueue = Volley.newRequestQueue(WithdrawAPI.this.getApplicationContext());

        // The try covers only building and queuing the request. The reply is handled later in the
        // callbacks, outside this catch.
        try {
            walletAmountApi();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void walletAmountApi() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.Wallet_Balance,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject mainObject = new JSONObject(response);
                            // The reply must be an object whose "result" key holds an array.
                            // Anything else raises JSONException, which is only printed, so the
                            // balance field keeps its layout text.
                            JSONArray uniArray = mainObject.getJSONArray("result");

                            // Elements are handled in order, so with several elements the last
                            // "True" one sets the shown balance. Each element whose IsFound is not
                            // "True" raises its own toast.
                            for (int i = 0; i < uniArray.length(); i++) {
                                JSONObject uniObject = uniArray.getJSONObject(i);

                                String IsFound = uniObject.getString("IsFound");

                                if (IsFound.equals("True")) {

                                    String myBalance = uniObject.getString("MyWalletBalance");

                                    // An empty balance string is shown as the fixed text "0,000"
                                    // rather than a blank field.
                                    if (myBalance.equals("")) {
                                        tv_wallet_amount.setText("0,000");

                                    } else {

                                        tv_wallet_amount.setText(myBalance);

                                    }

                                } else {
                                    Toast.makeText(WithdrawAPI.this, "Invalid UserName or Password", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(WithdrawAPI.this.getApplicationContext(), " " + error, Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();

                // Only the saved "UserName" preference identifies the account for the balance
                // request.
                parameters.put("Username", CustomPreference.readString(WithdrawAPI.this, "UserName", ""));

                return parameters;
            }
        };
        requestQueue.add(stringRequest);
    }


    public void Cmd_Submit_API(View v) {
        // Only the first tap sends a withdraw request
        if (flag == 1) {
            withdrawRequstAPI();
            flag = 0;
        } else {
            Toast.makeText(getApplicationContext(), "ERROR Something", Toast.LENGTH_LONG).show();
        }

    }

    public void withdrawRequstAPI() {
        // The dialog is built once and reused by later calls. It is shown before queuing, so it
        // covers the whole wait for the reply.
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage("Wait While Loading..........");
        }
        progress.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.withdraw_res,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progress.setProgress(1);
                            if (progress != null && progress.isShowing())
                                progress.dismiss();

                            String msg = null;
                            // Parsing starts after the dialog is dismissed, so a JSONException
                            // leaves no dialog on screen. The catch below shows the exception's
                            // message.
                            JSONObject mainObject = new JSONObject(response);
                            JSONArray uniArray = mainObject.getJSONArray("result");

                            for (int i = 0; i < uniArray.length(); i++) {
                                JSONObject uniObject = uniArray.getJSONObject(i);

                                String IsFound = uniObject.getString("IsFound");
                                // The key is "Message " with a trailing space, so the reply must
                                // use exactly that key. getString throws JSONException when this
                                // key or "IsFound" is missing.
                                msg = uniObject.getString("Message ");

                                // Success is judged only by the message text: "AGID:" anywhere in
                                // it counts, so "Done AGID:123" opens SuccessPage.
                                if (msg.contains("AGID:")) {

                                    Intent intent = new Intent(getApplicationContext(), SuccessPage.class);
                                    intent.putExtra("MSG", msg);
                                    startActivity(intent);
                                    // The full message has been passed as the "MSG" extra, and
                                    // finish() removes this screen so back does not return to the
                                    // filled form.
                                    finish();

                                } else {

                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                                }
                            }

                        } catch (JSONException e) {
                            Toast.makeText(WithdrawAPI.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog is closed and the Volley error text is
                // shown. flag stays 0, so tapping again will not resend.
                if (progress != null && progress.isShowing())
                    progress.dismiss();
                Toast.makeText(WithdrawAPI.this.getApplicationContext(), " " + error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<>();

                parameters.put("Token", CustomPreference.readString(WithdrawAPI.this, "Token", ""));
                parameters.put("beneficiaryid", CustomPreference.readString(WithdrawAPI.this, "beneficiaryid", ""));
                parameters.put("M57_RemitterID", CustomPreference.readString(WithdrawAPI.this, "M57_RemitterID", ""));
                parameters.put("M58_RecipientID", CustomPreference.readString(WithdrawAPI.this, "M58_RecipientID", ""));
                // The preference "remittermobile" is sent under the key "RemitterMobile".
                parameters.put("RemitterMobile", CustomPreference.readString(WithdrawAPI.this, "remittermobile", ""));
                // The typed amount is sent twice, as ReqAmount and Amount, with RESPamount fixed
                // at "0". It is read when Volley builds the request body.
                parameters.put("ReqAmount", et_request_amountJ.getText().toString());
                parameters.put("RESPamount", "0");
                parameters.put("UserId", CustomPreference.readString(WithdrawAPI.this, "UserId", ""));
                parameters.put("name", CustomPreference.readString(WithdrawAPI.this, "Name", ""));
                parameters.put("Amount", et_request_amountJ.getText().toString());

                return parameters;
            }
        };
        requestQueue.add(stringRequest);
    }
}
