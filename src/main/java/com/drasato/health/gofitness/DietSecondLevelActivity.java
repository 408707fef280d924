/*
 * Shows the diet entries that belong to one diet kind and opens a detail screen for the entry the
 * user taps. The kind id and the title arrive as intent extras. onCreate binds the views and then
 * posts a start message to dietHandler, whose handler runs loadDate to query the diet provider,
 * fill infos and attach the adapter. Because infos is both the adapter's data and the lookup used
 * on a click, each list position maps straight to an index in it.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.adapter.DietListViewAdapter;
import com.drasato.health.gofitness.data.ListItemInfo;
import com.drasato.health.gofitness.provider.DatabaseProvider;

import java.util.ArrayList;

public class DietSecondLevelActivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Keys read from the incoming intent and reused, under the same names, when passing the chosen
	 * entry on to DietDetailActivity.
	 */
	public static final String EXTRA_DIET_NAME = "diet_name";
	public static final String EXTRA_DIET_ID = "diet_id";
	
	private Context mContext;
	private final String TAG = "DietSecondLevelActivity";
	/**
	 * The adapter and onItemClick share this list, so row i on screen is element i here.
	 */
	final private ArrayList<ListItemInfo> infos = new ArrayList<ListItemInfo>();
	
	private TextView mDietTitleTextView;
	private ListView mDietListView;
	
	private final int MSG_WHAT_START_LOAD = 1;
	private final int MSG_WHAT_FINISH_LOAD = 2;
	/**
	 * Only MSG_WHAT_START_LOAD triggers work here; the finish message that loadDate sends matches
	 * no case and just reaches super.
	 */
	Handler dietHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_START_LOAD:
				loadDate.run();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs from handleMessage once onCreate has returned, on the thread that created dietHandler,
	 * so the query and setAdapter happen there.
	 */
	Runnable loadDate = new Runnable() {
		@Override
		public void run() {
			int diet_id = getDietIdFromIntent();
			// Selects rows whose kind_id equals the passed id, ordered by _id so list order stays
			// stable; column 0 is read as the entry id and column 3 as its name.
			Cursor cursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_DIET,
					null, "kind_id="
							+ diet_id, null, "_id asc");
			// A null cursor or one with no rows leaves infos empty, and the list still gets an
			// adapter with nothing to show.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						ListItemInfo info = new ListItemInfo();
						info.setId(cursor.getInt(0));
						info.setName(cursor.getString(3));
						infos.add(info);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			DietListViewAdapter mAdapter = new DietListViewAdapter(mContext,
					infos);
			mDietListView.setAdapter(mAdapter);
			dietHandler.sendEmptyMessage(MSG_WHAT_FINISH_LOAD);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// set Layout
		setContentView(R.layout.diet_second_level);
		super.onCreate(savedInstanceState);

		mContext = this;
		init_setup();
		init_show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// jump to home button
		case R.id.menu_jump_home_page:
			startActivity(new Intent(this, HomeActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// create options menu
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		try {
			menuInflater.inflate(R.menu.menu_exercise, menu);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	private void init_setup() {
		mDietTitleTextView = (TextView)findViewById(R.id.diet_title_txt);
		// getExtras() is dereferenced directly, so the launching intent must carry a bundle.
		mDietTitleTextView.setText(getIntent().getExtras().getString(EXTRA_DIET_NAME));
		mDietListView = (ListView) findViewById(R.id.diet_second_ListView);
		mDietListView.setOnItemClickListener(this);
	}

	private void init_show() {
		dietHandler.sendEmptyMessage(MSG_WHAT_START_LOAD);
	}

	/**
	 * Bundle.getInt returns 0 when the diet_id key is absent, which would query kind_id=0.
	 */
	private int getDietIdFromIntent() {
		return getIntent().getExtras().getInt(EXTRA_DIET_ID);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes infos directly, for example tapping row 2 opens infos.get(2)
		// with its id and name.
		startDietDetailActivity(infos.get(position).getId(),infos.get(position).getName());
	}

	private void startDietDetailActivity(int diet_id,String diet_name) {
		Intent intent = new Intent().setClass(DietSecondLevelActivity.this,
				DietDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_DIET_ID, diet_id);
		bundle.putString(EXTRA_DIET_NAME, diet_name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
