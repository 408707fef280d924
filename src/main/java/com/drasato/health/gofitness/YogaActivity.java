/*
 * Lists every yoga pose from the content provider in _id order and opens a pose's follow-up screen
 * when a row is tapped. init_setup copies each row's id, name and thumbnail into GridItemInfo
 * objects for YogaListAdapter and registers the activity as the item listener. onItemClick turns
 * the tapped position into a pose id, reads that pose's title from the provider again, and starts
 * YogaSecondActivity with both under the public extra keys.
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

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.adapter.YogaListAdapter;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.provider.DatabaseProvider;
import com.drasato.health.gofitness.util.LogUtil;

import java.util.ArrayList;

public class YogaActivity extends Activity implements AdapterView.OnItemClickListener{
	private final String TAG = "YogaActivity";
	
	private Context mContext;
	
	private ListView mYogaListView; 
	/**
	 * Public so the receiving screen can read the extras under the same keys.
	 */
	public static final String EXTRA_YOGA_POSE_ID = "yoga_pose_id";
	public static final String EXTRA_YOGA_POSE_TITLE = "yoga_pose_title";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.yoga);
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		init_setup();
		init_show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_jump_home_page:
			Intent it = new Intent(YogaActivity.this, HomeActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			break;
			
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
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
		mYogaListView = (ListView) findViewById(R.id.yogaListView);
		
		ArrayList<GridItemInfo> dataList = new ArrayList<GridItemInfo>();
		 

		Cursor yogaPoseCursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_YOGA_POSE, null, null, null, "_id asc");
		if (yogaPoseCursor != null) {
			// Each row in turn gives columns 0, 1 and 2 as a pose's id, name and thumbnail; no rows
			// leave the list empty.
			while (yogaPoseCursor.moveToNext()) {
				GridItemInfo info = new GridItemInfo();
				info.setId(yogaPoseCursor.getInt(0));
				info.setName(yogaPoseCursor.getString(1));
				info.setThumbnail(yogaPoseCursor.getString(2));
				dataList.add(info);
			}
			
			yogaPoseCursor.close();
		}
			
		// Set up our adapter
		YogaListAdapter mAdapter = new YogaListAdapter(mContext, dataList);
		mYogaListView.setAdapter(mAdapter);
		mYogaListView.setOnItemClickListener(this);
		
	}
	
	private void init_show() {
	}

	/*
	 * 就是因为 _id 列是自增长的，且 _id  对应关系(1,2,3,4,...) 对应名字 == mYogaListView 传入的 adapter = new YogaListAdapter(mContext, dataList) 的 dataList 的位置关系
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// List positions start at 0 and ids at 1, so the third row (position 2) maps to id 3.
		int yoga_id = position + 1;
		
		Intent intent = new Intent().setClass(YogaActivity.this, YogaSecondActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_YOGA_POSE_ID, yoga_id);
		
		// Looks the title up by id again instead of reading it from the adapter's list.
		Cursor yogaPoseCursor = getContentResolver().query(DatabaseProvider.CONTENT_URI_YOGA_POSE, null, "_id=" + yoga_id, null, null);
		if (yogaPoseCursor != null) {
			yogaPoseCursor.moveToFirst();
			String titleString =yogaPoseCursor.getString(1);
			bundle.putString(EXTRA_YOGA_POSE_TITLE,titleString);
			yogaPoseCursor.close();
		} else {
			LogUtil.i(TAG, "cursor is null... so miss sending title");
		}
		
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
}
