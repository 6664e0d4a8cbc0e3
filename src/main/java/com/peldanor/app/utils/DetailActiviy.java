/*
 * Screen that only inflates its own layout when created; it reads no intent extras and has no
 * other logic.
 */
package com.peldanor.app.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.peldanor.app.R;

public class DetailActiviy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_activiy);
    }
}
