/*
 * Shows a screen titled "Wallet Bonus" whose back image opens the Home activity.
 */
package com.dalsalin.onlinejustpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalin.onlinejustpay.R;

public class WalletBonus extends AppCompatActivity {
    ImageView imageView;
    TextView txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_bonus);
        imageView=findViewById(R.id.back);
        txt=findViewById(R.id.txt);
        txt.setText("Wallet Bonus");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home opens on top of this screen. This screen stays on the back stack because
                // finish() is not called.
                Intent intent = new Intent(getApplicationContext(), Home.class);
                startActivity(intent);
            }
        });
    }
}
