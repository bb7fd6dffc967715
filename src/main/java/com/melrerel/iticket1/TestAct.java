/*
 * Shows the activity_test2 layout on creation, with no further setup.
 */
package com.melrerel.iticket1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TestAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
    }
}
