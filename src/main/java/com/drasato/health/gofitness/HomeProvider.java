/*
 * Exposes one SQLite table of home-screen shortcut rows through a content provider under a single
 * authority, plus static helpers that build SQL WHERE fragments for callers. Every query, insert,
 * update and delete first matches the URI against the lone "shortcuts" path and throws
 * IllegalArgumentException for anything else. It then runs against the table through the nested
 * SQLiteOpenHelper. That helper builds and migrates the schema by running one group of statements
 * per version step, so a fresh install replays every group from version 0 up to DATABASE_VERSION.
 * Only insert sends change notifications.
 */
package com.drasato.health.gofitness;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.velrelor.util.Log;
import com.drasato.health.gofitness.util.LogUtil;

public class HomeProvider extends ContentProvider {

    public static final String TAG = HomeProvider.class.getSimpleName();
    private static final String DATABASE_NAME = "home.db";
    /**
     * Must equal the number of groups in DATABASE_PATCHES, because upgradeDatabase indexes that
     * array by version for every step below this value; raising it without adding a group throws
     * ArrayIndexOutOfBoundsException, which the upgrade code does not catch.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String AUTHORITY = "com.drasato.health.tallevo";
    public static final String VERB_AND = "AND";
    public static final String VERB_OR = "OR";
    /**
     * Root URI with no path, used both as the notification root and as the prefix for the row URIs
     * that insert returns.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    private static final int SHORTCUTS = 1;
    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "shortcuts", SHORTCUTS);
    }
    private DatabaseHelper mDatabaseHelper;

    /**
     * Wraps the existing clause and each extra condition in parentheses and joins them with verb,
     * so precedence inside each piece is kept. Example: appendCondition("AND", "a=1", "b=2",
     * "c=3") gives "(a=1)AND (b=2) AND (c=3) ". A null or empty originalCon adds nothing and no
     * leading verb. With no conditions, only the wrapped original is returned, and with neither
     * the result is an empty string.
     */
    public static String appendCondition(String verb, String originalCon, String... conditions) {
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(originalCon)) {
            builder.append('(').append(originalCon).append(')');
        }

        if (null != conditions && conditions.length > 0) {
            if (builder.length() > 0)
                builder.append(verb);
            builder.append(" (").append(conditions[0]).append(") ");
            for (int i = 1; i < conditions.length; ++i)
                builder.append(verb).append(" (").append(conditions[i]).append(") ");
        }

        return builder.toString();
    }

    /**
     * Narrows a selection to the row whose _id is the last path segment of itemUri; a URI ending
     * in "/7" with "x=1" becomes "(x=1)AND (_id = 7) ". ContentUris.parseId throws if that segment
     * is not a number.
     */
    public static String appendConditionForUriID(String originalCon, Uri itemUri) {
        return appendConditionWithAnd(originalCon, makeConditionForUriID(itemUri));
    }

    public static String appendConditionWithAnd(String originalCon, String... conditions) {
        return appendCondition(VERB_AND, originalCon, conditions);
    }

    public static String appendConditionWithOr(String originalCon, String... conditions) {
        return appendCondition(VERB_OR, originalCon, conditions);
    }

    /**
     * Skips null so that an absent value is left out of the ContentValues entirely; in an update,
     * the column then keeps its current value instead of being set to NULL.
     */
    public static void appendNonNullValue(ContentValues values, String key, String value) {
        if (null != value) {
            values.put(key, value);
        }
    }

    /**
     * Booleans are stored as 1 or 0, so true gives "field = 1".
     */
    public static final String makeCondition(String field, boolean checked) {
        return String.format("%s = %d", field, checked ? 1 : 0);
    }

    /**
     * The character is quoted as a one-letter string literal, e.g. 'Y' gives "field = 'Y'".
     */
    public static final String makeCondition(String field, char c) {
        return String.format("%s = '%c'", field, c);
    }

    /**
     * The int, long and short overloads all produce the same unquoted numeric form, e.g.
     * makeCondition("page", 0) gives "page = 0".
     */
    public static final String makeCondition(String field, int intValue) {
        return String.format("%s = %d", field, intValue);
    }

    public static final String makeCondition(String field, long longValue) {
        return String.format("%s = %d", field, longValue);
    }

    public static final String makeCondition(String field, short shortValue) {
        return String.format("%s = %d", field, shortValue);
    }

    /**
     * Null maps to IS NULL because "= NULL" never matches in SQL. Other values are quoted with any
     * embedded single quote doubled, so it's becomes 'it''s' and cannot end the literal early.
     */
    public static final String makeCondition(String field, String value) {
        if (null == value) {
            return String.format("%s IS NULL", field);
        } else {
            value = value.replace("'", "''");
            return String.format("%s = '%s'", field, value);
        }
    }

    public static String makeConditionForUriID(Uri itemUri) {
        return makeCondition("_id", ContentUris.parseId(itemUri));
    }

    /**
     * Declared void but always throws, which is why callers still keep a break and a default
     * result after calling it.
     */
    private void throwUnknownUriException(Uri uri) {
        throw new IllegalArgumentException("Unknown URI : " + uri);
    }

    /**
     * Notifies observers of the root URI first so anyone watching the whole provider refreshes,
     * then the specific URI unless it is the root itself, which avoids a duplicate notification.
     */
    private void notifyChange(Uri uri) {
        ContentResolver cr = getContext().getContentResolver();
        cr.notifyChange(CONTENT_URI, null);
        if (!uri.equals(CONTENT_URI)) {
            cr.notifyChange(uri, null);
        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        mDatabaseHelper = new DatabaseHelper(context);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        int match = sURLMatcher.match(uri);
        switch (match) {
            case SHORTCUTS:
                result = "vnd.android.cursor.dir/vnd.im.android.shortcuts";
                break;
            default:
                throwUnknownUriException(uri);
                break;
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        int match = sURLMatcher.match(uri);
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        switch (match) {
            case SHORTCUTS:
                result = db.delete(DatabaseHelper.TABLE_NAME_SHORTCUTS, selection, selectionArgs);
                break;
            default:
                throwUnknownUriException(uri);
                break;
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri resultUri = null;
        int match = sURLMatcher.match(uri);
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        long rowId = 0;
        switch (match) {
            case SHORTCUTS:
                rowId = db.insert(DatabaseHelper.TABLE_NAME_SHORTCUTS, null, initialValues);
                break;
            default:
                throwUnknownUriException(uri);
                break;
        }
        if (rowId > 0) {
            resultUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            notifyChange(resultUri);
        }
        return resultUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = null;
        boolean useDefaultSortOrder = false;
        // A null or empty sort order falls back to ascending _id, so rows come back in the order
        // their AUTOINCREMENT ids were assigned unless the caller asks otherwise.
        if (sortOrder == null || TextUtils.isEmpty(sortOrder))
            useDefaultSortOrder = true;
        int match = sURLMatcher.match(uri);
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        switch (match) {
            case SHORTCUTS:
                result = db.query(DatabaseHelper.TABLE_NAME_SHORTCUTS, projection, selection, selectionArgs, null, null,
                        useDefaultSortOrder ? "_id ASC" : sortOrder);
                break;
            default:
                throwUnknownUriException(uri);
                break;
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        int match = sURLMatcher.match(uri);
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        switch (match) {
            case SHORTCUTS:
                result = db.update(DatabaseHelper.TABLE_NAME_SHORTCUTS, values, selection, selectionArgs);
                break;
            default:
                throwUnknownUriException(uri);
                break;
        }
        return result;
    }

    /**
     * Keeps the database handed to onCreate or onUpgrade in a field so that upgradeDatabase can
     * run statements without a parameter; that field must be set before upgradeDatabase is called.
     */
    private static final class DatabaseHelper extends SQLiteOpenHelper {
        static final String TABLE_NAME_SHORTCUTS = "shortcuts";
        private SQLiteDatabase db;
        // One group of statements per schema version, applied in order
        private static final String[][] DATABASE_PATCHES = {
                {
                        "CREATE TABLE IF NOT EXISTS shortcuts"
                                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, container INTEGER, page INTEGER, x INTEGER, y INTEGER, plug_in_package TEXT)",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(1, 0, 0, 0, 'com.tallevo.health.bnht/com.drasato.health.gofitness.MyFitnessActivity')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(1, 0, 1, 0, 'com.tallevo.health.bnht/com.drasato.health.gofitness.DietActivity')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(1, 0, 2, 0, 'com.tallevo.health.bnht/com.drasato.health.gofitness.BMIActivity')",

                        "UPDATE shortcuts SET plug_in_package="
                                + "'com.drasato.health.tallevo/android.intent.action.SENDTO/mailto:contact@mail.example:{Bundle[{android.intent.extra.SUBJECT=About TalleVo}]}' "
                                + "WHERE plug_in_package="
                                + "'com.drasato.health.gofitness/android.intent.action.SENDTO/mailto:contact@mail.example:{Bundle[{android.intent.extra.SUBJECT=About GoFitness}]}'",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(1, 0, 3, 0, "
                                + "'com.tallevo.health.bnht/android.intent.action.SENDTO/mailto:contact@mail.example:{Bundle[{android.intent.extra.SUBJECT=About TalleVo}]}')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(1, 0, 0, 1, 'com.tallevo.health.bnht/com.drasato.health.gofitness.AboutActivity')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(2, 1, 0, 0, 'com.tallevo.health.bnht/com.drasato.health.gofitness.ExerciseLibraryActivity')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(2, 1, 0, 1, 'com.tallevo.health.bnht/com.drasato.health.gofitness.YogaActivity')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(2, 1, 1, 0, 'com.tallevo.health.bnht/com.drasato.health.gofitness.WorkoutActivity')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(2, 1, 1, 1, 'com.tallevo.health.bnht/com.drasato.health.gofitness.CardioActivity')"

                },{
                        "CREATE TABLE IF NOT EXISTS shortcuts"
                                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, container INTEGER, page INTEGER, x INTEGER, y INTEGER, plug_in_package TEXT)",

                        "UPDATE shortcuts SET plug_in_package="
                                + "'com.drasato.health.gofitness/android.intent.action.SENDTO/mailto:contact@mail.example:{Bundle[{android.intent.extra.SUBJECT=About TalleVo}]}' "
                                + "WHERE plug_in_package="
                                + "'com.drasato.health.gofitness/android.intent.action.SENDTO/mailto:contact@mail.example:{Bundle[{android.intent.extra.SUBJECT=About GoFitness}]}'"

                },{

                        "DELETE FROM shortcuts WHERE page=0",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(1, 0, 0, 0, 'com.tallevo.health.bnht/com.drasato.health.gofitness.MyFitnessActivity')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(1, 0, 1, 0, 'com.tallevo.health.bnht/com.drasato.health.gofitness.DietActivity')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(1, 0, 2, 0, 'com.tallevo.health.bnht/com.drasato.health.gofitness.BMIActivity')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(1, 0, 3, 0, "
                                + "'com.tallevo.health.bnht/android.intent.action.SENDTO/mailto:contact@mail.example:{Bundle[{android.intent.extra.SUBJECT=About TalleVo}]}')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(1, 0, 0, 1, 'com.tallevo.health.bnht/com.drasato.health.gofitness.AboutActivity')",

                        "INSERT INTO shortcuts(container, page, x, y, plug_in_package) "
                                + "values(1, 0, 1, 1, 'com.tallevo.health.bnht/com.drasato.health.gofitness.CalenderActivity')"

                }

        };

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Strips at most one leading and one trailing %, then maps the remaining % to * and _ to
         * #; "%ab_c%" becomes "ab#c". Null or empty input gives null.
         */
        public static final String sqlPatternToWidecharPattern(String sqlPattern) {
            if (TextUtils.isEmpty(sqlPattern))
                return null;
            if (sqlPattern.startsWith("%"))
                sqlPattern = sqlPattern.substring(1);
            if (sqlPattern.endsWith("%"))
                sqlPattern = sqlPattern.substring(0, sqlPattern.length() - 1);
            sqlPattern = sqlPattern.replace( '%', '*' ).replace( '_', '#' );
            return sqlPattern;
        }

        /**
         * Reverse mapping: * becomes % and # becomes _, and the result is always wrapped in %, so
         * "ab#c" becomes "%ab_c%", a contains-style LIKE pattern. Null or empty input gives null.
         */
        public static final String widecharPatternToSqlPattern(String pattern) {
            if (TextUtils.isEmpty(pattern))
                return null;
            pattern = pattern.replace('*', '%').replace('#', '_');
            pattern = "%" + pattern + "%";
            return pattern;
        }

        @Override
        public synchronized void close() {
            if (db != null)
                db.close();
            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.e(TAG, "enter onCreate");
            this.db = db;
            upgradeDatabase(0, DATABASE_VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            this.db = db;
            upgradeDatabase(oldVersion, newVersion);
        }

        /**
         * Group i moves the schema from version i to i+1. Statements run in array order because
         * later ones depend on earlier ones, such as inserts that need the CREATE TABLE. A
         * SQLException is logged and not rethrown, so every statement after the failing one,
         * including those in later groups, is skipped.
         */
        private void upgradeDatabase(int oldVersion, int newVersion) {
            LogUtil.e(TAG, "enter upgradeDatabase");
            try {
                String[] sqlStatements;
                for (int version = oldVersion; version < newVersion; version++) {
                    Log.v(TAG, "Upgrading database from mVersion " + version + " to " + (version + 1));
                    sqlStatements = DATABASE_PATCHES[version];
                    for (String query : sqlStatements) {
                        LogUtil.e(TAG, "sql exe<>" + query);
                        db.execSQL(query);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                Log.e(TAG, "Error upgrading database : " + e);
            }
        }

    }

}
