/*
 * Shows the yoga layout as its screen, setting the content view before calling super.onCreate and
 * then running init_setup and init_show: it lists the exercises whose names contain the keyword
 * the search intent carries (extra "key", see SearchBar.setupSearchIntent), and a tap opens the
 * exercise detail.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.adapter.ExerciseSecondLevelListAdapter;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.provider.DatabaseProvider;
import com.drasato.health.gofitness.util.StringUtil;

import java.util.ArrayList;

public class SearchExerciseActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private final String TAG = "SearchExerciseActivity";
	private ListView mListView;
	private ArrayList<GridItemInfo> infoList = new ArrayList<GridItemInfo>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.yoga);
		
		super.onCreate(savedInstanceState);
		
		init_setup();
		
		init_show();
		
	}
	private void init_setup()
	{
		mListView = (ListView) findViewById(R.id.yogaListView);
		mListView.setOnItemClickListener(this);
	}
	
	private void init_show() 
	{
		String keyword = getIntent().getStringExtra("key");
		Cursor cursor = getContentResolver().query(
				DatabaseProvider.CONTENT_URI_EXERCISE, null, "name LIKE ?",
				new String[] { "%" + keyword.trim() + "%" }, "name ASC");
		while (cursor.moveToNext()) {
			GridItemInfo info = new GridItemInfo();
			info.setId(cursor.getInt(0));
			info.setName(StringUtil.getCapitalizedTitleWords(cursor.getString(1)));
			info.setThumbnail(cursor.getString(5));
			infoList.add(info);
		}
		cursor.close();
		mListView.setAdapter(new ExerciseSecondLevelListAdapter(this, infoList));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ExerciseDetailActivity.class);
		intent.putExtra("exercieId", infoList.get(position).getId());
		intent.putExtra("exerciseName", infoList.get(position).getName());
		startActivity(intent);
	}

}
