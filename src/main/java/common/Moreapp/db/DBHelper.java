/*
 * Keeps one helper for the whole process. The first open of moreapp.db creates the sponsor ads
 * table, and select, update and delete pass straight to the writable database that the helper
 * keeps open.
 */
package common.Moreapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.Moreapp.db.DatabaseInfo.SponsorAdsColumn;

/**
 * The app's SQLite database, opened once for the whole app. It holds the sponsor apps of the
 * more-apps list in DatabaseInfo.SPONSORADS_TABLE.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "moreapp.db";
    private static final int DATABASE_VERSION = 1;

    private static DBHelper ourInstance;

    /**
     * synchronized so that two threads can't each build one; the application context keeps this
     * long-lived instance from holding an activity.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new DBHelper(context.getApplicationContext());
        }
        return ourInstance;
    }

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet. Every column but _ID is TEXT, so clicks
        // sorts as text, with "10" before "9".
        db.execSQL("CREATE TABLE " + DatabaseInfo.SPONSORADS_TABLE + " ("
                + SponsorAdsColumn._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SponsorAdsColumn.TITLE + " TEXT, "
                + SponsorAdsColumn.ID + " TEXT, "
                + SponsorAdsColumn.ICONURL + " TEXT, "
                + SponsorAdsColumn.TARGETURL + " TEXT, "
                + SponsorAdsColumn.CLICKS + " TEXT, "
                + SponsorAdsColumn.CATEGORY + " TEXT, "
                + SponsorAdsColumn.PACKAGENAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getSqLiteDb() {
        // The first call opens the file and runs onCreate if needed; later calls return the same
        // open database.
        return getWritableDatabase();
    }

    public Cursor select(String table, String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy) {
        // The caller owns the returned cursor and must close it.
        return getSqLiteDb().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed; a null where clause changes every row.
        return getSqLiteDb().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getSqLiteDb().delete(table, whereClause, whereArgs);
    }
}
