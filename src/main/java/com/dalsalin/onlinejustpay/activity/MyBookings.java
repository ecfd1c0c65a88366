/*
 * Placeholder screen with a "My Bookings" title whose back arrow opens Home; it loads no data and
 * takes no input.
 */
package com.dalsalin.onlinejustpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.R;

public class MyBookings extends AppCompatActivity {
    TextView txt;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bookings);
        imageView = findViewById(R.id.back);
        txt = findViewById(R.id.txt);
        txt.setText("My Bookings");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fresh Home and does not finish this screen, so it stays underneath Home
                // on the back stack.
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);

            }
        });
    }

}
