/*
 * DTH recharge screen with two inputs. Once validate confirms a subscriber ID and an amount, the
 * recharge button posts them to the DTH service through a Volley queue made in onCreate. A JSON
 * reply whose "status" is "Success" or "Failure" shows its "message" in a dialog and empties both
 * inputs, while errors surface as toasts. The progress dialog is created on the first request and
 * reused for later ones.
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

public class DTHRcharge extends AppCompatActivity {
    TextView txt;
    ImageView imageView;
    /**
     * Written with the full class name because this field, also called URL, hides the app's URL
     * class here.
     */
    public static final String URL = com.dalsalin.onlinejustpay.URL.DTH_Recharge;
    EditText etSubscriberIDJ,et_AmountJ;
    Button CmdDthRecharge;
    private Spinner spinner;
    ProgressDialog progress;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthrcharge);
        imageView = findViewById(R.id.back);
        txt=findViewById(R.id.txt);
        txt.setText("DTH Recharge");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a new Home instance on top; this screen is not finished and remains
                // beneath it.
                Intent i = new Intent(getApplicationContext(), Home.class);
                startActivity(i);
            }
        });
        etSubscriberIDJ=findViewById(R.id.dth_subscriber_IDX);
        et_AmountJ=findViewById(R.id.amountEditText);
        CmdDthRecharge=findViewById(R.id.CMD_dth_RechargeX);
        CmdDthRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // Runs only when both inputs are non-empty.
                    dthRechargeApi();
                }
            }
        });
        spinner = findViewById(R.id.etSpinnerX);
        spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        // One queue per activity instance, reused by every recharge sent from this screen.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        DTHOperatorList();
    }
    public void DTHOperatorList() {
        List<String> list = new ArrayList<String>();
        // The empty first item means nothing appears selected until the user picks one of the six
        // operators.
        list.add("");
        list.add("Airtel Digital TV");
        list.add("DISH TV");
        list.add("Reliance Digital TV");
        list.add("SUN Direct");
        list.add("Tata Sky");
        list.add("Videocon d2h");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, list);
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }
    /**
     * Amount is checked before subscriber ID, but both are always checked, so an empty form marks
     * both fields and returns false. Only emptiness is tested, so a value such as "0" passes.
     */
    private boolean validate(){
        String subscriberId=etSubscriberIDJ.getText().toString();
        String amount=et_AmountJ.getText().toString();
        boolean valid = true;
        if(amount.isEmpty()){
            et_AmountJ.setError("enter Amount");
            valid=false;
        }
        else {
            et_AmountJ.setError(null);
        }
        if (subscriberId.isEmpty()) {
            etSubscriberIDJ.setError("Enter Subscriber ID");
            valid = false;
        } else {
            etSubscriberIDJ.setError(null);
        }

        return valid;
    }
    public void dthRechargeApi(){
        // Built once and reused; later calls just show the same dialog again.
        if (progress == null) {
            progress = new ProgressDialog(DTHRcharge.this);
            progress.setMessage("Wait while loading");
        }
        progress.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    progress.setProgress(1);
                    if(progress!=null && progress.isShowing()){
                        // The dialog is dismissed before parsing, so it closes even when the reply
                        // is not valid JSON.
                        progress.dismiss();
                    }
                    // A reply such as {"status":"Success","message":"Done"} shows "Done"; a
                    // missing status or message key throws, and the catch below reports it as a
                    // toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String status=jsonObject.getString("status");
                    String Masage=jsonObject.getString("message");
                    if(status.equals("Success")){
                        AlertDialog.Builder builder=new AlertDialog.Builder(DTHRcharge.this);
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
                        etSubscriberIDJ.setText("");
                        et_AmountJ.setText("");
                    }
                    else if(status.equals("Failure")){
                        AlertDialog.Builder builder=new AlertDialog.Builder(DTHRcharge.this);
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
                        // Looked up after show, once the dialog's message view exists, to set its
                        // text size to 15.
                        TextView textView = dailog.findViewById(android.R.id.message);
                        textView.setTextSize(15);
                        Button button= dailog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        button.setTextSize(16);
                        etSubscriberIDJ.setText("");
                        et_AmountJ.setText("");
                    }
                }
                catch (JSONException e) {
                    // Shows the parser's exception text, for example wording that names the
                    // missing key.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called on any request failure, including no network or a non-2xx reply; the
                // progress dialog is closed before the toast appears.
                if(progress!=null && progress.isShowing()){
                    progress.dismiss();
                }
                Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posted as a form body with the keys SubscriberId and Amount, read from the
                // fields when Volley builds the body rather than when the button was tapped.
                Map<String, String> params = new HashMap<>();
                params.put("SubscriberId",etSubscriberIDJ.getText().toString());
                params.put("Amount",et_AmountJ.getText().toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
