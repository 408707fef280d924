/*
 * One month page of the calendar: a 7-column grid of the month's days, Sunday first. The
 * selected day is kept as a local-time Time at midnight (normalized, so its gmtoff is the zone's
 * offset on that day); every Time handed to a listener is such a copy, so
 * Time.getJulianDay(t.toMillis(true), t.gmtoff) gives the local date's Julian day, the key
 * LogActivity stores logs under.
 */
package com.drasato.health.gofitness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.Time;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class ViewCalendar extends View {

	public interface OnDrawEvents {
		void onDrawingEvents(Rect cell, Time day, Canvas canvas, Paint paint);
	}

	public interface OnSingleDayClickListener {
		void onClick(Time time);
	}

	public interface OnSelectedDateChangedListener {
		void OnSelectedDateChanged(Time time);
	}

	public interface onSingleDayCreatContextMenuListener {
		void onSingleDayCreatContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, Time time);

		void onMenuItemSelected();
	}

	private static final int COLUMNS = 7;
	private static final int ROWS = 6;

	private final Time mSelected = new Time();
	private int mSelectionMode;

	private OnDrawEvents mOnDrawEvents;
	private OnSingleDayClickListener mOnSingleDayClickListener;
	private OnSelectedDateChangedListener mOnSelectedDateChangedListener;
	private onSingleDayCreatContextMenuListener mContextMenuListener;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect mCell = new Rect();

	public ViewCalendar(Context context) {
		super(context);
		setFocusable(true);
		setLongClickable(true);
		mSelected.set(System.currentTimeMillis());
		setSelectedTime(mSelected);
	}

	public void setOnDrawEventsListener(OnDrawEvents l) {
		mOnDrawEvents = l;
	}

	public void setOnSingleDayClickListener(OnSingleDayClickListener l) {
		mOnSingleDayClickListener = l;
	}

	public void setOnSelectedDateChangedListener(OnSelectedDateChangedListener l) {
		mOnSelectedDateChangedListener = l;
	}

	public void setOnSingleDayCreatContextMenuListener(onSingleDayCreatContextMenuListener l) {
		mContextMenuListener = l;
	}

	public int getSelectionMode() {
		return mSelectionMode;
	}

	public void setSelectionMode(int mode) {
		mSelectionMode = mode;
	}

	/** Shows the month of the given day and selects that day (the date part only is kept). */
	public void setSelectedTime(Time time) {
		int monthDay = time.monthDay, month = time.month, year = time.year;
		mSelected.set(0, 0, 0, monthDay, month, year);
		mSelected.normalize(true);
		invalidate();
	}

	public Time getSelectedTime() {
		return dayOf(mSelected.monthDay);
	}

	/** Redraws the page, so the day marks are asked for again. */
	public void validateView() {
		invalidate();
	}

	private Time dayOf(int monthDay) {
		Time t = new Time();
		t.set(0, 0, 0, monthDay, mSelected.month, mSelected.year);
		t.normalize(true);
		return t;
	}

	private int firstColumn() {
		return dayOf(1).weekDay;
	}

	private int cellWidth() {
		return getWidth() / COLUMNS;
	}

	private int cellHeight() {
		return getHeight() / ROWS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(width * ROWS * 3 / (COLUMNS * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(34, 34, 34));
		Time today = new Time();
		today.set(System.currentTimeMillis());
		int days = mSelected.getActualMaximum(Time.MONTH_DAY);
		int first = firstColumn();
		int w = cellWidth(), h = cellHeight();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(h / 3f);
		for (int day = 1; day <= days; day++) {
			int pos = first + day - 1;
			int left = (pos % COLUMNS) * w, top = (pos / COLUMNS) * h;
			mCell.set(left + 1, top + 1, left + w - 1, top + h - 1);
			boolean isToday = today.year == mSelected.year && today.month == mSelected.month && today.monthDay == day;
			mPaint.setColor(day == mSelected.monthDay ? Color.rgb(248, 135, 3)
					: isToday ? Color.rgb(68, 119, 170) : Color.rgb(80, 80, 80));
			canvas.drawRect(mCell, mPaint);
			if (mOnDrawEvents != null) {
				mOnDrawEvents.onDrawingEvents(mCell, dayOf(day), canvas, mPaint);
			}
			mPaint.setColor(Color.WHITE);
			canvas.drawText(String.valueOf(day), mCell.centerX(), mCell.centerY() + h / 8f, mPaint);
		}
	}

	/** Day of the month under the point, or 0 when the point is outside the month's cells. */
	private int dayAt(float x, float y) {
		int col = (int) (x / cellWidth()), row = (int) (y / cellHeight());
		if (x < 0 || y < 0 || col >= COLUMNS || row >= ROWS) {
			return 0;
		}
		int day = row * COLUMNS + col - firstColumn() + 1;
		return day >= 1 && day <= mSelected.getActualMaximum(Time.MONTH_DAY) ? day : 0;
	}

	private void select(int monthDay) {
		mSelected.monthDay = monthDay;
		mSelected.normalize(true);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int day = dayAt(event.getX(), event.getY());
			if (day != 0) {
				select(day);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int day = dayAt(event.getX(), event.getY());
			if (day != 0 && mOnSingleDayClickListener != null) {
				mOnSingleDayClickListener.onClick(getSelectedTime());
			}
		}
		super.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		if (mContextMenuListener != null) {
			mContextMenuListener.onSingleDayCreatContextMenu(menu, this, null, getSelectedTime());
		}
	}

	/** Arrow keys move the selection by a day or a week within the shown month; centre clicks it. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int step;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			step = -1;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			step = 1;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			step = -COLUMNS;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			step = COLUMNS;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (mOnSingleDayClickListener != null) {
				mOnSingleDayClickListener.onClick(getSelectedTime());
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
		int day = mSelected.monthDay + step;
		if (day >= 1 && day <= mSelected.getActualMaximum(Time.MONTH_DAY)) {
			select(day);
			if (mOnSelectedDateChangedListener != null) {
				mOnSelectedDateChangedListener.OnSelectedDateChanged(getSelectedTime());
			}
		}
		return true;
	}
}
