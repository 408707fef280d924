/*
 * Shows a search screen with a SearchBar over a list of past keywords taken from the shared
 * SearchHistory singleton. onCreate looks up the views and then binds the history to an adapter.
 * onResume redraws that adapter and onPause saves the history. Tapping a row reruns its keyword
 * through the SearchBar when the network is available, and the options menu wipes the whole
 * history.
 */
package com.drasato.health.gofitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallevo.health.bnht.R;
import com.velrelor.old.util.SearchHistory;
import com.velrelor.old.util.Shared;
import com.velrelor.old.views.SearchBar;

import java.util.List;

public class SearchActivity extends Activity implements AdapterView.OnItemClickListener  {
    private static final int MENU_CLEAR_HISTORY = 1;

    private ArrayAdapter<String> mHistoryAdapter;
    private SearchBar mSearchBar;
    private ListView mListView;

    /**
     * Starts this activity from any context; a null context fails at once with
     * IllegalArgumentException.
     */
    public static void show(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null.");
        }
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        // setupViews must run before fillViews, because fillViews attaches the listener and
        // adapter to the ListView that setupViews finds.
        setupViews();
        fillViews();
    }

    private void fillViews() {
        List<String> history = SearchHistory.getInstance().getHistory();
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(this, history);

        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);

        // The adapter is built only once, here; onResume and the clear-history menu redraw it with
        // notifyDataSetChanged instead of rebuilding it.
        mHistoryAdapter = adapter;
    }

    private void setupViews() {
        mSearchBar = (SearchBar) findViewById(R.id.searchBar);
        mListView = (ListView) findViewById(R.id.lv_search);

    }

    @Override
    protected void onPause() {
        // Saving on every pause persists searches made while this screen was visible.
        SearchHistory.getInstance().save();
        mSearchBar.clearError();

        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CLEAR_HISTORY, Menu.NONE, R.string.clear_history).setIcon(
                android.R.drawable.ic_menu_close_clear_cancel);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_CLEAR_HISTORY:
                // The list is emptied, the adapter is redrawn, and the empty state is then saved
                // at once rather than waiting for onPause.
                SearchHistory.getInstance().clear();
                mHistoryAdapter.notifyDataSetChanged();
                SearchHistory.getInstance().save();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSearchRequested() {
        String keyword = mSearchBar.getKeyword();
        // With no keyword typed, the search key opens the bar for editing instead of running an
        // empty search; returning true marks the request as handled.
        if (TextUtils.isEmpty(keyword)) {
            mSearchBar.beginEdit();
        } else {
            mSearchBar.performSearch();
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String keyword = mHistoryAdapter.getItem(position);
            // The network is checked before searching, so a tap while offline only shows a toast.
            if (!Shared.checkNetworkState(this)) {
                Shared.showToast(this, R.string.toast_wallpapers_network_not_available);
            } else {
                mSearchBar.performSearch(keyword);
            }
        } catch (Exception e) {
        }
    }

    public class SearchHistoryAdapter extends ArrayAdapter<String> {
        public SearchHistoryAdapter(Context context, List<String> history) {
            super(context, R.layout.search_history_item, android.R.id.text1, history);
        }
    }
}
