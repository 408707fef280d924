/*
 * Holds the column names, URIs and helper calls for a table of home-screen shortcuts reached
 * through HomeProvider. Each row ties a plug-in key to a cell given by container, page, x and y.
 * The Shortcuts helpers validate their arguments, get a ContentResolver from the context, and
 * insert, update or delete rows. addItem and replaceItem write the resulting row id back into the
 * PlugInProxy, which moveItem and the proxy-based deleteItem later use to find the row, so a proxy
 * must have been added before it is moved or deleted.
 */
package com.drasato.health.gofitness;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.velrelor.plugin.PlugInManager;
import com.velrelor.plugin.PlugInProxy;

/**
 * Convenience definitions for Home.
 */
public final class Home {

    public static final String TAG = Home.class.getSimpleName();

    public static final Uri CONTENT_URI = HomeProvider.CONTENT_URI;

    /**
     * Never instantiated; only the static members are used.
     */
    private Home() {
        // do nothing.
    }

    public static final class Shortcuts implements ShortcutsColumns {

        public static final String CONST_MAIN_PACKAGE = "com.drasato.health.gofitness";
        public static final String CONST_SUB_PACKAGE = "/"+CONST_MAIN_PACKAGE;
        /**
         * Evaluates to com.drasato.health.gofitness/com.drasato.health.gofitness.
         */
        public static final String CONST_PACKAGE_HEAD = CONST_MAIN_PACKAGE+CONST_SUB_PACKAGE;
        
        public static final String CONST_ACTIVITY_MY_FITNESS = ".MyFitnessActivity";
        public static final String CONST_ACTIVITY_EXERCISE = ".ExerciseLibraryActivity";
        public static final String CONST_ACTIVITY_BMI = ".BMIActivity";
        public static final String CONST_ACTIVTTY_DIET = ".DietActivity";
        public static final String CONST_ACTIVITY_WORKOUTS = ".WorkoutActivity";
        public static final String CONST_ACTIVITY_YOGA = ".YogaActivity";
        public static final String CONST_ACTIVITY_CARDIO = ".CardioActivity";
        public static final String CONST_ACTIVITY_ABOUT = ".AboutActivity";
        
        /**
         * Values stored in the container column.
         */
        public static final int CONTAINER_SHORTCUTS = 1;
        public static final int CONTAINER_BUTTON = 2;

        private static final String WHERE_BY_PACKAGE_NAME =
                PLUG_IN_PACKAGE_NAME + " = ?";
        private static final String WHERE_BY_ID =
                _ID + " = ?";
        /**
         * Four placeholders, bound in order container, page, x, y by checkPosition.
         */
        private static final String WHERE_BY_POSITION =
                CONTAINER + " = ? AND "
                + PAGE + " = ? AND "
                + X + " = ? AND "
                + Y + " = ?";

        private Shortcuts() {
            // do nothing.
        }

        private static ContentResolver ensureContentResolver(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("context may not be null.");
            }
            return context.getContentResolver();
        }

        /**
         * Every proxy-taking helper fails fast with IllegalArgumentException before touching the
         * resolver.
         */
        private static void checkPlugInProxy(PlugInProxy plugIn) {
            if (plugIn == null) {
                throw new IllegalArgumentException("plugIn may not be null.");
            }
        }

        private static void fillPositions(ContentValues values, int container, int page, int x, int y) {
            values.put(CONTAINER, container);
            values.put(PAGE, page);
            values.put(X, x);
            values.put(Y, y);
        }

        private static long checkPosition(ContentResolver contentResolver, int container, int page, int x, int y) {
            // CONTENT_URI here is the inherited ShortcutsColumns one (the shortcuts path), which
            // shadows Home.CONTENT_URI inside this class. Returns the _id of the first row at that
            // cell, or -1 when the cell is empty.
            final Cursor cursor = contentResolver.query(
                    CONTENT_URI,
                    new String[] {_ID},
                    WHERE_BY_POSITION,
                    new String[] {String.valueOf(container), String.valueOf(page), String.valueOf(x), String.valueOf(y)},
                    null);

            long shortcutId = -1;

            if (cursor.moveToFirst()) {
                shortcutId = cursor.getLong(0);
            }

            cursor.close();

            return shortcutId;
        }

        public static void moveItem(Context context, PlugInProxy plugIn, int container, int page, int x, int y) {
            checkPlugInProxy(plugIn);

            final ContentResolver contentResolver = ensureContentResolver(context);

            final ContentValues values = new ContentValues();
            fillPositions(values, container, page, x, y);
            // Changes only the position columns of the row whose _id is the proxy's stored
            // shortcut id.
            contentResolver.update(CONTENT_URI, values, WHERE_BY_ID, new String[] {
                String.valueOf(plugIn.getShortcutId())
            });
        }

        public static void addItem(Context context, PlugInProxy plugIn, int container, int page, int x, int y) {
            checkPlugInProxy(plugIn);

            final ContentResolver contentResolver = ensureContentResolver(context);

            final ContentValues values = new ContentValues();
            values.put(Home.Shortcuts.PLUG_IN_PACKAGE_NAME, plugIn.getKey());

            // Acts as an upsert keyed on the cell: an occupied cell keeps its row and position and
            // only gets the new plug-in key, while an empty cell gets a new row.
            long shortcutId = checkPosition(contentResolver, container, page, x, y);
            if (-1 == shortcutId) {
                // put the position info
                fillPositions(values, container, page, x, y);
                // do insert, and the id is returned.
                Uri uri = contentResolver.insert(CONTENT_URI, values);
                // parseId reads the trailing number of the inserted row's URI, e.g.
                // .../shortcuts/12 gives 12.
                shortcutId = ContentUris.parseId(uri);
            } else {
                // do update
                contentResolver.update(CONTENT_URI, values, WHERE_BY_ID, new String[] {
                    String.valueOf(shortcutId)
                });
            }

            // set the new id to property
            plugIn.setShortcutId(shortcutId);
        }

        /**
         * Removes the row by the proxy's stored shortcut id.
         */
        public static void deleteItem(Context context, PlugInProxy plugIn) {
            checkPlugInProxy(plugIn);
            final ContentResolver contentResolver = ensureContentResolver(context);
            contentResolver.delete(CONTENT_URI, WHERE_BY_ID, new String[] {
                String.valueOf(plugIn.getShortcutId())
            });
        }

        public static void deleteItem(Context context, long id) {
            final ContentResolver contentResolver = ensureContentResolver(context);
            contentResolver.delete(CONTENT_URI, WHERE_BY_ID, new String[] {
                String.valueOf(id)
            });
        }

        /**
         * Removes every row whose plug-in key equals key, so duplicate rows for one key all go;
         * PlugInManager is passed where a Context is expected.
         */
        public static void deleteItem(PlugInManager context, String key) {
            final ContentResolver contentResolver = ensureContentResolver(context);
            contentResolver.delete(CONTENT_URI, WHERE_BY_PACKAGE_NAME, new String[] {
                key
            });
        }

        public static void replaceItem(Context context, PlugInProxy oldPlugIn, PlugInProxy newPlugIn) {
            checkPlugInProxy(oldPlugIn);
            checkPlugInProxy(newPlugIn);

            final ContentResolver contentResolver = ensureContentResolver(context);

            final ContentValues values = new ContentValues();
            values.put(Home.Shortcuts.PLUG_IN_PACKAGE_NAME, newPlugIn.getKey());

            // Updates the old proxy's row to hold the new key, keeping its position, and finally
            // gives the new proxy the old id.
            final long id = oldPlugIn.getShortcutId();
            contentResolver.update(CONTENT_URI, values, WHERE_BY_ID, new String[] {
                String.valueOf(id)
            });

            newPlugIn.setShortcutId(id);
        }

    }

    public interface ShortcutsColumns extends BaseColumns {

        public static final String PAGE = "page";
        public static final String X = "x";
        public static final String Y = "y";
        public static final String CONTAINER = "container";
        /**
         * Holds the key from PlugInProxy.getKey, the value matched by deleteItem(PlugInManager,
         * String).
         */
        public static final String PLUG_IN_PACKAGE_NAME = "plug_in_package";

        /**
         * Appended to Home.CONTENT_URI to form this table's URI.
         */
        public static final String CONTENT_DIRECTORY = "shortcuts";

        /**
         * The content:// style URL for this table.
         */
        public static final Uri CONTENT_URI =
                Uri.withAppendedPath(Home.CONTENT_URI, CONTENT_DIRECTORY);

        /**
         * The MIME type of a shortcut.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.item/vnd.im.android.shortcuts";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = _ID + " ASC";

    }

}
