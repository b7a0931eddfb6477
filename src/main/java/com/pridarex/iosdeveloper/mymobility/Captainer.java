/*
 * Only shows the activity_captainer layout; it reads no extras and sets no listeners.
 */
package com.pridarex.iosdeveloper.mymobility;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Captainer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captainer);
    }
}
