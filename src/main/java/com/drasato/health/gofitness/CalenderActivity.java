/*
 * Shows a month calendar in a ViewSwitcher holding two ViewCalendar pages, plus a list of the
 * fitness log entries saved for the selected day. makeView builds each page and wires its click,
 * selection and drawing callbacks back to this activity. goTo loads the hidden page with the new
 * month and swaps it in, then update refreshes the title, takes the selected day from the shown
 * page and rebuilds the log list. onDrawingEvents asks CalenderViewHelper whether a day has a log
 * and draws a mark in its cell. A long press on an entry opens a dialog that deletes it through
 * CustomTableManager and refreshes list and calendar.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.Time;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tallevo.health.bnht.R;
import com.drasato.health.gofitness.Interface.Navigator;
import com.drasato.health.gofitness.data.FitnessLogItem;
import com.drasato.health.gofitness.provider.CalenderViewHelper;
import com.drasato.health.gofitness.provider.CustomTableManager;
import com.drasato.health.gofitness.util.DateUtil;
import com.drasato.health.gofitness.util.LogUtil;
import com.drasato.health.gofitness.view.ViewCalendar;

import java.util.List;

/** Calendar
 * 
 *
 */
public class CalenderActivity extends Activity implements Navigator, ViewSwitcher.ViewFactory, ViewCalendar.OnDrawEvents
{
	private final String TAG = "CalenderActivity";
	private Context mContext;
	private ViewSwitcher mSwitcher;
	private TextView mTxtTitle;
	private Button mBtnPre;
	private Button mBtnNext;
	/**
	 * Month being shown, starting at midnight of the current day; goTo changes it in place and
	 * then stores it back.
	 */
	private Time mTime;
	/**
	 * Day whose logs are listed; replaced by every day click, selection change and update.
	 */
	private Time mCurrentSelectTime;
	private CalenderViewHelper mCalenderViewHelper;
	private LinearLayout mLogContainerLayout;

	/**
	 * Entry last long-pressed and its log id; the delete dialog's handlers read these two fields
	 * when a button is pressed. After a rotation only the id is kept and the view is null.
	 */
	private TextView mCurrentSelectTextView;
	private int mCurrentSelectLogId;
	
	private Animation mInAnimationPast;
	private Animation mOutAnimationPast;
	private Animation mInAnimationFuture;
	private Animation mOutAnimationFuture;

	private Bitmap mBmpLogMark;
	
	private static final int MENU_ADD = Menu.FIRST;
	private static final int MENU_BBT = MENU_ADD + 1;
	private static final int MENU_SETTINGS = MENU_ADD + 2;
	private static final int MENU_HELP = MENU_ADD + 3;


	public static final int REQUEST_DAY_EVENTS = 0;
	public static final int REQUEST_DAY_NOTE = 1;
	public static final int REQUEST_SETTINGS = 2;
	
	/**
	 * The previous-month value is 1 and the next-month value is -1; goTo checks only for
	 * GO_TO_PRE_MONTH and treats every other value as next month.
	 */
	public static final int GO_TO_PRE_MONTH = 1;
	public static final int GO_TO_NEXT_MONTH = -1;
	
	private final int OTHER_HEIGHT = 66;
	private final int STATUE_BAR = 24;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		LogUtil.i(TAG, "enter onCreate()");
		mContext = this;
		if (savedInstanceState != null)
		{
			// A delete dialog open at a rotation is restored with the activity and deletes this id.
			mCurrentSelectLogId = savedInstanceState.getInt("selectLogId");
		}
		// init runs before update because update reads mTxtTitle, the switcher's current view and
		// mLogContainerLayout, all of which init looks up.
		init();
		update();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Arrow and centre keys go to the shown calendar page so it can move its selection;
			// other keys get the default handling.
			ViewCalendar day = (ViewCalendar) mSwitcher.getCurrentView();
			return day.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化界面组件
	 */
	private void init()
	{
		LogUtil.i(TAG, "enter init()");

		mCalenderViewHelper = CalenderViewHelper.getInstance(mContext);
		mSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcherCalender);
		mTxtTitle = (TextView) findViewById(R.id.textTitle);
		mBtnPre = (Button) findViewById(R.id.btnPre);
		mBtnNext = (Button) findViewById(R.id.btnNext);
		mLogContainerLayout = (LinearLayout)findViewById(R.id.LogContainerLayout);

		mTime = new Time();
		mTime.set(System.currentTimeMillis());
		// Only the date part is kept, with hour, minute and second at zero, so the calendar opens
		// on today at midnight.
		mTime.hour = 0;
		mTime.minute = 0;
		mTime.second = 0;

		// setFactory calls makeView to create the switcher's pages, so mTime must already be set
		// here, because makeView hands it to each page.
		mSwitcher.setFactory(this);
		mSwitcher.getCurrentView().requestFocus();

		mBtnPre.setOnClickListener(onClickListener);
		mBtnNext.setOnClickListener(onClickListener);
		mInAnimationPast = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		mOutAnimationPast = AnimationUtils.loadAnimation(this,R.anim.slide_left_out);
		mInAnimationFuture = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		mOutAnimationFuture = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

		
		refreshData();
		getBmp();
	}
	
	private void getBmp()
	{
		mBmpLogMark = BitmapFactory.decodeResource(getResources(), R.drawable.calender_small_log_mark);
	}

	private void update()
	{
		LogUtil.i(TAG, "enter update()");

		mTxtTitle.setText(DateUtil.getTimeString(mTime, this));

		ViewCalendar day = (ViewCalendar) mSwitcher.getCurrentView();
		// The shown page decides the selected day, so after a month change this is whichever day
		// that page reports as selected.
		mCurrentSelectTime = day.getSelectedTime();
		
		showSelectDayLogList();
	}

	private final View.OnClickListener onClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnNext: // 向下一月跳转
				goTo(mTime, GO_TO_NEXT_MONTH);
				break;
			case R.id.btnPre: // 向上一月跳转
				goTo(mTime, GO_TO_PRE_MONTH);
				break;
			}
		}
	};

	private final ViewCalendar.OnSelectedDateChangedListener onSelectedDateChangedListener = new ViewCalendar.OnSelectedDateChangedListener()
	{

		@Override
		public void OnSelectedDateChanged(Time time)
		{
			mCurrentSelectTime = time;
			showSelectDayLogList();
		}

	};

	private final ViewCalendar.OnSingleDayClickListener onSingleDayClickListener = new ViewCalendar.OnSingleDayClickListener()
	{

		@Override
		public void onClick(Time time)
		{
			mCurrentSelectTime = time;  //设置当前选择时间
			LogUtil.i(TAG, "You click cell's time = " + time.year + "-" + time.month + "-" + time.monthDay);
			
			showSelectDayLogList();    //显示当前选择日期的日志
		}
	};

	private final ViewCalendar.onSingleDayCreatContextMenuListener onSingleDayCreatContextMenuListener = new ViewCalendar.onSingleDayCreatContextMenuListener()
	{

		@Override
		public void onSingleDayCreatContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, Time time)
		{
		}

		@Override
		public void onMenuItemSelected()
		{
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void showSelectDayLogList()
	{	
		mLogContainerLayout.removeAllViews();
		
		// Julian day number of the selected date, which is the key passed to
		// queryFitnessLogByDate.
		// ViewCalendar hands out local midnights with their real gmtoff, so this is the local date's
		// day, the key LogActivity stores logs under.
		int julianDay = Time.getJulianDay(mCurrentSelectTime.toMillis(true), mCurrentSelectTime.gmtoff);

		LogUtil.i(TAG, "showSelectDayLogList()::julianDay = " + julianDay);
		List<FitnessLogItem> logItems = CustomTableManager.getInstance(mContext).queryFitnessLogByDate(julianDay);

		// Each returned entry becomes one TextView in the container, in the order the query gives.
		for (FitnessLogItem logItem : logItems)
		{
			// With name Squat, rep 10, weight 20 and unit kg this gives "Squat", then "10 reps for
			// 20 kg", then a Note line only when the note is not empty.
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(logItem.getExName());
			stringBuilder.append("\n");
			stringBuilder.append(logItem.getRep());
			stringBuilder.append(" reps for ");
			stringBuilder.append(logItem.getWeight());
			stringBuilder.append(' ');
			stringBuilder.append(logItem.getUnit());
			String note = logItem.getNote();
			if (!note.equals(""))
			{
				stringBuilder.append("\n");
				stringBuilder.append("Note: ");
				stringBuilder.append(note);
			}
			
						
			TextView logListItemView = new TextView(mContext);
			logListItemView.setText(stringBuilder.toString());
			logListItemView.setTextSize(14);
			logListItemView.setTextColor(Color.WHITE);
			logListItemView.setBackgroundResource(R.drawable.calender_log_bar_background);
			// The log id is kept in the view tag so the long-press handler can tell which entry to
			// delete.
			logListItemView.setTag(new Integer(logItem.getId()));
			logListItemView.setOnLongClickListener(new onLogLongClickListener());
			logListItemView.setPadding(20, 5, 20, 5);
			mLogContainerLayout.addView(logListItemView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public View makeView()
	{
		// Called by the switcher for each of its pages; every page gets the same listeners and
		// starts on mTime.
		ViewCalendar cell = new ViewCalendar(this);
		cell.setOnSingleDayClickListener(onSingleDayClickListener);
		cell.setOnSingleDayCreatContextMenuListener(onSingleDayCreatContextMenuListener);
		cell.setOnSelectedDateChangedListener(onSelectedDateChangedListener);
		cell.setOnDrawEventsListener(this);
		cell.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		cell.setSelectedTime(mTime);
		return cell;
	}

	@Override
	public boolean getAllDay()
	{
		return false;
	}

	@Override
	public long getSelectedTime()
	{

		return 0;
	}

	@Override
	public void goTo(Time time, int type)
	{
		// A previous-month step subtracts one from the month field and plays the future slide
		// animations; a next-month step adds one and plays the past ones. The day is kept, but at
		// most the new month's last day, so a 31st does not carry past the end of a shorter month.
		int monthDay = time.monthDay;
		time.monthDay = 1;
		if (type ==GO_TO_PRE_MONTH)
		{
			time.month -=1;
			mSwitcher.setInAnimation(mInAnimationFuture);
			mSwitcher.setOutAnimation(mOutAnimationFuture);
		}
		else
		{
			time.month +=1;
			mSwitcher.setInAnimation(mInAnimationPast);
			mSwitcher.setOutAnimation(mOutAnimationPast);
		}
		// normalize carries an out-of-range month into the year: month 0 minus one gives -1, which
		// becomes month 11 of the year before, and month 11 plus one becomes month 0 of the next
		// year.
		time.normalize(true);
		time.monthDay = Math.min(monthDay, time.getActualMaximum(Time.MONTH_DAY));
		
		// The hidden page takes the current selection mode and the new month before showNext swaps
		// it in, and the old page becomes the hidden one for the next move.
		ViewCalendar current = (ViewCalendar) mSwitcher.getCurrentView();
		ViewCalendar next = (ViewCalendar) mSwitcher.getNextView();
		next.setSelectionMode(current.getSelectionMode());
		next.setSelectedTime(time);
		mSwitcher.showNext();
		next.requestFocus();
		// From the buttons, time is mTime itself, so this keeps the field on the normalized month
		// before update redraws the title and the log list.
		mTime = time;
		update();
	}

	@Override
	public void goToToday()
	{
	}

	@Override
	public void onDrawingEvents(Rect r, Time time, Canvas canvas, Paint p)
	{
		// Called for each day cell while a page draws; when CalenderViewHelper reports a log for
		// that day, the mark bitmap is drawn at the cell's top-left corner.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(10);

		// Same day key as showSelectDayLogList, so a marked day is the one whose logs get listed.
		int julianDay = Time.getJulianDay(time.toMillis(true), time.gmtoff);
		
		if (mCalenderViewHelper.isMarkLog(julianDay))
		{
			canvas.drawBitmap(mBmpLogMark, r.left, r.top, paint);
		}
	}
	
	private void refreshData()
	{
		// Only the shown page is asked to revalidate; the hidden page gets its month set in goTo
		// before it appears.
		ViewCalendar vcCurrentView = (ViewCalendar)mSwitcher.getCurrentView();
		vcCurrentView.validateView();
	}
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		// Marks and the list are rebuilt so they match logs stored while this screen was stopped.
		refreshData();
		update();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("selectLogId", mCurrentSelectLogId);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The mark bitmap is recycled here, so onDrawingEvents must not draw after this point.
		mBmpLogMark.recycle();
		LogUtil.i(TAG, "onDestroy()");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.menu_jump_home_page:// 进入首页
			this.startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();//获取MenuInflater
		try{
			inflater.inflate(R.menu.menu_exercise, menu);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	private boolean showSelectDayLog(Time time)
	{
		return false;
	}

	private class onLogLongClickListener implements View.OnLongClickListener
	{

		@Override
		public boolean onLongClick(View v)
		{
			// Turns the pressed entry orange and stores its view and log id, then opens the delete
			// dialog; returning false leaves the long press unconsumed.
			TextView textView = (TextView)v;
			textView.setTextColor(Color.rgb(248, 135, 3));
			mCurrentSelectTextView = textView;
			mCurrentSelectLogId = ((Integer)v.getTag()).intValue();
			
			
			showDialog(DIALOG_DELETE_LOG);
			return false;
		}
		
	}
	
	private final int DIALOG_DELETE_LOG = 0x01;
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// showDialog builds a dialog only once per id and reuses it, so the handlers below read
		// the chosen entry from fields and not from captured values.
		Dialog dialog = null;
		
		switch (id) 
		{
		case DIALOG_DELETE_LOG:
			dialog = new AlertDialog.Builder(mContext)
				.setTitle(getString(R.string.dlg_title_delete_log))
				.setMessage(getString(R.string.warning_delete_select_log))
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
				{	
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Cancel and back both restore the entry's white text, since nothing was
						// deleted.
						if (mCurrentSelectTextView != null) mCurrentSelectTextView.setTextColor(Color.WHITE);
					}
				})
				.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Deletes by the stored id, then rebuilds the list, which also drops the
						// highlighted view, and revalidates the page so the day's mark matches the
						// remaining logs.
						CustomTableManager.getInstance(mContext).deleteFitnessLogById(mCurrentSelectLogId);
						showSelectDayLogList();
						refreshCalendarView();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						if (mCurrentSelectTextView != null) mCurrentSelectTextView.setTextColor(Color.WHITE);
					}
				})
				.create();
			break;	
		default:
			break;
		}
		return dialog;
	}
	
	private void refreshCalendarView()
	{
		ViewCalendar vcCurrentView = (ViewCalendar)mSwitcher.getCurrentView();
		vcCurrentView.validateView();
	}
}
