/*
 * Screen that only shows the activity_igo layout; it keeps no state and handles no input.
 */
package com.cyvato.huairouapp.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cyvato.huairouapp.R;

public class IgoActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_igo);
	}
}
