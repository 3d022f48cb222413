// A plain stand-in for the device's calendar provider (authority com.android.calendar), backed
// by SQLite, with only what ui/utils/CalendarUtils.java asks of it. The app's start and tests
// register it under Robolectric; the manifest does not.
package com.android.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Serves one calendar, events and reminders from an in-memory database that lives as long as the
 * provider.
 */
public class CalendarStandInProvider extends ContentProvider {

    private static final String TABLE_CALENDARS = "calendars";
    private static final String TABLE_EVENTS = "events";
    private static final String TABLE_REMINDERS = "reminders";

    private static final int CALENDARS = 1;
    private static final int EVENTS = 2;
    private static final int EVENT_ID = 3;
    private static final int REMINDERS = 4;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        URI_MATCHER.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
        URI_MATCHER.addURI(CalendarContract.AUTHORITY, "events/#", EVENT_ID);
        URI_MATCHER.addURI(CalendarContract.AUTHORITY, "reminders", REMINDERS);
    }

    private DatabaseHelper mDatabaseHelper;

    @Override
    public boolean onCreate() {
        mDatabaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * The projection goes to SQLite unchanged, so an aggregate such as "MAX(_id) as max_id"
     * returns its single row.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table;
        switch (URI_MATCHER.match(uri)) {
            case CALENDARS:
                table = TABLE_CALENDARS;
                break;

            case EVENTS:
                table = TABLE_EVENTS;
                break;

            case EVENT_ID:
                table = TABLE_EVENTS;
                // The id from the URI is bound as an argument.
                selection = DatabaseUtils.concatenateWhere(selection, CalendarContract.Events._ID + " = ?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                        new String[] { uri.getLastPathSegment() });
                break;

            case REMINDERS:
                table = TABLE_REMINDERS;
                break;

            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case EVENTS:
                return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,
                        db.insert(TABLE_EVENTS, null, values));

            case REMINDERS:
                return ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI,
                        db.insert(TABLE_REMINDERS, null, values));

            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    /**
     * Gives null for every URI in this stub, unlike the platform calendar provider, which returns
     * a MIME type for its event and reminder URIs.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Changes no row and always returns 0 in this stub, unlike the platform calendar provider,
     * which updates the matching rows and returns how many changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Deletes nothing and always returns 0 in this stub, unlike the platform calendar provider,
     * which removes the matching rows and returns their count.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * In-memory database (no file name) holding a single calendar with _id 1.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_CALENDARS + " ("
                    + CalendarContract.Calendars._ID + " INTEGER PRIMARY KEY)");
            db.execSQL("CREATE TABLE " + TABLE_EVENTS + " ("
                    + CalendarContract.Events._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + CalendarContract.Events.CALENDAR_ID + " INTEGER, "
                    + CalendarContract.Events.TITLE + " TEXT, "
                    + CalendarContract.Events.DTSTART + " INTEGER, "
                    + CalendarContract.Events.DTEND + " INTEGER, "
                    + CalendarContract.Events.EVENT_TIMEZONE + " TEXT, "
                    + CalendarContract.Events.HAS_ALARM + " INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_REMINDERS + " ("
                    + CalendarContract.Reminders._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + CalendarContract.Reminders.EVENT_ID + " INTEGER, "
                    + CalendarContract.Reminders.MINUTES + " INTEGER, "
                    + CalendarContract.Reminders.METHOD + " INTEGER)");

            ContentValues calendar = new ContentValues();
            calendar.put(CalendarContract.Calendars._ID, 1);
            db.insert(TABLE_CALENDARS, null, calendar);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
