/*
 * Shows the exercises saved in one favorite folder, whose name arrives in the "select_folder_name"
 * extra, and lets the user open or remove them. onCreate runs init_setup, which reads the extra,
 * loads the folder's rows through CustomTableManager into infoList and binds them to an
 * ExerciseSecondLevelListAdapter. A tap opens ExerciseDetailActivity for that row. A long press
 * stores the row's id in selectExerciseId and shows a confirm dialog whose OK button deletes the
 * row through the content resolver, reloads the list and hands it to the adapter.
 * selectFolderName, selectExerciseId and infoList are the state these callbacks share.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.adapter.ExerciseSecondLevelListAdapter;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.provider.CustomTableManager;
import com.drasato.health.gofitness.provider.CustomTableProvider;
import com.drasato.health.gofitness.util.LogUtil;

import java.util.ArrayList;

public class MyFitnessDetialActivity extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	
	private final String TAG = "MyFitnessDetialActivity";
	
	private Context mContext;
	private ListView mFolderInsideListView;
	private String selectFolderName;
	private int selectExerciseId;
	/**
	 * Rows of the current folder. searchFolderExercise replaces this field with a new list rather
	 * than refilling it, so the adapter has to be handed the new list after each reload.
	 */
	private ArrayList<GridItemInfo>infoList = new ArrayList<GridItemInfo>();
	private ExerciseSecondLevelListAdapter mAdapter;
	
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private final int DIALOG_REMOVE_SELECT_ITEM = 1;
	private TextView mTitleTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_favorite_second_level);
		super.onCreate(savedInstanceState);
		mContext = this;
		if (savedInstanceState != null) {
			// A remove dialog open at a rotation is restored and removes this row.
			selectExerciseId = savedInstanceState.getInt("selectExerciseId");
		}
		
		init_setup();
		init_show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId())
		{
			case R.id.menu_jump_home_page:
				// FLAG_ACTIVITY_CLEAR_TOP reuses a HomeActivity already in the task and finishes
				// the activities above it, instead of stacking a new copy.
				startActivity(new Intent(this,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		try{
			// An inflation failure is only printed, and the menu is returned without these items.
			inflater.inflate(R.menu.menu_exercise,menu);
		}catch (Exception e) {
			e.printStackTrace();
		}		
		return super.onCreateOptionsMenu(menu);
	};
	
	private void init_setup() {
		mTitleTextView = (TextView) findViewById(R.id.favorite_second_level_title);
		mFolderInsideListView = (ListView) findViewById(R.id.folderInsideItemListView);
		// Throws if the intent carries no extras. The folder name read here is later used both for
		// the query and for the delete selection.
		selectFolderName = this.getIntent().getExtras().getString("select_folder_name");
		mTitleTextView.setText(selectFolderName + "  <FOLDER>");
		
		searchFolderExercise(selectFolderName);
		
		mAdapter = new ExerciseSecondLevelListAdapter(mContext, infoList);
		
		mFolderInsideListView.setAdapter(mAdapter);
		mFolderInsideListView.setOnItemClickListener(this);
		mFolderInsideListView.setOnItemLongClickListener(this);
	}
	
	private void init_show() {
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectExerciseId", selectExerciseId);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id)
		{
			case DIALOG_REMOVE_SELECT_ITEM:	
				// showDialog builds this once per id and then reuses it. The listener reads
				// selectFolderName and selectExerciseId only when OK is pressed, so it deletes
				// whichever row was long-pressed last.
				dialog = new AlertDialog.Builder(mContext)
				.setTitle("Remove out")
				.setMessage(getText(R.string.dlg_remove_this_exercise))
				.setNegativeButton(getText(R.string.cancel), null)
				.setPositiveButton(getText(R.string.ok), 
						new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton)
					{
						deleteSelectItem(selectFolderName,selectExerciseId);
					}
				} ).create();
			break;
		}
		return dialog;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes infoList directly, which relies on the adapter showing infoList in
		// the same order.
		startExerciseDetailActivity(infoList.get(position).getId(),infoList.get(position).getName());
	}
	
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		selectExerciseId = infoList.get(position).getId();
		showDialog(DIALOG_REMOVE_SELECT_ITEM);
		// Consumed, so the list does not also run onItemClick and open the exercise.
		return true;
	}
	
	private void deleteSelectItem(String folderName, int exerciseId)
	{
		// The folder name is bound as a selection argument, while the integer id is joined into
		// the text. For example, folder "Legs" and id 12 give "folder_name=? and ex_id=12" with
		// arguments ["Legs"].
		int delete_count = getContentResolver().delete(CustomTableProvider.CONTENT_URI_FAVORITE_DETAIL, 
			 "folder_name=? and ex_id=" + exerciseId, new String[] { folderName });
		
		if( delete_count > 0 )
			LogUtil.i(TAG, "Success remove out... count = " + delete_count);
		else
			LogUtil.i(TAG, "fail remove out...");	
		
		// Reloads from storage instead of removing the item locally, so the list matches what the
		// provider holds, then passes the new list object to the adapter.
		searchFolderExercise(selectFolderName);
		mAdapter.refreshData(infoList);
	
	}
	
	private boolean searchFolderExercise(String folderName)
	{
		// Empties the old list before the field is pointed at the list the query returns. Returns
		// false when the query gives null, though no caller reads the result.
		infoList.clear();
		infoList = CustomTableManager.getInstance(mContext).queryAllFolderExerciseByFolderName(folderName);
		if(infoList == null)
			return false;
		else
			return true;
	}
	
	private void startExerciseDetailActivity(int exercise_id, String exerciseName) {
		Intent intent = new Intent().setClass(this,ExerciseDetailActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putInt("exercieId", exercise_id);
		bundle.putString("exerciseName", exerciseName);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
}
