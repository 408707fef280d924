/*
 * Lists the cardio exercises read from the content provider and opens a detail screen for the one
 * tapped. init_setup copies each cursor row into a GridItemInfo in the infos list and hands that
 * list to an ExerciseListAdapter. onItemClick then reads the id and name back from infos by list
 * position and sends them as extras. The order of infos therefore ties each adapter row to its
 * entry.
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
import com.drasato.health.gofitness.adapter.ExerciseListAdapter;
import com.drasato.health.gofitness.data.GridItemInfo;
import com.drasato.health.gofitness.provider.DatabaseProvider;
import com.drasato.health.gofitness.util.StringUtil;

import java.util.ArrayList;

/** 有氧运动界面
 * 
 *
 */
public class CardioActivity extends Activity implements AdapterView.OnItemClickListener
{
    /**
     * Extra keys under which the chosen exercise's name and id are passed to CardioDetailActivity.
     */
    public static final String EXTRA_CARDIO_NAME = "cardioName";
    public static final String EXTRA_CARDIO_ID = "cardioId";
    private ListView mCardioListView;
    private final String TAG = "CardioActivity";
    private Context mContext;
    /**
     * Filled once in init_setup; list positions index straight into it.
     */
    ArrayList<GridItemInfo> infos = new ArrayList<GridItemInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.cardio);
        super.onCreate(savedInstanceState);
        mContext = this;
        init_setup();
        init_show();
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
        MenuInflater inflater = getMenuInflater();// 获取MenuInflater
        try
        {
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
        mCardioListView = (ListView) findViewById(R.id.CardioListView);
        Cursor c;
        // Rows come sorted by _id ascending, and columns are read by position as id, name and
        // thumbnail, so the provider's column order matters.
        c = getContentResolver().query(DatabaseProvider.CONTENT_URI_CARDIO, null, null, null, "_id asc");
        // With a null cursor nothing is listed and no click listener is set.
        if (c != null)
        {
            if (c.moveToFirst())
            {
                do
                {
                    GridItemInfo gridItemInfo = new GridItemInfo();
                    gridItemInfo.setId(c.getInt(0));
                    // The name is stored in capitalized form, and that form is also what gets
                    // passed on click.
                    gridItemInfo.setName(StringUtil.getCapitalizedTitleWords(c.getString(1)));
                    gridItemInfo.setThumbnail(c.getString(2));
                    infos.add(gridItemInfo);
                }
                while (c.moveToNext());
            }
            // The cursor can be closed once copied, because the adapter works from infos and not
            // from the cursor.
            c.close();
            ExerciseListAdapter mAdapter = new ExerciseListAdapter(mContext, infos);
            mCardioListView.setAdapter(mAdapter);
            mCardioListView.setOnItemClickListener(this);
        }
    }

    private void init_show()
    {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position equals the index in infos because the adapter was built from this list.
        int cardioId = infos.get(position).getId();
        String cardioName = infos.get(position).getName();
        startCardioDetailActivity(cardioId, cardioName);
    }

    private void startCardioDetailActivity(int cardio_id, String cardioName)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_CARDIO_ID, cardio_id);
        bundle.putString(EXTRA_CARDIO_NAME, cardioName);
        // The bundle's extras are put on the intent, so CardioDetailActivity can read them with
        // the two EXTRA keys.
        Intent intent = new Intent().setClass(CardioActivity.this, CardioDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
