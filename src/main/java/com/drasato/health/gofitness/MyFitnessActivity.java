/*
 * Shows the user's favorite folders in a grid and lets them create, rename and delete folders, all
 * stored through CustomTableProvider. The field folders is the single list that grid positions
 * index into. Every change re-queries it with searchFavoriteFolders and then passes it to
 * mAdapter.refreshData, and onResume does the same. Editing goes from a long press, which records
 * selectFolderName, to a choice dialog, then through ProcessFolderHandler to a rename or delete
 * dialog. Each dialog is removed after use so it is rebuilt with the current name. Folder names
 * are validated by isFolderNameLegal before anything is written.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.adapter.FolderGridViewAdapter;
import com.drasato.health.gofitness.data.FavoriteManageItem;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.provider.CustomTableManager;
import com.drasato.health.gofitness.provider.CustomTableProvider;
import com.drasato.health.gofitness.util.LogUtil;
import com.drasato.health.gofitness.util.StringUtil;

import java.util.ArrayList;

public class MyFitnessActivity extends Activity implements AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener, View.OnClickListener
{
	private final String TAG = "MyFitnessActivity";

	private GridView mFavoriteFolderGridView;
	private ArrayList<GridItemInfo> folders = new ArrayList<GridItemInfo>();
	private Context mContext;
	private FolderGridViewAdapter mAdapter;

	public final static String SELCET_FOLDER_NAME = "select_folder_name";
	public final static String DEFAULT_FOLDER_NAME = "Favorite";

	/**
	 * The DIALOG_ ids are for showDialog/onCreateDialog and the MSG_ ids are for
	 * ProcessFolderHandler; the two sets are separate even where their values match.
	 */
	private final int ITEM_NOT_FOUND = 0;
	private final int DIALOG_CREATE_NEW_FOLDER = 1;
	private final int DIALOG_RENAME_FOLDER = 2;
	private final int DIALOG_DELETE_SELECT_FOLDER = 3;
	private final int DIALOG_CHOICE_ACTION = 4;

	private final int MSG_CREATE_NEW_FOLDER = 1;
	private final int MSG_RENAME_FOLDER = 2;
	private final int MSG_DELETE_SELECT_FOLDER = 3;

	private ImageButton mAddFolderImageButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.my_fitness);
		super.onCreate(savedInstanceState);

		mContext = this;
		if (savedInstanceState != null)
		{
			// A rename or delete dialog open at a rotation is restored and acts on this name.
			selectFolderName = savedInstanceState.getString(SELCET_FOLDER_NAME);
		}

		init_setup();
		init_show();

	}

	@Override
	protected void onResume()
	{
		// Re-reads folders on every return to this screen, so the grid shows changes made
		// elsewhere before it is displayed again.
		searchFavoriteFolders();
		mAdapter.refreshData(folders);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(SELCET_FOLDER_NAME, selectFolderName);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.menu_jump_home_page:
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity in
			// the task instead of stacking a new one on top.
			startActivity(new Intent(this, HomeActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		try
		{
			menuInflater.inflate(R.menu.menu_exercise, menu);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	private void init_setup()
	{
		mFavoriteFolderGridView = (GridView)findViewById(R.id.favoriteFolderGridView);
		mAddFolderImageButton = (ImageButton)findViewById(R.id.addFolderImageButton);
		mAddFolderImageButton.setOnClickListener(this);

		// folders must be filled before the adapter is built from it, because grid positions index
		// directly into this list.
		searchFavoriteFolders();
		mAdapter = new FolderGridViewAdapter(mContext, folders);
		mFavoriteFolderGridView.setAdapter(mAdapter);
		mFavoriteFolderGridView.setOnItemLongClickListener(this);
		mFavoriteFolderGridView.setOnItemClickListener(this);

	}

	private void init_show()
	{}

	protected Dialog onCreateDialog(int id)
	{

		AlertDialog dialog = null;

		switch (id)
		{

		case DIALOG_CREATE_NEW_FOLDER:
			final View create_folder_view = LayoutInflater.from(MyFitnessActivity.this).inflate(
					R.layout.create_folder_dialog, null);
			dialog = new AlertDialog.Builder(mContext).setTitle(
					getString(R.string.create_new_folder)).setView(create_folder_view).setNegativeButton(
					getString(R.string.cancel), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// removeDialog discards the cached dialog, so the next showDialog
							// inflates a fresh view with an empty input field.
							removeDialog(DIALOG_CREATE_NEW_FOLDER);
						}
					}).setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							EditText folderNameEditText = (EditText)create_folder_view
									.findViewById(R.id.input_folder_name_edit);
							String folderName = folderNameEditText.getText().toString();
							// Creation goes ahead only when StringUtil.isStringLegal returns
							// true; otherwise a warning toast is shown and nothing is written.
							if (StringUtil.isStringLegal(folderName))
							{
								checkFolderNameAndCreateFolder(folderName);
							}
							else
							{
								Toast.makeText(
										mContext,
										getString(R.string.warining_input_folder_name_llegal),
										Toast.LENGTH_SHORT).show();
							}
							removeDialog(DIALOG_CREATE_NEW_FOLDER);
						}
					}).create();
			break;

		case DIALOG_RENAME_FOLDER:
			final View change_folder_name_view = LayoutInflater.from(MyFitnessActivity.this)
					.inflate(R.layout.change_folder_name_dialog, null);
			dialog = new AlertDialog.Builder(mContext).setTitle(getString(R.string.rename_folder))
					.setView(change_folder_name_view).setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									removeDialog(DIALOG_RENAME_FOLDER);
								}
							}).setPositiveButton(getString(R.string.confirm),
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{

									EditText folderNameEditText = (EditText)change_folder_name_view
											.findViewById(R.id.input_folder_name_edit);
									String newName = folderNameEditText.getText().toString();
									if (StringUtil.isStringLegal(newName))
									{
										// selectFolderName is the old name recorded by the last
										// long press; newName is trimmed, as on create, so the
										// stored name is the one the duplicate check looked up.
										LogUtil.i(TAG, "new selectFolderName = " + selectFolderName);
										checkFolderNameAndRenameFolder(selectFolderName, newName.trim());
									}
									else
									{
										Toast.makeText(
												mContext,
												getString(R.string.warining_input_folder_name_llegal),
												Toast.LENGTH_SHORT).show();
									}

									removeDialog(DIALOG_RENAME_FOLDER);
								}
							}).create();
			break;

		case DIALOG_DELETE_SELECT_FOLDER:
			dialog = new AlertDialog.Builder(mContext)
					.setTitle("Delete folder")
					.setMessage("Will you delete this folder ' " + selectFolderName + " ' ?")
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							removeDialog(DIALOG_DELETE_SELECT_FOLDER);
						}
					}).setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									deleteSelectFolderByFolderName(selectFolderName);
									removeDialog(DIALOG_DELETE_SELECT_FOLDER);
								}
							}).setOnCancelListener(new DialogInterface.OnCancelListener()
							{
								// Back also removes it, so the next delete names the folder then chosen.
								public void onCancel(DialogInterface dialog)
								{
									removeDialog(DIALOG_DELETE_SELECT_FOLDER);
								}
							}).create();
			break;

		case DIALOG_CHOICE_ACTION:
			dialog = new AlertDialog.Builder(mContext)
					.setTitle("Rename or delete folder")
					.setPositiveButton("Rename", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							// Posting a message instead of calling showDialog here delays the next
							// dialog until a later pass of the main looper, after this click
							// handler and its removeDialog have finished.
							ProcessFolderHandler.sendEmptyMessage(MSG_RENAME_FOLDER);
							removeDialog(DIALOG_CHOICE_ACTION);
						}
					}).setNeutralButton("Cancel", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							removeDialog(DIALOG_CHOICE_ACTION);
						}
					}).setNegativeButton("Delete", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							ProcessFolderHandler.sendEmptyMessage(MSG_DELETE_SELECT_FOLDER);
							removeDialog(DIALOG_CHOICE_ACTION);
						}
					}).create();
			break;
		default:
			dialog = null;
		}

		return dialog;

	}

	/**
	 * Turns the choice-dialog buttons into showDialog calls for the rename or delete dialog; other
	 * message codes only reach super.handleMessage.
	 */
	private final Handler ProcessFolderHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_RENAME_FOLDER:
				showDialog(DIALOG_RENAME_FOLDER);
				break;
			case MSG_DELETE_SELECT_FOLDER:
				showDialog(DIALOG_DELETE_SELECT_FOLDER);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Set by onItemLongClick, kept across a rotation, and read by the rename and delete dialogs;
	 * it stays null until the first long press.
	 */
	private String selectFolderName = null;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (selectFolderName != null)
		{
			selectFolderName = null;
		}
		// The position indexes folders directly, so this depends on the adapter showing the same
		// list in the same order.
		selectFolderName = folders.get(position).getName();
		// if not default folder then
		if (!selectFolderName.equals(DEFAULT_FOLDER_NAME))
		{
			showDialog(DIALOG_CHOICE_ACTION);
			// Consumed, so the grid does not also run onItemClick and open the folder.
			return true;
		}
		// Returning false reports the long press as not consumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, MyFitnessDetialActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen receives the folder's name, not its position, under the
		// SELCET_FOLDER_NAME key.
		bundle.putString(SELCET_FOLDER_NAME, folders.get(position).getName());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private final int MAX_FAVORITE_FOLDERS = 8;//max 8 folders to use.

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.addFolderImageButton:
			showDialog(DIALOG_CREATE_NEW_FOLDER);
			break;
		}
	}

	private void createNewFolder(final String newFolderName)
	{
		String trimmedName = newFolderName.trim();
		// The row count of the manage table is the number of folders. If the query returns a null
		// cursor, the limit check is skipped and the insert still happens. For example, with 8
		// existing folders the count is 8, which is at least MAX_FAVORITE_FOLDERS, so the method
		// shows a toast and returns.
		Cursor cursor = getContentResolver().query(CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE,
				null, null, null, null);
		if (null != cursor)
		{
			cursor.moveToFirst();
			int folderCount = cursor.getCount();
			cursor.close();
			if (folderCount >= MAX_FAVORITE_FOLDERS)
			{
				Toast.makeText(mContext, getString(R.string.warning_favorite_folder_count_max),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		FavoriteManageItem item = new FavoriteManageItem();
		item.setName(trimmedName);
		CustomTableManager.getInstance(mContext).insertFavoriteManage(item);

		searchFavoriteFolders();
		mAdapter.refreshData(folders);
		Toast.makeText(mContext, getText(R.string.warning_create_folder_successed),
				Toast.LENGTH_SHORT).show();
	}

	private void renameFolderName(String oldFolderName, String newFolderName)
	{
		ContentValues detailValues = new ContentValues();
		detailValues.put("folder_name", newFolderName);
		// Detail rows refer to their folder by name in folder_name, so they are updated first to
		// follow the new name. The two updates are separate calls, so a failure between them
		// leaves the tables out of step.
		int detailCount = getContentResolver().update(
				CustomTableProvider.CONTENT_URI_FAVORITE_DETAIL, detailValues,
				"folder_name=?", new String[] { oldFolderName });
		LogUtil.i(TAG, "update favorite detail table count = " + detailCount);

		ContentValues values = new ContentValues();
		values.put("name", newFolderName);
		int count = getContentResolver().update(CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE,
				values, "name=?", new String[] { oldFolderName });
		LogUtil.i(TAG, "update favorite manage count = " + count);
		searchFavoriteFolders();
		mAdapter.refreshData(folders);
	}

	private void deleteSelectFolderByFolderName(String folderName)
	{
		// Repeats the long-press guard, so the default folder is refused even if this method is
		// reached by another path.
		if (folderName.equals(DEFAULT_FOLDER_NAME))
		{
			LogUtil.i(TAG, "you choice the default folder, so can not delete...please choice another one");
			Toast.makeText(mContext, getText(R.string.warning_system_default_folder), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Detail rows of the folder are removed before the folder row itself, so no detail row
			// is left pointing at a folder name that no longer exists.
			int count = getContentResolver()
					.delete(CustomTableProvider.CONTENT_URI_FAVORITE_DETAIL,
							"folder_name=?", new String[] { folderName });
			LogUtil.i(TAG, "delete rows count in table<FAVORITE_DETAIL> = " + count);
			count = getContentResolver().delete(CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE,
					"name=?", new String[] { folderName });

			LogUtil.i(TAG, "delete rows count in table<FAVORITE_MANAGE> = " + count);
			searchFavoriteFolders();
			mAdapter.refreshData(folders);
			Toast.makeText(mContext, getText(R.string.warning_delete_folder_successed),
					Toast.LENGTH_SHORT).show();
		}
	}

	private final int STATUS_FOLDER_NAME_OK = 0;
	private final int STATUS_FOLDER_NAME_EMPTY = 1;
	private final int STATUS_FOLDER_NAME_DUPLICATE = 2;

	/**
	 * Shows a toast for each rejected status. Returns true only when the rename was carried out;
	 * the final return false covers any status code not listed.
	 */
	boolean checkFolderNameAndRenameFolder(String oldFolderName, String newFolderName)
	{
		switch (isFolderNameLegal(newFolderName))
		{
		case STATUS_FOLDER_NAME_OK:
			renameFolderName(oldFolderName, newFolderName);
			return true;
		case STATUS_FOLDER_NAME_EMPTY:
			Toast.makeText(mContext, getText(R.string.warning_folder_name_empty), Toast.LENGTH_SHORT)
					.show();
			return false;
		case STATUS_FOLDER_NAME_DUPLICATE:
			Toast.makeText(mContext, getText(R.string.warning_folder_name_duplicate),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return false;
	}

	/**
	 * Same checks as the rename path. createNewFolder may still refuse the folder when the folder
	 * limit has been reached, even after this returns true.
	 */
	boolean checkFolderNameAndCreateFolder(String folderName)
	{
		switch (isFolderNameLegal(folderName))
		{
		case STATUS_FOLDER_NAME_OK:
			createNewFolder(folderName);
			return true;
		case STATUS_FOLDER_NAME_EMPTY:
			Toast.makeText(mContext, getText(R.string.warning_folder_name_empty), Toast.LENGTH_SHORT)
					.show();
			return false;
		case STATUS_FOLDER_NAME_DUPLICATE:
			Toast.makeText(mContext, getText(R.string.warning_folder_name_duplicate),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return false;
	}

	/**
	 * Returns one of the STATUS_FOLDER_NAME_ codes. The name is trimmed before both checks: "   "
	 * gives EMPTY. "  Legs " is looked up as "Legs" and gives DUPLICATE if a folder with that
	 * exact name exists. A null cursor leaves the status at OK.
	 */
	int isFolderNameLegal(String folderName)
	{
		String trimmedName = folderName.trim();
		int status = STATUS_FOLDER_NAME_OK;

		if (trimmedName.equals(""))
		{
			status = STATUS_FOLDER_NAME_EMPTY;
		}
		else
		{
			Cursor cursor = getContentResolver().query(
					CustomTableProvider.CONTENT_URI_FAVORITE_MANAGE, null,
					"name=?", new String[] { trimmedName },
					null);
			if (null != cursor)
			{
				cursor.moveToFirst();
				if (cursor.getCount() >= 1)
				{
					// this means when create a same folder name will not be sucessfully
					status = STATUS_FOLDER_NAME_DUPLICATE;
				}
				cursor.close();
			}
		}
		return status;
	}

	private void searchFavoriteFolders()
	{
		// clear() empties the list object held until now before the field is pointed at the newly
		// queried list, so callers follow this with mAdapter.refreshData(folders).
		folders.clear();
		folders = CustomTableManager.getInstance(mContext).queryAllFavoriteFolders();
	}

}
