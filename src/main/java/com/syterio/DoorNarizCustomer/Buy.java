/*
 * Activity that wraps its base context with ViewPumpContextWrapper before attaching it, so view
 * inflation runs through ViewPump, and shows the activity_buy layout when created.
 */
package com.syterio.DoorNarizCustomer;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Buy extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
    }
}
