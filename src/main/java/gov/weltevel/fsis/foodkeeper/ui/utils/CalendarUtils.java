/*
 * Reads and writes the device calendar through the Calendar content provider: it finds a calendar
 * id, the newest event id, an event's URI and an event's end time, and it inserts a titled event
 * with an alert. addEventWithReminder chains these steps. It takes the first calendar row as the
 * target, inserts the event, then uses the id from the returned URI to attach the reminder. Every
 * method is static and queries the provider at call time.
 */
package gov.weltevel.fsis.foodkeeper.ui.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

public class CalendarUtils {

    private static final String[] MAX_ID_PROJECTION = new String[] { "MAX(_id) as max_id" };
    private static final String[] CALENDAR_PROJECTION = new String[] { CalendarContract.Calendars._ID };

    /**
     * Returns the _ID of the first row the provider returns, with no sort order given; if there
     * are no calendars it falls back to 1.
     */
    public static long getDefaultCalendarId(Context context) {

        ContentResolver cr = context.getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;

        Cursor cursor = cr.query(uri, CALENDAR_PROJECTION, null, null, null);
        long calID = 1;
        if (cursor.moveToFirst()) {
            calID = cursor.getLong(0);
        }
        cursor.close();
        return calID;
    }

    public static long getLastEventCreatedId(Context context) {
        Uri eventUri = CalendarContract.Events.CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        // The MAX aggregate collapses the result to one row holding the highest event _ID, which
        // is read back through its max_id alias.
        Cursor cursor = cr.query(eventUri, MAX_ID_PROJECTION, null, null, CalendarContract.Events._ID);
        cursor.moveToFirst();
        long max_val = cursor.getLong(cursor.getColumnIndex("max_id"));
        cursor.close();
        return max_val;
    }

    public static Uri getEventUriById(long id) {
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
    }

    public static void addEventWithReminder(Context context, String title, long startTime, long endTime) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, getDefaultCalendarId(context));

		            /* event insertion code */
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // HAS_ALARM marks the event as having reminders; the reminder row itself is inserted
        // below, once the event id is known.
        event.put(CalendarContract.Events.HAS_ALARM, 1);

        ContentResolver cr = context.getContentResolver();
        Uri eventUri = cr.insert(CalendarContract.Events.CONTENT_URI, event);
        // The insert returns the new event's URI, whose last path segment is its id, so
        // .../events/42 gives 42.
        long eventID = Long.parseLong(eventUri.getLastPathSegment());

        ContentValues reminder = new ContentValues();

        // Zero minutes makes the alert fire at the event's start time.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventID);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        cr.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    public static long getEndDateOfEvent(Context context, long id) {
        Uri eventUri = CalendarUtils.getEventUriById(id);
        Cursor cursorEvent = context.getContentResolver().query(
                eventUri,
                null, //The array of columns to return
                null, //The selection criteria
                null, //The selection arguments
                null); //sort order
        // -1 is returned when the cursor has no row for this id.
        long endDate = -1;
        if (cursorEvent.moveToFirst()) {
            int columnIndex = cursorEvent.getColumnIndex(CalendarContract.Events.DTEND);
            endDate = cursorEvent.getLong(columnIndex);
        }
        cursorEvent.close();
        return endDate;
    }
}
