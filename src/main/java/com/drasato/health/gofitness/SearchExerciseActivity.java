/*
 * Shows the yoga layout as its screen, setting the content view before calling super.onCreate and
 * then running init_setup and init_show.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.os.Bundle;

import com.tallevo.health.bnht.R;

public class SearchExerciseActivity extends Activity {

	private final String TAG = "SearchExerciseActivity";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.yoga);
		
		super.onCreate(savedInstanceState);
		
		init_setup();
		
		init_show();
		
	}
	private void init_setup()
	{
		
	}
	
	private void init_show() 
	{
		
	}

}
