/*
 * Shows a list of exercises for one muscle, catalogue or piece of equipment chosen on the previous
 * screen, reading the choice and the screen title from the launching intent's extras. onCreate
 * sends a start message to loadDataHandler, which shows a progress dialog on the main thread and
 * starts loadDateThread. That thread runs one content-provider query for the matching exercise
 * ids, then one query per id for name and thumbnail, and stores the result in infoList. When it
 * finishes it sends a finish message, and the handler wraps infoList in a new adapter for the
 * ListView and closes the dialog. Taps look up the row in infoList by position and open the detail
 * screen.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.drasato.health.gofitness.adapter.ExerciseSecondLevelListAdapter;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.provider.AppUtil;
import com.drasato.health.gofitness.provider.DatabaseProvider;
import com.drasato.health.gofitness.util.LogUtil;
import com.drasato.health.gofitness.util.StringUtil;
import com.drasato.health.gofitness.util.ToastUtil;

import java.util.ArrayList;

public class ExerciseSecondLevelActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private final String TAG = "ExerciseSecondLevelActivity";
	private TextView mSecondTitleTextView;
	private ListView mSecondLevelListView;
	private ExerciseSecondLevelListAdapter mSecondLevelListAdapter;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	/**
	 * Filled by the loading thread and read on the main thread both for the adapter and for item
	 * clicks, so list positions match rows while this same list backs the adapter.
	 */
	private ArrayList<GridItemInfo> infoList = new ArrayList<GridItemInfo>();

	// 用于初始化数据的线程,一旦handler接收到了，就开启一个线程
	// 这样做，可以将耗时的工作分配到其他的线程中
	// 这样做不会导致界面的阻塞，用户体验的问题就得到解决了
	private final int MSG_WHAT_START_LOAD = 1;// handler接收的消息,为开启一个线程
	private final int MSG_WHAT_FINISH_LOAD = 2;// handler接收的消息,为创建adapter，关闭dialog
	/**
	 * Created during construction without a Looper argument, so it is bound to the main thread;
	 * the adapter is built and set here rather than in the loading thread.
	 */
	Handler loadDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_START_LOAD:
				showLoadingDataDialog();
				// A Thread object can be started only once, so the start message must be sent once
				// per activity instance; init_show does this from onCreate.
				loadDateThread.start();// 开启线程
				break;
			case MSG_WHAT_FINISH_LOAD:
				mSecondLevelListAdapter = new ExerciseSecondLevelListAdapter(
						mContext, infoList);
				mSecondLevelListView.setAdapter(mSecondLevelListAdapter);
				dismissLoadingDataDialog();
				break;
			}
			super.handleMessage(msg);
		};
	};
	// 用于显示图片的线程,耗时的操作，在线程中执行,最后用handler通知
	Thread loadDateThread = new Thread() {

		@Override
		public void run() {
			super.run();
			// exercise_kind picks the query; a missing key reads as 0 from the Bundle and so
			// selects the muscle list, and any other value loads nothing but still sends
			// the finish message, leaving an empty list.
			switch (getExerciseKindFromIntent()) {
			case ExerciseLibraryActivity.EXTRA_EXERCISE_KIND_MUSCLE:// 肌肉
				showMuscleChannel();
				break;
			case ExerciseLibraryActivity.EXTRA_EXERCISE_KIND_CATALOGUE:// 其他目录
				showCatalogueChannel();
				break;
			case ExerciseLibraryActivity.EXTRA_EXERCISE_KIND_EQUIPMENT:// 器械
				showEquipmentChannel();
				break;
			}
			// 数据的查询已经完成，通知handler创建新的adapter分配给ListView,关闭等待提示框
			loadDataHandler.sendEmptyMessage(MSG_WHAT_FINISH_LOAD);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.exercise_second_level);
		super.onCreate(savedInstanceState);
		mContext = this;
		init_setup();
		init_show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_jump_home_page:
			Intent mIntent = new Intent(this, HomeActivity.class);
			startActivity(mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
		mSecondTitleTextView = (TextView) findViewById(R.id.title_exercise_second_name);
		mSecondTitleTextView.setText(getExerciseTitleFromIntent());
		mSecondLevelListView = (ListView) findViewById(R.id.ExerciseSecondLevelListView);
	}

	private void init_show() {
		// 开启
		loadDataHandler.sendEmptyMessage(MSG_WHAT_START_LOAD);
	}

	// 显示正在加载数据的对话框
	private void showLoadingDataDialog() {
		// Posting to the handler makes the dialog appear on the main thread; it runs as a later
		// message, after loadDateThread has already been started.
		loadDataHandler.post(new Runnable() {

			@Override
			public void run() {
				CharSequence c = ExerciseSecondLevelActivity.this
						.getText(R.string.load_data);
				// Indeterminate and not cancelable, so it stays until dismissLoadingDataDialog
				// runs.
				mProgressDialog = ProgressDialog
						.show(ExerciseSecondLevelActivity.this, "", c, true,
								false);
			}
		});
	}

	// 隐藏正在加载数据的对话框
	private void dismissLoadingDataDialog() {
		loadDataHandler.post(new Runnable() {
			@Override
			public void run() {
				// The null check lets repeated dismiss calls pass, and clearing the field makes a
				// later call do nothing.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}

	/*
	 * 搜索某个肌肉对应的运动,返回的是ArrayList<Integer>,是运动的id
	 */
	private ArrayList<Integer> searchExerciseIdByMuscle(int muscle_id) {
		ArrayList<Integer> exerciseList = new ArrayList<Integer>();

		// Each relation row's column 0 is taken as an exercise id, sorted by ex_id ascending; the
		// muscle id is placed straight into the selection text, e.g. muscle_id=5.
		Cursor cursor = getContentResolver().query(
				DatabaseProvider.CONTENT_URI_RELATION_MUSCLE, null,
				"muscle_id=" + muscle_id, null,
				"ex_id asc");
		while (cursor.moveToNext()) {
			Integer exercise_id = new Integer(cursor.getInt(0));// 这个id就是运动的id
			exerciseList.add(exercise_id);// 将运动id放入到list中
		}
		cursor.close();
		return exerciseList;
	}

	/*
	 * 搜索某种目录对应的运动,返回的是ArrayList<Integer>,是运动的id
	 */
	private ArrayList<Integer> searchExerciseIdByCatalogue(int catalogue_id) {
		ArrayList<Integer> exerciseList = new ArrayList<Integer>();
		Cursor cursor = getContentResolver().query(
				DatabaseProvider.CONTENT_URI_RELATION_CATALOGUE, null,
				"catalogue_id=" + catalogue_id, null,
				"ex_id ASC");
		// Unlike the muscle and equipment lookups, this one also checks for a null cursor; a null
		// cursor or an empty result returns an empty list.
		if (cursor != null) {
			cursor.moveToFirst();
			LogUtil.i(TAG, "searchExerciseIdByCatalogue :" + "cursor.getCount() = "
					+ cursor.getCount());
			if (cursor.getCount() > 0) {
				do {
					Integer exercise_id = new Integer(cursor.getInt(0));// 这个id就是运动的id
					exerciseList.add(exercise_id);// 将运动id放入到list中
				} while (cursor.moveToNext());
			}
			cursor.close();
		} else {
			LogUtil.i("ExerciseSecondLevelActivity", "the curor is null...or size=0");
		}
		return exerciseList;
	}

	/*
	 * 搜索某种器械对应的运动,返回的是ArrayList<Integer>,是运动的id
	 */
	private ArrayList<Integer> searchExerciseIdByEquipment(int equipment_id) {
		ArrayList<Integer> exerciseList = new ArrayList<Integer>();

		// Same pattern as the muscle lookup: one id per row from column 0, ascending by ex_id.
		Cursor cursor = getContentResolver().query(
				DatabaseProvider.CONTENT_URI_RELATION_EQUIPMENT, null,
				"equipment_id=" + equipment_id, null,
				"ex_id ASC");
		while (cursor.moveToNext()) {
			Integer exercise_id = new Integer(cursor.getInt(0));
			exerciseList.add(exercise_id);
		}
		cursor.close();
		return exerciseList;
	}

	/*
	 * 通过运动的id,找到运动的详细信息 查询的运动名称，给每个id配上缩略图的名称
	 */
	public final int MODE_ALL_DEFAULT_IMAGE = 1;// 把所有的都使用默认的图片 该模式暂时不用
	public final int MODE_ONLY_HAVE_IMAGE = 2;// 只保留系统有的图片的运动
	public final int MODE_BOTH_IMAGE_AND_DEFAULT = 3;// 没有图片的运动使用默认图片,
														// 其他运动使用自己的图片

	private final String DEFAULT_IMAGE_NAME = "categories_04_core";

	/**
	 * Runs one query per id on the exercise table, taking column 1 as the name (capitalized) and
	 * column 5 as the thumbnail resource name; ids whose cursor is null are dropped. Only
	 * MODE_ONLY_HAVE_IMAGE filters: for ids [3, 7, 9] where 7 has no thumbnail resource, the
	 * result holds 3 and 9, so output positions do not line up with input positions.
	 */
	private ArrayList<GridItemInfo> searchExercisesDetail(ArrayList<Integer> IDs,
			int mode) {
		ArrayList<GridItemInfo> infoList = new ArrayList<GridItemInfo>();
		infoList.clear();
		for (Integer id : IDs) {
			Cursor cursor = getContentResolver().query(
					DatabaseProvider.CONTENT_URI_EXERCISE, null, "_id=" + id,
					null, null);
			if (cursor != null) {
				cursor.moveToFirst();// 这里不需要循环，因为按照id查询只要读取一个数据即可
				GridItemInfo info = new GridItemInfo();
				info.setId(id);
				info.setName(StringUtil.getCapitalizedTitleWords(cursor
						.getString(1)));
				String thumbnail = cursor.getString(5);// 缩略图的第5列

				switch (mode) {
				case MODE_ALL_DEFAULT_IMAGE:
					info.setThumbnail(DEFAULT_IMAGE_NAME);
					infoList.add(info);
					break;
				case MODE_ONLY_HAVE_IMAGE:
					if (thumbnail != null) {
						// findIdByName returning 0 is treated as no resource with that name, and
						// the exercise is left out of the list.
						int findResId = AppUtil.findIdByName(mContext, thumbnail);
						if (findResId == 0) {
							LogUtil.e("ExerciseSecondLevelActivity",
									"not found res thumbnail : " + thumbnail);
							// The cursor is closed here because continue jumps past the close at
							// the end of the loop body.
							cursor.close();
							continue;
						} else {
							info.setThumbnail(thumbnail);
							LogUtil.i("ExerciseSecondLevelActivity",
									"have found res thumbnail : " + thumbnail);
							infoList.add(info);
						}
					} else {
						cursor.close();
						continue;
					}
					break;
				case MODE_BOTH_IMAGE_AND_DEFAULT:
					if (thumbnail == null) {
						info.setThumbnail(DEFAULT_IMAGE_NAME);
					} else {
						info.setThumbnail(thumbnail);
					}
					infoList.add(info);
					break;
				}
				cursor.close();
			}
		}
		return infoList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes infoList directly, which holds because the adapter was built from this
		// same list.
		int exerciseId = infoList.get(position).getId();// 运动id放在这里
		String exerciseName = infoList.get(position).getName();// 运动名称放在这里
		ToastUtil.show(mContext, "从这个界面发送的 : exercise_id = " + exerciseId,
				ToastUtil.SHORT);
		startExerciseDetailActivity(exerciseId, exerciseName);
	}

	/***************************************************************************************************************************/
	private final int receive_exercise_id = 0;

	/*
	 * 取得Intent传递过来的二级行动标题
	 */
	private String getExerciseTitleFromIntent() {
		// Requires the launching intent to carry extras; getExtras returns null when it has none.
		return this.getIntent().getExtras().getString("exercise_title");
	}

	private int getExerciseKindFromIntent() {
		int exerciseKind = this.getIntent().getExtras()
				.getInt("exercise_kind");
		return exerciseKind;
	}

	/*
	 * 二级界面的显示,按照肌肉的id查询
	 */
	private void showMuscleChannel() {
		int muscel_id = this.getIntent().getExtras().getInt("muscle_id");
		ArrayList<Integer> matchesExercises = searchExerciseIdByMuscle(muscel_id);
		infoList = searchExercisesDetail(matchesExercises,
				MODE_ONLY_HAVE_IMAGE);
		LogUtil.i("ExerciseSecondLevelActivity", "id = " + muscel_id
				+ mSecondTitleTextView.getText().toString() + " 项目的个数为 : "
				+ infoList.size());

		mSecondLevelListView.setOnItemClickListener(this);
	}

	/*
	 * 二级界面的显示,按照其他目录的id查询
	 */
	private void showCatalogueChannel() {
		int catalogue_id = this.getIntent().getExtras().getInt("catalogue_id");
		ArrayList<Integer> matchesExercises = searchExerciseIdByCatalogue(catalogue_id);
		infoList = searchExercisesDetail(matchesExercises,
				MODE_ONLY_HAVE_IMAGE);
		LogUtil.i("ExerciseSecondLevelActivity", "id = " + catalogue_id
				+ mSecondTitleTextView.getText().toString() + " 项目的个数为 : "
				+ infoList.size());

		mSecondLevelListView.setOnItemClickListener(this);
	}

	/*
	 * 二级界面的显示,按照运动器械的id查询
	 */
	private void showEquipmentChannel() {

		int equipment_id = this.getIntent().getExtras().getInt("equipment_id");
		ArrayList<Integer> matchesExercises = searchExerciseIdByEquipment(equipment_id);
		infoList = searchExercisesDetail(matchesExercises,
				MODE_ONLY_HAVE_IMAGE);
		LogUtil.i("ExerciseSecondLevelActivity", "id = " + equipment_id
				+ mSecondTitleTextView.getText().toString() + " 项目的个数为 : "
				+ infoList.size());

		mSecondLevelListView.setOnItemClickListener(this);
	}

	private void startExerciseDetailActivity(int exerciseId, String exerciseName) {
		Intent intent = new Intent().setClass(this,
				ExerciseDetailActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen has to read this key exactly as spelled, exercieId.
		bundle.putInt("exercieId", exerciseId);
		bundle.putString("exerciseName", exerciseName);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}
}
