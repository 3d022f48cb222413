/*
 * Drives SearchActivity under Robolectric. Each test opens the activity in open(), which fills the
 * shared controller, activity, list and prompt fields, and then types into the search field.
 * type() lets the background loads finish with settle() and makes the ListView build its child
 * rows so row() can read them. The tests check the result rows and what a click starts, the prompt
 * and no-result message with its link, queries delivered by ACTION_SEARCH, and results whose load
 * finishes before the categories load.
 */
package gov.weltevel.fsis.foodkeeper.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.intent.ProductDetailsIntent;
import gov.weltevel.fsis.foodkeeper.intent.SearchIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static gov.weltevel.fsis.foodkeeper.Settle.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search, as SearchActivity and its SearchFragment run it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;
    private ListView list;
    private TextView prompt;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume. settle() then lets the
        // first loads finish before any view is looked up.
        controller = Robolectric.buildActivity(SearchActivity.class,
                new SearchIntent(RuntimeEnvironment.getApplication())).setup();
        settle();
        activity = controller.get();
        list = (ListView) activity.findViewById(R.id.searchview_list);
        prompt = (TextView) activity.findViewById(R.id.search_prompt);
    }

    private TextView query() {
        return (TextView) activity.findViewById(R.id.search_src_text);
    }

    /**
     * Setting the text is what starts a search. settle() runs the load and what it posts back, and
     * populateItems() then gives the ListView child views, without which getChildAt in row() finds
     * nothing.
     */
    private void type(String text) {
        query().setText(text);
        settle();
        shadowOf(list).populateItems();
    }

    /**
     * position is the index of a child view, so it only works after populateItems() and only for
     * rows that exist.
     */
    private String row(int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * The prompt and the search image are checked together: both are VISIBLE or both are GONE,
     * never INVISIBLE.
     */
    private void assertPromptShown(boolean shown) {
        int visibility = shown ? View.VISIBLE : View.GONE;
        assertEquals(visibility, prompt.getVisibility());
        assertEquals(visibility, activity.findViewById(R.id.searchview_image).getVisibility());
    }

    @Test
    public void resultsListMatchesAndOpenTheirDetails() {
        type("ap");

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("APPLES", row(0, R.id.view_product_name));
        assertEquals("produce, fruits", row(0, R.id.view_product_category));
        assertEquals("EVAPORATED MILK, CANNED", row(1, R.id.view_product_name));
        assertEquals("shelf stable foods", row(1, R.id.view_product_category));
        assertEquals("FISH FILLET, LEAN, SUCH AS COD OR TILAPIA", row(2, R.id.view_product_name));
        assertEquals("seafood, fresh fish", row(2, R.id.view_product_category));
        assertPromptShown(false);

        // The row shows the full upper-case name, but the ProductDetailsIntent that the click
        // starts carries the product whose name is "Fish fillet".
        list.performItemClick(list.getChildAt(2), 2, list.getAdapter().getItemId(2));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Fish fillet", new ProductDetailsIntent(started).getProduct().getName());
    }

    @Test
    public void promptNoResultAndResultsFollowTheQuery() {
        assertPromptShown(true);
        assertEquals(activity.getString(R.string.search_prompt), prompt.getText().toString());

        type("ap");
        // Going back from "ap" to the single letter "a" clears the list and brings back the plain
        // prompt instead of a no-result message.
        type("a");
        assertEquals(0, list.getAdapter().getCount());
        assertPromptShown(true);
        assertEquals(activity.getString(R.string.search_prompt), prompt.getText().toString());

        type("zzq");
        String message = activity.getString(R.string.search_no_result, "zzq");
        // The string resource marks the link with braces, and the shown text has them removed.
        assertEquals(message.replace("{", "").replace("}", ""), prompt.getText().toString());
        assertPromptShown(true);
        Spanned shown = (Spanned) prompt.getText();
        ClickableSpan[] spans = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // The span starts where "{" was, because nothing before it was removed. It ends one
        // earlier than "}", because the removed "{" shifts it left. For example, "{" at 10 and "}"
        // at 20 give a span from 10 to 19.
        assertEquals(message.indexOf("{"), shown.getSpanStart(spans[0]));
        assertEquals(message.indexOf("}") - 1, shown.getSpanEnd(spans[0]));
        spans[0].onClick(prompt);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AskKarenActivity.class.getName(), started.getComponent().getClassName());

        type("ap");
        assertEquals(3, list.getAdapter().getCount());
        assertPromptShown(false);

        // A query that matches nothing shows the no-result message with that query put into it.
        type("apq");
        assertEquals(0, list.getAdapter().getCount());
        assertPromptShown(true);
        assertEquals(activity.getString(R.string.search_no_result, "apq").replace("{", "").replace("}", ""),
                prompt.getText().toString());
    }

    @Test
    public void searchIntentSetsTheQuery() {
        // newIntent delivers the search to the running activity, which copies the QUERY extra into
        // the search field and runs it.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "tilapia"));
        settle();
        shadowOf(list).populateItems();

        assertEquals("tilapia", query().getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("FISH FILLET, LEAN, SUCH AS COD OR TILAPIA", row(0, R.id.view_product_name));
        assertPromptShown(false);
    }

    @Test
    public void resultsThatComeBeforeTheCategoriesAreListed() {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is collected in loads instead of being run, so the test chooses the order
        // in which the loads finish.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        activity = Robolectric.buildActivity(SearchActivity.class,
                new SearchIntent(RuntimeEnvironment.getApplication())).setup().get();
        list = (ListView) activity.findViewById(R.id.searchview_list);
        query().setText("ap");
        // The newest load finishes first: the search before the categories.
        while (!loads.isEmpty()) {
            // Taking from the end runs the most recently queued load first.
            loads.remove(loads.size() - 1).run();
            settle();
        }
        shadowOf(list).populateItems();

        assertEquals(3, list.getAdapter().getCount());
        // The category text is still filled in, even though the categories load finished after the
        // search results.
        assertEquals("produce, fruits", row(0, R.id.view_product_category));
    }
}
