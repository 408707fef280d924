/*
 * Shows a line graph screen with month navigation, zoom and clear buttons. Every button reports to
 * the one onClick, which forwards the action to the LineGraphView. For month changes it also
 * rewrites the month label from the graph's own month text, and onResume does the same. The graph
 * view is therefore the only holder of which month is shown. The options menu offers one jump back
 * to HomeActivity.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallevo.health.bnht.R;
import com.velrelor.util.Log;
import com.drasato.health.gofitness.util.LineGraphView;
import com.drasato.health.gofitness.util.LogUtil;

/** 見测量图表界面
 * 
 *
 */
public class BMIGraphActivity extends Activity implements View.OnClickListener
{
    /**
     * Holds the month being displayed; mTextMonth only mirrors it through getMonthSpec.
     */
    private LineGraphView mLineGraph;
    private TextView mTextMonth;
    private View mBtnNext;
    private View mBtnPrev;
    private Button mBtnClear;
    private View mBtnSmall;
    private View mBtnLarge;
    private final String TAG = "BMIGraphActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.bmi_graph);
        super.onCreate(savedInstanceState);
        // init_setup must run after setContentView, because findViewById only finds views from the
        // inflated bmi_graph layout.
        init_setup();
        init_show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        LogUtil.e(TAG, "OnOptionsItemSelected");
        switch (item.getItemId())
        {
            case R.id.menu_jump_home_page:// 进入首页
            {
                LogUtil.statue();
                LogUtil.e(TAG, "menu_jump_home_page");
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity in the task and
                // closes the activities above it instead of stacking a new copy.
                this.startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            }

        }
        // Every item, handled or not, still returns the result of Activity's default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();// 获取 MenuInflater
        try
        {
            // A failed inflate is only printed; the method still returns super's result instead of
            // throwing.
            inflater.inflate(R.menu.menu_exercise, menu);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void init_setup()
    {
        mLineGraph = (LineGraphView) findViewById(R.id.lineGraph);

        mTextMonth = (TextView) findViewById(R.id.txtMonth);
        mBtnNext = findViewById(R.id.btnNext);
        mBtnNext.setOnClickListener(this);
        mBtnPrev = findViewById(R.id.btnPrev);
        mBtnPrev.setOnClickListener(this);
        mBtnClear = (Button) findViewById(R.id.btnClear);
        mBtnClear.setOnClickListener(this);
        mBtnSmall = findViewById(R.id.btnSmall);
        mBtnSmall.setOnClickListener(this);
        mBtnLarge = findViewById(R.id.btnLarge);
        mBtnLarge.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-reads the month label each time the screen comes back, keeping it in step with the
        // graph.
        mTextMonth.setText(mLineGraph.getMonthSpec());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest launch intent rather than the
        // first one.
        setIntent(intent);
        Log.i("BMIHistory","update required.");
    }

    private void init_show()
    {

    }

    @Override
    public void onClick(View v)
    {

        int vId = v.getId();
        // Buttons are told apart by view id; a click from any other view does nothing.
        if (R.id.btnClear == vId)
        {
            mLineGraph.clearData();
        }
        else if (R.id.btnNext == vId)
        {
            mLineGraph.nextMonth();
            // The label is rewritten only after the graph moves, since only the graph knows the
            // new month.
            mTextMonth.setText(mLineGraph.getMonthSpec());
        }
        else if (R.id.btnPrev == vId)
        {
            mLineGraph.prevMonth();
            mTextMonth.setText(mLineGraph.getMonthSpec());
        }
        else if (R.id.btnSmall == vId)
        {
            // Zoom and clear change only the graph, so the month label stays as it is.
            mLineGraph.small();
        }
        else if (R.id.btnLarge == vId)
        {
            mLineGraph.large();
        }
    }

}
