/*
 * Draws one month of stored bmi readings as a horizontally scrollable line chart over day columns
 * and four value bands. GraphDataManager keeps the shown month and queries the content provider
 * for that month's rows in date order as MonthlyInfo pairs. It turns each pair into a
 * DataPointInfo, whose constructor fixes its pixel position from the view's current padding,
 * column width and band heights. onSizeChanged must therefore set those fields before the first
 * load, and every change of width or month rebuilds the points. onDraw paints the grid, labels and
 * points, while touch drags, zoom and month steps change the scroll, column width or month.
 */
package com.drasato.health.gofitness.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tallevo.health.bnht.R;
import com.velrelor.util.Log;
import com.drasato.health.gofitness.provider.CustomTableProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LineGraphView extends View {
    private static final String TAG = "LineGraphView";

    private static final int DEFAULT_LINE_COLOR = 0xFFB0B0B0;

    /**
     * Zero-based day of month for today, written by each GraphDataManager constructor and shared
     * by all instances; zoom and onSizeChanged center on it whatever month is shown.
     */
    private static int sTodayIndex; // start with 0

    /**
     * Pixel gap between neighbouring day columns; small and large step it by 5 between the bounds
     * below, so from 35 the reachable widths run from 15 to 55.
     */
    private static final int DEFAULT_H_INTERVAL_WIDTH = 35;

    private static final int MIN_H_INTERVAL_WIDTH = 15;

    private static final int MAX_H_INTERVAL_WIDTH = 55;

    /**
     * Share of the drawing height for each band, top to bottom: 45 to 30, 30 to 25, 25 to 18, and
     * 18 to 0; the last band takes any rounding leftovers.
     */
    private static final float[] WEIGHTS = { 0.3f, 0.15f, 0.25f, 0.3f };

    /**
     * Allowed overscroll past either end of the chart, reset to half the view width on every touch
     * event.
     */
    private int mBufferWidth = 20;

    private int mHorizontalIntervalWidth;

    private int[] mHeights;

    private int mPaddingLeft;

    private int mPaddingTop;

    private int mPaddingBottom;

    private GraphDataManager mDataManager;

    private int mMaxHeight;

    private int mMaxWidth;

    private int mDrawHeight;

    private int mDrawWidth;

    private ArrayList<DataPointInfo> mDataList;

    /**
     * Last touch x, so each move scrolls only by the change since the previous event.
     */
    private int mCurrentX;

    /**
     * Raw rows of the shown month, kept so that points can be rebuilt at a new width without a new
     * query.
     */
    private ArrayList<MonthlyInfo> mMonthlyInfoList;

    private int mDayCountOfMonth;

    public LineGraphView(Context context) {
        super(context);
        init(context);
    }

    public LineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * No size is known yet; band heights and point lists are first filled in onSizeChanged, which
     * onDraw and the touch handling rely on.
     */
    private void init(Context context) {
        mHorizontalIntervalWidth = DEFAULT_H_INTERVAL_WIDTH;
        mDataManager = new GraphDataManager(getContext());
        mDayCountOfMonth = mDataManager.getDayCount();
        mHeights = new int[WEIGHTS.length];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i(TAG, "onMeasure");
        // The desired size is only the padding, so under wrap_content (AT_MOST) the view shrinks
        // to its padding, while an exact or match_parent size is taken as given.
        int desiredWidth = getPaddingLeft() + getPaddingRight();
        int desiredHeight = getPaddingTop() + getPaddingBottom();

        int actualWidth = resolveSize(desiredWidth, widthMeasureSpec);
        int actualHeight = resolveSize(desiredHeight, heightMeasureSpec);

        LogUtil.i(TAG, "onMeasure: width = " + actualWidth + "; height = "
                + actualHeight);
        setMeasuredDimension(actualWidth, actualHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.i(TAG, "onSizeChanged");
        mPaddingLeft = getPaddingLeft();
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();

        mMaxHeight = getMeasuredHeight();
        mMaxWidth = getMeasuredWidth();

        // Example: 31 days at 35 px give 30 gaps, so 1050 px lie between the first and last day
        // lines.
        mDrawWidth = (mDayCountOfMonth - 1) * mHorizontalIntervalWidth;
        mDrawHeight = mMaxHeight - mPaddingBottom - mPaddingTop;

        // Casting to int drops fractions from the first three bands, and giving the rest to the
        // last keeps the sum exactly mDrawHeight: for 200 px, 60, 30, 50, then 200 - 140 = 60.
        int length = mHeights.length;
        int heightSum = 0;
        for (int i = 0; i < length - 1; i++) {
            mHeights[i] = (int) (WEIGHTS[i] * mDrawHeight);
            heightSum += mHeights[i];
        }
        mHeights[length - 1] = mDrawHeight - heightSum;

        // Loaded only after paddings and band heights are set, because each DataPointInfo computes
        // its coordinates in its constructor.
        mMonthlyInfoList = mDataManager.getMonthlyInfo();
        mDataList = mDataManager.getDataList(mMonthlyInfoList);
        // Centers today's column: the 10th (index 9), 35 px columns, left padding 40 and width 480
        // give 315 + 40 - 240 = 115.
        scrollTo(sTodayIndex * mHorizontalIntervalWidth + mPaddingLeft
                - mMaxWidth / 2, 0);
    }

    /**
     * Points hold absolute pixels, so they are rebuilt from the cached rows at the new width;
     * scrolling is left to the caller.
     */
    public void setHorizontalIntervalWidth(int width) {
        mHorizontalIntervalWidth = width;
        mDrawWidth = (mDayCountOfMonth - 1) * mHorizontalIntervalWidth;
        mDataList = mDataManager.getDataList(mMonthlyInfoList);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.i(TAG, "ondraw");
        Paint linePaint = new Paint();

        linePaint.setColor(DEFAULT_LINE_COLOR);
        int i = 0;
        // One gray line per day, with its day number centered under it and the text baseline on
        // the view's bottom edge.
        while (i < mDayCountOfMonth) {
            linePaint.setColor(0xFF808080);
            canvas.drawLine(mPaddingLeft + mHorizontalIntervalWidth * i,
                    mPaddingTop, mPaddingLeft + mHorizontalIntervalWidth * i,
                    mMaxHeight - mPaddingBottom, linePaint);
            linePaint.setTextAlign(Paint.Align.CENTER);
            linePaint.setColor(0xFFF79601);
            canvas.drawText(String.valueOf(i + 1), mPaddingLeft + mHorizontalIntervalWidth * i, mMaxHeight, linePaint);
            i++;
        }
        int startX = mPaddingLeft;
        int startY = mPaddingTop;
        // Rows 0 to 3 draw the top edge of each band labelled with its value, then step down by
        // that band's height; row 4 draws the bottom line at 0.
        linePaint.setTextSize(15);
        for (int row = 0; row < 5; row++) {
            if (4 != row) {
                linePaint.setColor(0xFF808080);
                canvas.drawLine(startX, startY, mPaddingLeft + mDrawWidth, startY, linePaint);
                if (row == 0)
                    canvas.drawText("45", mPaddingLeft / 2, startY, linePaint);
                else if (1 == row)
                    canvas.drawText("30", mPaddingLeft / 2, startY, linePaint);
                else if (2 == row)
                    canvas.drawText("25", mPaddingLeft / 2, startY, linePaint);
                else
                    canvas.drawText("18", mPaddingLeft / 2, startY, linePaint);
                startY += mHeights[row];
            } else {
                canvas.drawLine(startX, mPaddingTop + mDrawHeight, mPaddingLeft + mDrawWidth, mPaddingTop + mDrawHeight, linePaint);
                canvas.drawText("0", mPaddingLeft / 2, startY, linePaint);
            }
        }
        // Points are joined in list order, which is ascending date, so the line runs left to
        // right; each segment marks its start, and the last point gets its own circle after the
        // loop.
        int size = mDataList.size();

        if (1 < size) {
            for (int index = 1; index < size; index++) {
                DataPointInfo point1 = mDataList.get(index - 1);
                DataPointInfo point2 = mDataList.get(index);
                linePaint.setColor(0xFFF79601);
                linePaint.setStrokeWidth(2);
                canvas.drawLine(point1.getStartX(), point1.getStartY(), point2
                        .getStartX(), point2.getStartY(), linePaint);
                canvas.drawCircle(point1.getStartX(), point1.getStartY(), 3, linePaint);
            }
            DataPointInfo lastPoint = mDataList.get(size - 1);
            canvas.drawCircle(lastPoint.getStartX(), lastPoint.getStartY(), 3, linePaint);
        } else {
            if (1 == size) {
                linePaint.setColor(0xFFF79601);
                DataPointInfo theFirstPoint = mDataList.get(0);
                canvas.drawCircle(theFirstPoint.getStartX(), theFirstPoint.getStartY(), 3, linePaint);
            }
        }
    }

    /**
     * The clamp runs before this event's movement, keeping scrollX between minus half the width
     * and mDrawWidth - width + half the width. With width 480 and mDrawWidth 1050 the range is
     * -240 to 810, so a scrollX of -300 is pulled back by 60.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int currentX = (int) event.getX();

        int viewWidth = getWidth();
        mBufferWidth = viewWidth / 2;
        int scrollX = getScrollX();
        if (scrollX < -mBufferWidth) {
            int dx = scrollX + mBufferWidth;
            scrollBy(-dx, 0);
        } else if (scrollX > mDrawWidth - getWidth() + mBufferWidth) {
            int dx = mDrawWidth - viewWidth + mBufferWidth - scrollX;
            scrollBy(dx, 0);
        }

        if (action == MotionEvent.ACTION_DOWN) {
            mCurrentX = currentX;
        } else if (MotionEvent.ACTION_MOVE == action) {
            // Scrolling against the finger's movement makes the content follow the finger.
            int dx = currentX - mCurrentX;
            scrollBy(-dx, 0);
            mCurrentX = currentX;
        }
        return true;
    }

    /**
     * Steps the shown month, resizes the plot to its day count and reloads its points, keeping the
     * scroll position; prevMonth does the same one month back.
     */
    public void nextMonth() {
        mDataManager.nextMonth();
        mDayCountOfMonth = mDataManager.getDayCount();
        mDrawWidth = (mDayCountOfMonth - 1) * mHorizontalIntervalWidth;

        if (!mDataList.isEmpty()) {
            mDataList.clear();
        }
        mMonthlyInfoList = mDataManager.getMonthlyInfo();
        mDataList = mDataManager.getDataList(mMonthlyInfoList);
        invalidate();
    }

    public void prevMonth() {
        mDataManager.prevMonth();
        mDayCountOfMonth = mDataManager.getDayCount();
        mDrawWidth = (mDayCountOfMonth - 1) * mHorizontalIntervalWidth;

        if (!mDataList.isEmpty()) {
            mDataList.clear();
        }
        mMonthlyInfoList = mDataManager.getMonthlyInfo();
        mDataList = mDataManager.getDataList(mMonthlyInfoList);
        invalidate();
    }

    /**
     * Deletes every stored reading without confirmation; mDataList and the drawing stay as they
     * are until the next rebuild.
     */
    public void clearDateList() {
        if (null != mDataManager) {
            mDataManager.clearAllData();
        }
    }

    /**
     * Only the positive button empties the points, deletes every stored row and redraws; cancel
     * just closes the dialog.
     */
    public void clearData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.warning);
        builder.setIcon(R.drawable.ic_menu_info_details);
        builder.setMessage(R.string.msg_clear_data);
        builder.setPositiveButton(R.string.title_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDataList.clear();
                        mDataManager.clearAllData();
                        invalidate();
                    }
                });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Narrows columns by 5 px while above the minimum, so 20 goes to 15 and 15 stays, then
     * recenters on today; large mirrors this up to 55.
     */
    public void small() {
        if (mHorizontalIntervalWidth > MIN_H_INTERVAL_WIDTH) {
            int width = mHorizontalIntervalWidth - 5;
            setHorizontalIntervalWidth(width);
            scrollTo(sTodayIndex * mHorizontalIntervalWidth + mPaddingLeft
                    - mMaxWidth / 2, 0);
        }
    }

    public void large() {
        if (mHorizontalIntervalWidth < MAX_H_INTERVAL_WIDTH) {
            int width = mHorizontalIntervalWidth + 5;
            setHorizontalIntervalWidth(width);
            scrollTo(sTodayIndex * mHorizontalIntervalWidth + mPaddingLeft
                    - mMaxWidth / 2, 0);
        }
    }

    public String getMonthSpec() {
        return mDataManager.getMonthSpec();
    }

    /**
     * Not static, because its coordinates come from the view's padding, column width and band
     * heights at creation time.
     */
    public final class DataPointInfo {
        private final String mDateString;

        private final String mBmi;

        private int mStartX;

        private int mStartY;

        public DataPointInfo(String dateOfData, String bmi) {
            mDateString = dateOfData;
            mBmi = bmi;
            computeWidthandHeight();
        }

        private void computeWidthandHeight() {
            // Characters 8 and 9 of the date are read as the day, as in yyyy-MM-dd; a shorter
            // string or a non-numeric day or value throws. Day 07 gives column 6, so x = left
            // padding + 6 × width.
            String day = mDateString.substring(8, 10);
            int days = Integer.parseInt(day) - 1;
            float bmi = Float.parseFloat(mBmi);

            int length = mHorizontalIntervalWidth * days;

            mStartX = mPaddingLeft + length;
            int heightHead;
            // Each range maps linearly inside its band, with the lower value at the band's bottom:
            // heights 60, 30, 50, 60, top padding 10 and value 9 give 10 + 140 + 60 × 9 / 18 =
            // 180. Values of 45 and over, or 0 and below, sit on the top edge.
            if (0.f < bmi && 18.f > bmi) {
                heightHead = mHeights[0] + mHeights[1] + mHeights[2];
                mStartY = (int) (mPaddingTop + heightHead + mHeights[3]
                        * (18.f - bmi) / 18.f);
            } else if (18.f <= bmi && 25.f > bmi) {
                heightHead = mHeights[0] + mHeights[1];
                mStartY = (int) (mPaddingTop + heightHead + mHeights[2]
                        * (25.f - bmi) / 7.f);
            } else if (25.f <= bmi && 30.f > bmi) {
                mStartY = (int) (mPaddingTop + mHeights[0] + mHeights[1]
                        * (30.f - bmi) / 5.f);
            } else if (30.f <= bmi && 45.f > bmi) {
                mStartY = (int) (mPaddingTop + mHeights[0] * (45.f - bmi) / 15.f);
            } else {
                mStartY = mPaddingTop;
            }
            Log.i(TAG, "date: " + mDateString + " startX: " + mStartX
                    + " startY: " + mStartY);
        }

        public int getStartX() {
            return mStartX;
        }

        public int getStartY() {
            return mStartY;
        }

        public String getDate() {
            return mDateString;
        }

        public String getBMI() {
            return mBmi;
        }
    }

    private static final class MonthlyInfo {
        private String mBmi;

        private String mDate;

        public String getBmi() {
            return mBmi;
        }

        public void setBmi(String bmi) {
            mBmi = bmi;
        }

        public String getDate() {
            return mDate;
        }

        public void setDate(String date) {
            mDate = date;
        }
    }

    /**
     * Keeps the shown month in mCalendar and mDate, which nextMonth and prevMonth move together;
     * the formats give a title, a full day and the yyyy-MM prefix used to select rows.
     */
    private final class GraphDataManager {
        private final Calendar mCalendar;
        private final SimpleDateFormat mMonthFormat;
        private final SimpleDateFormat mDayFormat;
        private final SimpleDateFormat mDayDatabaseFormat;
        private Date mDate;
        private final Context mContext;

        public GraphDataManager(Context context) {
            mCalendar = Calendar.getInstance();
            int today = mCalendar.get(Calendar.DAY_OF_MONTH);
            sTodayIndex = today - 1;
            mMonthFormat = new SimpleDateFormat("MMMMM yyyy");
            mDayFormat = new SimpleDateFormat("yyyy-MM-dd");
            mDayDatabaseFormat = new SimpleDateFormat("yyyy-MM");
            mDate = new Date();

            mContext = context;
        }

        /**
         * Counts all rows of the bmi table with no selection, and returns -1 when there is no
         * cursor or no row.
         */
        public int getDataCount(String monthInfo) {
            int count = -1;
            Cursor cursor = mContext.getContentResolver().query(
                    CustomTableProvider.CONTENT_URI_BMI,
                    new String[]{"count(*)"}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
            return count;
        }

        public void clearAllData() {
            mMonthlyInfoList.clear();
            mContext.getContentResolver().delete(
                    CustomTableProvider.CONTENT_URI_BMI, null,
                    null);
        }

        public ArrayList<MonthlyInfo> getMonthlyInfo() {
            Log.i(TAG, "getMonthlyInfo");

            ArrayList<MonthlyInfo> list = new ArrayList<MonthlyInfo>();
            // Matches dates that start with the shown month's yyyy-MM prefix.
            String selection = "date like '" + getDatabaseSpec() + "%'";
            Log.i(TAG, "dataList, month condition is: " + selection);

            Cursor cursor = mContext.getContentResolver().query(
                    CustomTableProvider.CONTENT_URI_BMI,
                    new String[]{"bmi", "date",}, selection, null,
                    "date asc");

            if (null != cursor) {
                while (cursor.moveToNext()) {
                    String bmi = cursor.getString(0);
                    String dateOfData = cursor.getString(1);
                    MonthlyInfo info = new MonthlyInfo();
                    info.setBmi(bmi);
                    info.setDate(dateOfData);
                    list.add(info);
                }
                cursor.close();
            }
            return list;
        }

        public ArrayList<DataPointInfo> getDataList(
                ArrayList<MonthlyInfo> monthlyInfoList) {
            ArrayList<DataPointInfo> dataList = new ArrayList<DataPointInfo>();

            MonthlyInfo monthlyInfo;
            DataPointInfo dataPointInfo;
            int length = monthlyInfoList.size();
            for (int i = 0; i < length; i++) {
                monthlyInfo = monthlyInfoList.get(i);
                dataPointInfo = new DataPointInfo(monthlyInfo.getDate(),
                        monthlyInfo.getBmi());
                dataList.add(dataPointInfo);
            }
            return dataList;
        }

        public void nextMonth() {
            mCalendar.add(Calendar.MONTH, 1);
            mDate = mCalendar.getTime();
        }

        public void prevMonth() {
            mCalendar.add(Calendar.MONTH, -1);
            mDate = mCalendar.getTime();
        }

        /**
         * Days in the calendar's current month, such as 29 for a leap-year February; this sets the
         * column count and mDrawWidth.
         */
        public int getDayCount() {
            return mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        public String getMonthSpec() {
            return mMonthFormat.format(mDate);
        }

        public String getDaySpec() {
            return mDayFormat.format(mDate);
        }

        public String getDatabaseSpec() {
            return mDayDatabaseFormat.format(mDate);
        }
    }
}
