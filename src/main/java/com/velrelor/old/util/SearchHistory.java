package com.velrelor.old.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drasato.health.gofitness.PattayaApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The search keywords, newest first, kept as a JSON array in the PREF_NAME_HISTORY preferences
 * under PREF_KEY_SEARCH_HISTORY. Changes are written only by save().
 */
public final class SearchHistory {
    private static SearchHistory sInstance;

    private final SharedPreferences mPrefs;
    private final ArrayList<String> mHistory = new ArrayList<String>();

    private SearchHistory(Context context) {
        mPrefs = context.getSharedPreferences(PattayaApplication.PREF_NAME_HISTORY,
                Context.MODE_PRIVATE);
        String saved = mPrefs.getString(PattayaApplication.PREF_KEY_SEARCH_HISTORY, null);
        if (saved != null) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    mHistory.add(array.getString(i));
                }
            } catch (JSONException e) {
                mHistory.clear();
            }
        }
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new SearchHistory(context.getApplicationContext());
        }
    }

    public static SearchHistory getInstance() {
        return sInstance;
    }

    /** The live list: later add and clear calls show in it. */
    public List<String> getHistory() {
        return mHistory;
    }

    /** Puts the keyword first; an equal keyword already kept moves to the front. */
    public void add(String keyword) {
        mHistory.remove(keyword);
        mHistory.add(0, keyword);
    }

    public void clear() {
        mHistory.clear();
    }

    public void save() {
        mPrefs.edit().putString(PattayaApplication.PREF_KEY_SEARCH_HISTORY,
                new JSONArray(mHistory).toString()).commit();
    }
}
