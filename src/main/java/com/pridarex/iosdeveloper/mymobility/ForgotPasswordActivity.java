/*
 * Shows the forgot-password layout; onCreate only inflates it and attaches no listeners or network
 * requests.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ForgotPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
    }
}
