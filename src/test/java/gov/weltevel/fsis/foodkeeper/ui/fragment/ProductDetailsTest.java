/*
 * Opens ProductDetailsActivity for a product that is either read from the app database (dbProduct)
 * or built in memory (product, refrigerated), then reads the pager header, the tab titles and each
 * page's rows as plain strings. rows() turns a page into "value | description" strings, which the
 * tests compare with strings built from the same resources. The calendar tests register
 * CalendarStandInProvider and tap the refrigerator row's add-to-calendar button, then check the
 * insert intent. They then write the event the calendar app would save through the content
 * resolver, return to the activity, and check the events and reminders tables for the extra event
 * it adds.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.calendar.CalendarStandInProvider;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.Settle;
import gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper;
import gov.weltevel.fsis.foodkeeper.datamodel.JCookingMethod;
import gov.weltevel.fsis.foodkeeper.datamodel.JCookingTip;
import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;
import gov.weltevel.fsis.foodkeeper.intent.ProductDetailsIntent;
import gov.weltevel.fsis.foodkeeper.ui.ProductDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Product details and add to calendar, through ProductDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    /**
     * The test application is cast to FoodKeeperApplication, and its resources feed s() and the
     * expected strings.
     */
    private final FoodKeeperApplication app = (FoodKeeperApplication) RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Before
    public void registerCalendar() {
        // Registered before each test so that queries and inserts on the CalendarContract URIs
        // reach this provider under the "com.android.calendar" authority.
        Robolectric.setupContentProvider(CalendarStandInProvider.class, "com.android.calendar");
    }

    @Test
    public void headerAndTabsFollowTheProduct() {
        // "Beef roast" comes from the database. The expected rows below show a refrigerated range
        // of 3 to 5 days and an "Oven roasting" method.
        ProductPagerFragment pager = pager(open(dbProduct("Beef roast")).get());
        assertEquals("Beef roast", pager.mProductNameTextView.getText().toString());
        assertEquals(View.VISIBLE, pager.mProductNameSubtitleTextView.getVisibility());
        assertEquals("(raw)", pager.mProductNameSubtitleTextView.getText().toString());
        // The entry animation has ended and revealed the tabs and pages.
        assertEquals(View.VISIBLE, pager.mTabStrip.getVisibility());
        assertEquals(Arrays.asList(s(R.string.timelines), s(R.string.cooking)), tabs(pager));
        // The range prints as the min and max values, and the unit plural is chosen by the max: 3
        // to 5 uses the quantity 5 of the days plural. A visible add-to-calendar button adds "
        // +cal".
        assertEquals(s(R.string.value_range, "3", "5") + " | "
                        + res.getQuantityString(R.plurals.days, 5) + " " + s(R.string.refrigerate) + " +cal",
                rows(page(pager, R.string.timelines)).get(0));
        assertEquals("Oven roasting | " + s(R.string.cooking_method), rows(page(pager, R.string.cooking)).get(0));

        pager = pager(open(dbProduct("Bagels")).get());
        assertEquals("Bagels", pager.mProductNameTextView.getText().toString());
        // A product with no subtitle hides the subtitle view with GONE.
        assertEquals(View.GONE, pager.mProductNameSubtitleTextView.getVisibility());
        // Bagels shows only the timelines tab, so the cooking tab is left out for this product.
        assertEquals(Arrays.asList(s(R.string.timelines)), tabs(pager));
    }

    @Test
    public void timelinesShowRangesUnitsCalendarButtonsAndTips() {
        JProduct p = product("Soup");
        p.setNameSubtitle("(homemade)");
        p.setPantryMin("1");
        p.setPantryMax("1");
        p.setPantryMetric("Week");
        p.setRefrigerateMin("1");
        p.setRefrigerateMax("2");
        p.setRefrigerateMetric("Weeks");
        p.setRefrigerateTips("Keep covered.");
        // A freeze metric with no min or max is shown as its text alone, with no calendar button.
        p.setFreezeMetric("Not recommended");
        p.setFreezeTips("Leave headspace.");
        p.setDopFreezeMetric("Use by date on package");
        ProductPagerFragment pager = pager(open(p).get());
        assertEquals("(homemade)", pager.mProductNameSubtitleTextView.getText().toString());
        ProductInformationFragment page = page(pager, R.string.timelines);
        assertEquals(View.VISIBLE, page.mTimelinesIntro.getVisibility());
        // The row order is pantry, refrigerate, freeze, dop freeze, then a single tip block. A
        // pantry min equal to its max prints one value ("1") with the singular plural, while 1 to
        // 2 prints a range with the plural for 2.
        assertEquals(Arrays.asList(
                "1 | " + res.getQuantityString(R.plurals.weeks, 1) + " " + s(R.string.pantry) + " +cal",
                s(R.string.value_range, "1", "2") + " | "
                        + res.getQuantityString(R.plurals.weeks, 2) + " " + s(R.string.refrigerate) + " +cal",
                "Not recommended | " + s(R.string.freeze),
                "Use by date on package | " + s(R.string.freeze_from_dop),
                "tips: " + s(R.string.refrigerator_tip) + ": Keep covered.; "
                        + s(R.string.freezer_tip) + ": Leave headspace.;"),
                rows(page));
        // Two tip texts make the block title use quantity 2.
        assertEquals(res.getQuantityText(R.plurals.tip_section_title, 2).toString(), tipTitle(page));

        // With only the refrigerator tip left, the title uses quantity 1.
        p.setFreezeTips(null);
        page = page(pager(open(p).get()), R.string.timelines);
        assertEquals(res.getQuantityText(R.plurals.tip_section_title, 1).toString(), tipTitle(page));

        // With no tips at all, the tip block is dropped, leaving the four timeline rows.
        p.setRefrigerateTips(null);
        List<String> rows = rows(page(pager(open(p).get()), R.string.timelines));
        assertEquals(4, rows.size());
        assertFalse(rows.toString(), rows.toString().contains("tips:"));
    }

    @Test
    public void cookingShowsMethodsInOrderAndTheCookingTip() {
        // The arguments are, in order: name, measure from and to, size metric, temperature, timing
        // from and to, timing metric, and timing per.
        JCookingMethod oven = method("Oven baking", "4", "6", "Pounds", "350", "20", "25", "Minutes", "per pound");
        JCookingMethod grill = method("Grilling", "1", "1", "Inch", "400", "10", "12", "Minutes", null);
        // A method with only a temperature yields just its temperature row, with no name row.
        JCookingMethod unnamed = method(null, null, null, null, "325", null, null, null, null);
        JCookingTip tip = new JCookingTip();
        tip.setSafeMinTemperature("145");
        tip.setRestTime("3");
        tip.setRestTimeMetric("Minutes");
        tip.setTips("Use a food thermometer.");
        JProduct p = product("Roast");
        p.setCookingMethods(Arrays.asList(oven, grill, unnamed));
        p.setCookingTip(tip);
        ProductPagerFragment pager = pager(open(p).get());
        assertEquals(Arrays.asList(s(R.string.cooking)), tabs(pager));
        String minutes = res.getQuantityString(R.plurals.minutes, 25);
        // Methods are listed in the order given, with an "or" separator between them. A plain
        // separator ("-") sets off the cooking tip rows: safe minimum temperature, rest time, then
        // the tip block. Timing uses the plural of its max (25 minutes) and wraps it with per when
        // timingPer is set. Measure uses the lower-cased plural of its max (6 pounds).
        assertEquals(Arrays.asList(
                "Oven baking | " + s(R.string.cooking_method),
                s(R.string.degrees_fahrenheit, "350") + " | " + s(R.string.cooking_temperature),
                s(R.string.value_range, "4", "6") + " | "
                        + s(R.string.measure, res.getQuantityString(R.plurals.pounds, 6).toLowerCase()),
                s(R.string.value_range, "20", "25") + " | " + s(R.string.per, minutes, "per pound"),
                s(R.string.or),
                "Grilling | " + s(R.string.cooking_method),
                "1 | " + s(R.string.measure, res.getQuantityString(R.plurals.inches, 1).toLowerCase()),
                s(R.string.degrees_fahrenheit, "400") + " | " + s(R.string.cooking_temperature),
                s(R.string.value_range, "10", "12") + " | " + res.getQuantityString(R.plurals.minutes, 12),
                s(R.string.or),
                s(R.string.degrees_fahrenheit, "325") + " | " + s(R.string.cooking_temperature),
                "-",
                s(R.string.degrees_fahrenheit, "145") + " | " + s(R.string.safe_minimum_temperature),
                "3 | " + s(R.string.rest_time, res.getQuantityString(R.plurals.minutes, 3)),
                "tips: Use a food thermometer.;"),
                rows(page(pager, R.string.cooking)));
    }

    @Test
    public void savedCalendarEventGetsAReminderEventOnReturn() {
        // For 1 to 2 weeks, the expected event begins 7 days from now and ends 14 days plus one
        // hour from now.
        ActivityController<ProductDetailsActivity> controller = open(refrigerated());
        String title = "Soup from " + s(R.string.calendar_refrigerator);
        Calendar min = Calendar.getInstance();
        min.add(Calendar.DAY_OF_MONTH, 7);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.DAY_OF_MONTH, 14);
        max.add(Calendar.HOUR_OF_DAY, 1);

        Intent insert = tapAddToCalendar(controller);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals(title, insert.getStringExtra(CalendarContract.Events.TITLE));
        // assertNear allows for the activity reading the clock at a slightly different moment than
        // this test.
        assertNear(min.getTimeInMillis(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertNear(max.getTimeInMillis(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

        // The calendar app saves the event, with an end the user moved by a day.
        long savedEnd = insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) + 86400000L;
        // The row mirrors what the calendar app would save: calendar 1, the same title and begin
        // time, and an end moved one day later.
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        event.put(CalendarContract.Events.DTEND, savedEnd);
        // The new row's id is taken from the last path segment of the returned URI, so the query
        // below can leave it out.
        long savedId = Long.parseLong(resolver().insert(CalendarContract.Events.CONTENT_URI, event).getLastPathSegment());
        // Returning to the activity is what makes it look for the saved event and add the reminder
        // event.
        comeBack(controller);

        // Any other event with the same title is the one the activity added.
        Cursor events = resolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {CalendarContract.Events._ID, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                        CalendarContract.Events.EVENT_TIMEZONE},
                CalendarContract.Events.TITLE + " = ? AND " + CalendarContract.Events._ID + " != ?",
                new String[] {title, String.valueOf(savedId)}, null);
        assertEquals(1, events.getCount());
        events.moveToFirst();
        long reminderEventId = events.getLong(0);
        // The added event runs from 5 minutes before the saved end up to that end. For example,
        // savedEnd 1,000,000,000 gives a start of 999,700,000.
        assertEquals(savedEnd - 5 * 60 * 1000, events.getLong(1));
        assertEquals(savedEnd, events.getLong(2));
        assertEquals(TimeZone.getDefault().getID(), events.getString(3));
        events.close();
        Cursor reminders = resolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[] {CalendarContract.Reminders.EVENT_ID}, null, null, null);
        // Exactly one reminder exists, and it belongs to the added event.
        assertEquals(1, reminders.getCount());
        reminders.moveToFirst();
        assertEquals(reminderEventId, reminders.getLong(0));
        reminders.close();
    }

    @Test
    public void returningWithoutSavedEventAddsNoEvent() {
        ActivityController<ProductDetailsActivity> controller = open(refrigerated());
        // Events are counted before and after, so rows already in the provider don't affect the
        // check.
        int before = count(CalendarContract.Events.CONTENT_URI);
        assertNotNull(tapAddToCalendar(controller));
        comeBack(controller);
        assertEquals(before, count(CalendarContract.Events.CONTENT_URI));
        assertEquals(0, count(CalendarContract.Reminders.CONTENT_URI));
    }

    /**
     * setup() resumes the activity. The one-second clock advance lets the entry animation finish
     * so the tabs show, and settle() then runs the background loads.
     */
    private ActivityController<ProductDetailsActivity> open(JProduct product) {
        ActivityController<ProductDetailsActivity> controller = Robolectric.buildActivity(
                ProductDetailsActivity.class, new ProductDetailsIntent(app, product, true)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Settle.settle();
        return controller;
    }

    private JProduct dbProduct(String name) {
        // The first product matching the name is used, and it gets a category drawable as the
        // in-memory products do.
        JProduct product = new FoodKeeperDatabaseHelper(app).getProductByName(name).get(0);
        product.setCategoryDrawableId(R.drawable.meat_category);
        return product;
    }

    private static JProduct product(String name) {
        JProduct product = new JProduct();
        product.setName(name);
        product.setCategoryDrawableId(R.drawable.meat_category);
        return product;
    }

    /**
     * Only refrigerate fields are set, so the first timelines row is the refrigerator row with its
     * calendar button, which tapAddToCalendar relies on.
     */
    private static JProduct refrigerated() {
        JProduct p = product("Soup");
        p.setRefrigerateMin("1");
        p.setRefrigerateMax("2");
        p.setRefrigerateMetric("Weeks");
        return p;
    }

    private static JCookingMethod method(String name, String measureFrom, String measureTo, String sizeMetric,
            String temperature, String timingFrom, String timingTo, String timingMetric, String timingPer) {
        JCookingMethod m = new JCookingMethod();
        m.setCookingMethod(name);
        m.setMeasureFrom(measureFrom);
        m.setMeasureTo(measureTo);
        m.setSizeMetric(sizeMetric);
        m.setCookingTemperature(temperature);
        m.setTimingFrom(timingFrom);
        m.setTimingTo(timingTo);
        m.setTimingMetric(timingMetric);
        m.setTimingPer(timingPer);
        return m;
    }

    private static ProductPagerFragment pager(ProductDetailsActivity activity) {
        return (ProductPagerFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_pager);
    }

    private static List<String> tabs(ProductPagerFragment pager) {
        // The tab strip's first child holds one TextView per tab, in tab order.
        ViewGroup strip = (ViewGroup) pager.mTabStrip.getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    private ProductInformationFragment page(ProductPagerFragment pager, int titleId) {
        // Pages are matched by their title string, and a missing page fails the test instead of
        // returning null.
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof ProductInformationFragment && s(titleId).equals(((ProductInformationFragment) f).getTitle())) {
                return (ProductInformationFragment) f;
            }
        }
        throw new AssertionError("no page " + s(titleId));
    }

    /**
     * The page's container as text: "value | description" per row (" +cal" when its add-to-calendar
     * button shows), the "or" separator, "-" for the plain separator, "tips: a; b;" for the tip block.
     */
    private static List<String> rows(ProductInformationFragment page) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < page.mContainer.getChildCount(); i++) {
            View child = page.mContainer.getChildAt(i);
            TextView value = child.findViewById(R.id.view_value);
            ViewGroup tips = child.findViewById(R.id.view_tip_list_layout);
            // A row with a value view is a value row. A row with a tip list is the tip block.
            // Anything else is the "or" TextView or, if it is not a TextView, a plain separator
            // shown as "-".
            if (value != null) {
                // Every value row is expected to contain the calendar button, whose visibility
                // alone decides " +cal".
                boolean calendar = child.findViewById(R.id.view_add_to_calendar_button).getVisibility() == View.VISIBLE;
                rows.add(value.getText() + " | " + ((TextView) child.findViewById(R.id.view_description)).getText()
                        + (calendar ? " +cal" : ""));
            } else if (tips != null) {
                StringBuilder text = new StringBuilder("tips:");
                for (int j = 0; j < tips.getChildCount(); j++) {
                    text.append(' ').append(((TextView) tips.getChildAt(j)).getText()).append(';');
                }
                rows.add(text.toString());
            } else {
                rows.add(child instanceof TextView ? ((TextView) child).getText().toString() : "-");
            }
        }
        return rows;
    }

    private static String tipTitle(ProductInformationFragment page) {
        // The first child that contains a tip section title is taken as the tip block.
        for (int i = 0; i < page.mContainer.getChildCount(); i++) {
            TextView title = page.mContainer.getChildAt(i).findViewById(R.id.tip_section_title);
            if (title != null) {
                return title.getText().toString();
            }
        }
        throw new AssertionError("no tip block");
    }

    /** Taps the refrigerator row's add-to-calendar button, as Android pauses and stops the screen. */
    private Intent tapAddToCalendar(ActivityController<ProductDetailsActivity> controller) {
        ProductInformationFragment page = page(pager(controller.get()), R.string.timelines);
        // Child 0 of the timelines container is the refrigerator row for products built by
        // refrigerated().
        View button = page.mContainer.getChildAt(0).findViewById(R.id.view_add_to_calendar_button);
        assertTrue(button.performClick());
        // Pausing and stopping after the click matches what happens when the calendar app comes to
        // the front. The started intent is read afterwards.
        controller.pause().stop();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private static void comeBack(ActivityController<ProductDetailsActivity> controller) {
        // restart() then resume() is the return from the calendar app, and settle() lets any work
        // started on return finish.
        controller.restart().resume();
        Settle.settle();
    }

    private ContentResolver resolver() {
        return app.getContentResolver();
    }

    private int count(android.net.Uri uri) {
        Cursor cursor = resolver().query(uri, null, null, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    private static void assertNear(long expected, long actual) {
        // The tolerance is 10,000 ms.
        if (Math.abs(expected - actual) > 10000) {
            fail("expected about " + expected + " but was " + actual);
        }
    }

    private String s(int id, Object... args) {
        // Without args this is a plain lookup. With args, the string is formatted with them.
        return args.length == 0 ? res.getString(id) : res.getString(id, args);
    }
}
