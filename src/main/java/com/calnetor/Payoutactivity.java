/*
 * Displays the payout amount: onCreate inflates the payout layout and copies the "amt" string
 * extra from the starting intent into its amount text view, with no formatting or checks.
 */
package com.calnetor;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown after a payout request; vwalala hands it the amount as the extra "amt".
 */
public class Payoutactivity extends AppCompatActivity {
    TextView amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payoutactivity);
        amount = findViewById(R.id.payoutamount);
        amount.setText(getIntent().getStringExtra("amt"));
    }
}
