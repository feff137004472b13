/*
 * Empty activity that calls the base onCreate and sets no content view.
 */
package com.syterio.DoorNarizCustomer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class test extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
