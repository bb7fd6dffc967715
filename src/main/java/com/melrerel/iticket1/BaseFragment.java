/*
 * Abstract fragment base whose onCreate calls setHasOptionsMenu(true), so every subclass joins the
 * options menu.
 */
package com.melrerel.iticket1;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	
	
	@Override	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	

}
