/*
 * Hosts a single ImageListFragment as the screen's whole content, found by its class-name tag.
 */
package com.melrerel.iticket1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class SimpleImageActivity extends FragmentActivity {

    public static final String EXTRA_IMAGE_INDEX = "com.nostra13.example.universalimageloader.FRAGMENT_INDEX";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int fragmentIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        String tag = ImageListFragment.class.getSimpleName();

        // After a recreation the fragment manager may still hold the fragment under this tag, so
        // it is reused and only created when missing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new ImageListFragment();
        }

        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
    }
}
