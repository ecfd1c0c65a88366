/*
 * Broadband bill screen: the user picks an operator and fills in mobile number, STD code, customer
 * account number and amount, and the recharge button posts those four fields to the broadband
 * service once validate passes. The response listener expects JSON with "status" and "message",
 * shows the message in a dialog for "Success" or "Failure", then clears the form. Every request
 * made from this screen shares one Volley queue created in onCreate and one progress dialog
 * created on first use.
 */
package com.dalsalin.onlinejustpay.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.dalsalin.onlinejustpay.model.CustomOnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Braodband extends AppCompatActivity {
    TextView txt;
    ImageView imageView;
    /**
     * Written with the full class name because this constant's own name hides the app's URL class
     * inside this activity.
     */
    public static final String URL = com.dalsalin.onlinejustpay.URL.Broadband_Bill;
    EditText et_mobile_noJ,et_customer_Acc_NOJ,et_amountJ,et_STD_codeJ;
    private Spinner spinner;
    RequestQueue requestQueue;
    /**
     * Created on the first request and reused after that; it is shown before each post and
     * dismissed in both listeners.
     */
    ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_braodband);
        imageView = findViewById(R.id.back);
        txt=findViewById(R.id.txt);
        txt.setText("Broadband Bill");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts Home on top without finishing this screen, so this activity stays on the
                // back stack.
                Intent i = new Intent(getApplicationContext(), Home.class);
                startActivity(i);
            }
        });


        spinner = findViewById(R.id.etSpinnerX);
        spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());


        et_mobile_noJ=findViewById(R.id.phoneEditText);
        et_STD_codeJ=findViewById(R.id.et_std_codeX);
        et_customer_Acc_NOJ=findViewById(R.id.et_CUS_AccNo);
        et_amountJ=findViewById(R.id.et_amountJ);
        findViewById(R.id.cmd_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A request goes out only when every field is non-empty; otherwise validate has
                // already marked the empty fields.
                if (validate()) {
                    broadbandRechargeApi();
                }
            }
        });
        // Building the queue here is early enough, because click listeners can only fire after
        // onCreate returns.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        braodbandOperatorList();
    }
    public void braodbandOperatorList() {
        List<String> list = new ArrayList<String>();
        // The blank first entry makes the spinner start with no operator shown.
        list.add("");
        list.add("Connect Broadband-Retail");
        list.add("Hathway Broadband - Retail");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, list);
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }
    /**
     * Checks each field separately rather than stopping at the first one missing, so every empty
     * field gets an error at once. A field holding only spaces counts as filled. For example, with
     * mobile and account filled but STD code and amount empty, two errors appear and false is
     * returned.
     */
    private boolean validate(){
        String mobile_no=et_mobile_noJ.getText().toString();
        String std_code_no=et_STD_codeJ.getText().toString();
        String customer_accNo=et_customer_Acc_NOJ.getText().toString();
        String amount=et_amountJ.getText().toString();
        boolean valid=true;
        if (mobile_no.isEmpty()) {
            et_mobile_noJ.setError("please enter mobile no");
            valid = false;
        } else {
            // Clearing the error removes a message left over from an earlier failed attempt.
            et_mobile_noJ.setError(null);
        }
        if (amount.isEmpty()) {
            et_amountJ.setError("enter Amount");
            valid = false;
        } else {
            et_amountJ.setError(null);
        }
        if (customer_accNo.isEmpty()) {
            et_customer_Acc_NOJ.setError("Enter Customer Account No.");
            valid = false;
        } else {
            et_customer_Acc_NOJ.setError(null);
        }
        if (std_code_no.isEmpty()) {
            et_STD_codeJ.setError("Enter STD Code.");
            valid = false;
        } else {
            et_STD_codeJ.setError(null);
        }
        return valid;
    }
    public void broadbandRechargeApi(){
        if (progress == null) {
            progress = new ProgressDialog(Braodband.this);
            progress.setMessage("Wait While Loading");
        }
        progress.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    progress.setProgress(1);
                    if(progress!=null && progress.isShowing()){
                        progress.dismiss();
                    }
                    // getString throws JSONException when a key is missing; that lands in the
                    // catch below, which shows the exception text as a toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String status=jsonObject.getString("status");
                    String Masage=jsonObject.getString("message");
                    // Only an exact "Success" or "Failure" produces a dialog and clears the form;
                    // any other status leaves the fields filled and shows no message, although the
                    // progress dialog is already gone.
                    if(status.equals("Success")){
                        AlertDialog.Builder builder=new AlertDialog.Builder(Braodband.this);
                        builder.setTitle("Transaction Status:-");
                        builder.setMessage(Masage);
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dailog=builder.create();
                        dailog.show();
                        dailog.getWindow().getAttributes();
                        // The message view and the button exist only after show, so their text
                        // sizes are set here and not on the builder.
                        TextView textView = dailog.findViewById(android.R.id.message);
                        textView.setTextSize(15);
                        Button button= dailog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        button.setTextSize(16);
                        // With the fields cleared, a second tap fails validation until the form is
                        // filled in again.
                        et_mobile_noJ.setText("");
                        et_STD_codeJ.setText("");
                        et_customer_Acc_NOJ.setText("");
                        et_amountJ.setText("");
                    }
                    else if(status.equals("Failure")){
                        AlertDialog.Builder builder=new AlertDialog.Builder(Braodband.this);
                        builder.setTitle("Transaction Status:-");
                        builder.setMessage(Masage);
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dailog=builder.create();
                        dailog.show();
                        dailog.getWindow().getAttributes();
                        TextView textView = dailog.findViewById(android.R.id.message);
                        textView.setTextSize(15);
                        Button button= dailog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        button.setTextSize(16);
                        et_mobile_noJ.setText("");
                        et_STD_codeJ.setText("");
                        et_customer_Acc_NOJ.setText("");
                        et_amountJ.setText("");
                    }
                }
                catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, timeout or HTTP errors arrive here instead of in onResponse; the toast
                // shows the error object's string form.
                if(progress!=null && progress.isShowing()){
                    progress.dismiss();
                }
                Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("MobileNo",et_mobile_noJ.getText().toString());
                params.put("STDCode",et_STD_codeJ.getText().toString());
                params.put("CustomerAccNo",et_customer_Acc_NOJ.getText().toString());
                params.put("Amount",et_amountJ.getText().toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
