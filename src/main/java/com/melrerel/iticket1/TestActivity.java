/*
 * Shows the activity_test layout on creation; no views are looked up and no data is loaded.
 */
package com.melrerel.iticket1;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

public class TestActivity extends AppCompatActivity {

    private ListView lvItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
