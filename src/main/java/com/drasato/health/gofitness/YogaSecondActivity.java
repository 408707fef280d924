/*
 * Lists the items of one yoga pose and opens a detail screen for the item the user taps. onCreate
 * reads the pose title and id from the launching Intent, queries the content provider for rows
 * with that pose_id, and fills infos, which the adapter renders. onItemClick indexes the same
 * infos by the tapped position and passes the stored id and name on as extras.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.adapter.YogaSecondListAdapter;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.provider.DatabaseProvider;

import java.util.ArrayList;

public class YogaSecondActivity extends Activity implements AdapterView.OnItemClickListener {

	private final String TAG = "YogaSecondActivity";

	/**
	 * Keys under which startYogaDetailActivity puts the tapped item's id and name into the
	 * outgoing Intent.
	 */
	public static final String EXTRA_YOGA_POSE_ITEM_ID = "yoga_pose_item_id";
	public static final String EXTRA_YOGA_POSE_ITEM_NAME = "yoga_pose_item_name";

	private TextView mYogaPoseTitle;
	private ListView mYogaPoseItemListView;
	/**
	 * Given to the adapter as the same list object, so a tapped position indexes the row that was
	 * drawn.
	 */
	private final ArrayList<GridItemInfo> infos = new ArrayList<GridItemInfo>();

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.yoga_second_level);
		super.onCreate(savedInstanceState);

		mContext = this;
		init_setup();
		init_show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_jump_home_page: {
			// If HomeActivity is already in the task, the activities above it are finished, so
			// going home does not leave this screen on the back stack.
			startActivity(new Intent(this, HomeActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		// Load the menu from XML
		try {
			menuInflater.inflate(R.menu.menu_exercise, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	private void init_setup() {
		mYogaPoseTitle = (TextView) findViewById(R.id.yoga_pose_title);
		mYogaPoseTitle.setText(getYogaPoseTitleFromIntent());
		mYogaPoseItemListView = (ListView) findViewById(R.id.yogaPoseItemListView);

		// The Intent must carry extras; getInt yields 0 when the yoga_pose_id key is absent, so
		// the query would then match pose_id=0.
		int id = getYogaPoseIdFromIntent();

		// A null projection returns every column, so indexes 0, 1 and 2 below follow the table's
		// column order and are read as id, name and thumbnail; rows come sorted by _id ascending.
		Cursor cursor = getContentResolver().query(
				DatabaseProvider.CONTENT_URI_YOGA_POSE_ITEM, null,
				"pose_id=" + id, null, "_id asc");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					GridItemInfo info = new GridItemInfo();
					info.setId(cursor.getInt(0));
					info.setName(cursor.getString(1));
					info.setThumbnail(cursor.getString(2));
					infos.add(info);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		YogaSecondListAdapter mAdapter = new YogaSecondListAdapter(mContext,
				infos);

		mYogaPoseItemListView.setAdapter(mAdapter);

		mYogaPoseItemListView.setOnItemClickListener(this);
	}

	private void init_show() {
	}

	private String getYogaPoseTitleFromIntent() {
		Bundle bundle = getIntent().getExtras();
		return bundle.getString("yoga_pose_title");
	}

	private int getYogaPoseIdFromIntent() {
		Bundle bundle = getIntent().getExtras();
		return bundle.getInt("yoga_pose_id");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The database id kept in infos is sent, not the id argument, which is only the position
		// because YogaSecondListAdapter.getItemId returns position.
		int yoga_pose_item_id = infos.get(position).getId();

		String yoga_pose_item_name = infos.get(position).getName();

		startYogaDetailActivity(yoga_pose_item_id, yoga_pose_item_name);
	}

	private void startYogaDetailActivity(int id, String name) {
		Intent intent = new Intent().setClass(YogaSecondActivity.this,
				YogaDetailActivity.class);
		Bundle b = new Bundle();
		b.putInt(EXTRA_YOGA_POSE_ITEM_ID, id);
		b.putString(EXTRA_YOGA_POSE_ITEM_NAME, name);

		intent.putExtras(b);
		startActivity(intent);
	}
}
