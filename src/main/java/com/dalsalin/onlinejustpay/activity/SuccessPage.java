/*
 * Confirmation screen. It sets its title to "Success", shows the message passed in the "MSG"
 * extra, and goes to Home when the back image is tapped.
 */
package com.dalsalin.onlinejustpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.R;

/**
 * Shows the "MSG" extra that the withdraw screens send after a successful withdraw.
 */
public class SuccessPage extends AppCompatActivity {
    ImageView imageView;
    TextView txt;
    TextView msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_page);
        imageView = findViewById(R.id.back);
        txt = findViewById(R.id.txt);
        msg = findViewById(R.id.msg);
        txt.setText("Success");
        // A missing extra gives null, which TextView shows as empty text.
        msg.setText(getIntent().getStringExtra("MSG"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No intent flags are set, and this page does not finish itself before starting
                // Home.
                startActivity(new Intent(getApplicationContext(), Home.class));
            }
        });
    }
}
