/*
 * Opens each main screen under Robolectric, lets its loads settle, and checks what it shows and
 * which activity it starts next, read from the shadow's queue of started intents. open() builds,
 * sets up and settles an activity. animate() moves the main looper clock on one second for
 * animations and delayed posts. openCategoriesAfterIntro() marks the intro as seen in the default
 * shared preferences, so CategoriesActivity opens without starting IntroActivity. The tests cover
 * the first launch, the intro pager, the category list and its subcategories, products, general
 * information, About with analytics and the blur, and the two web screens.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;
import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.intent.ProductDetailsIntent;
import gov.weltevel.fsis.foodkeeper.intent.ProductsIntent;
import gov.weltevel.fsis.foodkeeper.ui.AboutActivity;
import gov.weltevel.fsis.foodkeeper.ui.AskKarenActivity;
import gov.weltevel.fsis.foodkeeper.ui.CategoriesActivity;
import gov.weltevel.fsis.foodkeeper.ui.GeneralInfoActivity;
import gov.weltevel.fsis.foodkeeper.ui.IntroActivity;
import gov.weltevel.fsis.foodkeeper.ui.PrivacyPolicyActivity;
import gov.weltevel.fsis.foodkeeper.ui.ProductDetailsActivity;
import gov.weltevel.fsis.foodkeeper.ui.ProductsActivity;
import gov.weltevel.fsis.foodkeeper.ui.SearchActivity;
import gov.weltevel.fsis.foodkeeper.ui.utils.BlurTransformation;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static gov.weltevel.fsis.foodkeeper.Settle.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens as the app opens them: start, intro, categories, products, general information,
 * About, the web screens and analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();

    /**
     * A null intent is passed for screens that need no extras.
     */
    private static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        return activity;
    }

    private static String startedClass(Activity activity) {
        // This takes the next intent off the queue, so each call sees a later start. It fails with
        // an exception if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private CategoriesActivity openCategoriesAfterIntro() {
        // The flag is written with apply() before the activity is built, so CategoriesActivity
        // reads it during setup.
        PreferenceManager.getDefaultSharedPreferences(mApplication).edit().putBoolean("PREF_INTRO_SEEN", true).apply();
        return open(CategoriesActivity.class, null);
    }

    @Test
    public void startOpensTheLauncherWithTheIntroOnTopOnTheFirstRun() {
        // The launch intent is resolved from the manifest and points at CategoriesActivity.
        Intent launch = mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName());
        assertTrue(mApplication instanceof FoodKeeperApplication);
        assertEquals(CategoriesActivity.class.getName(), launch.getComponent().getClassName());

        // With no intro flag set, opening the categories starts IntroActivity on top.
        assertEquals(IntroActivity.class.getName(), startedClass(open(CategoriesActivity.class, launch)));
    }

    @Test
    public void introShowsThreePagesAndItsStartButtonOpensTheCategoriesOnce() {
        IntroActivity intro = open(IntroActivity.class, null);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(intro.getString(R.string.intro_fragment_text_1), ((TextView) intro.findViewById(R.id.view_intro_text)).getText().toString());

        // The test jumps straight to the last page, with no smooth scroll. After the animation,
        // the background image scroll view has moved right.
        pager.setCurrentItem(2, false);
        animate();
        assertTrue(intro.findViewById(R.id.view_image_scrollview).getScrollX() > 0);

        // Turning the device rebuilds the intro with its own pages.
        IntroActivity turned = Robolectric.buildActivity(IntroActivity.class).setup().recreate().get();
        // After recreate(), the intro text matches the first page again.
        settle();
        assertEquals(intro.getString(R.string.intro_fragment_text_1), ((TextView) turned.findViewById(R.id.view_intro_text)).getText().toString());

        // The start button starts the categories and finishes the intro. Opening the categories
        // with that intent then starts nothing, so the intro is not shown a second time.
        intro.findViewById(R.id.intro_start_button).performClick();
        Intent categories = shadowOf(intro).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), categories.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertEquals(null, shadowOf(open(CategoriesActivity.class, categories)).getNextStartedActivity());
    }

    @Test
    public void categoriesListTheDatabaseAndOpenProducts() {
        CategoriesActivity activity = openCategoriesAfterIntro();
        ListView list = (ListView) activity.findViewById(R.id.view_list);
        // The database yields 14 top-level categories, with "Baby Food" first.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("Baby Food", ((TextView) list.getChildAt(0).findViewById(R.id.view_text)).getText().toString());

        // The background image changes every 3 s.
        View switcher = activity.findViewById(R.id.view_image_switcher);
        // The displayed child is read before 3 s pass on the looper clock and compared with the
        // one shown after.
        int shown = ((android.widget.ViewSwitcher) switcher).getDisplayedChild();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertTrue(shown != ((android.widget.ViewSwitcher) switcher).getDisplayedChild());

        // A category with subcategories expands them; a subcategory opens its products.
        View dairy = list.getChildAt(4);
        // Row 4 has subcategories. Clicking its title shows the subcategory container, and
        // clicking again hides it.
        CheckedTextView dairyTitle = (CheckedTextView) dairy.findViewById(R.id.view_text);
        dairyTitle.performClick();
        ViewGroup subcategories = (ViewGroup) dairy.findViewById(R.id.view_subcategory_container);
        assertEquals(View.VISIBLE, subcategories.getVisibility());
        assertEquals("Cheese", ((TextView) subcategories.getChildAt(0)).getText().toString());
        subcategories.getChildAt(0).performClick();
        // The products screen only starts after the animation runs, so the started intent is read
        // after animate().
        animate();
        assertEquals("Cheese", new ProductsIntent(shadowOf(activity).getNextStartedActivity()).getCategory().getName());

        // Collapsing it again hides them.
        dairyTitle.performClick();
        assertEquals(View.GONE, subcategories.getVisibility());

        // A category without subcategories opens its products from its row.
        activity = openCategoriesAfterIntro();
        // A new activity is used so the earlier expansion doesn't change the rows.
        list = (ListView) activity.findViewById(R.id.view_list);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        animate();
        ProductsIntent products = new ProductsIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals("Baby Food", products.getCategory().getName());
        // The category passed on carries its drawable id as well as its name.
        assertEquals(R.drawable.baby_food_category, products.getCategory().getCategoryDrawableId());

        activity.findViewById(R.id.view_search).performClick();
        assertEquals(SearchActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void productsListTheCategoryAndLeadToDetailsAndBack() {
        CategoriesActivity categories = openCategoriesAfterIntro();
        ListView categoryList = (ListView) categories.findViewById(R.id.view_list);
        // Row 4 is expanded, and its third subcategory ("Eggs") is clicked.
        categoryList.getChildAt(4).findViewById(R.id.view_text).performClick();
        ((ViewGroup) categoryList.getChildAt(4).findViewById(R.id.view_subcategory_container)).getChildAt(2).performClick();
        animate();

        // The intent the category screen started is passed straight to ProductsActivity.
        ProductsActivity activity = open(ProductsActivity.class, shadowOf(categories).getNextStartedActivity());
        TextView title = (TextView) activity.getSupportActionBar().getCustomView();
        assertEquals("Eggs", title.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.view_products_list);
        assertTrue(list.getAdapter().getCount() > 0);
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.view_product_text)).getText().toString();

        list.performItemClick(list.getChildAt(0), 0, 0);
        ProductDetailsIntent details = new ProductDetailsIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row text begins with the product name but may carry more text after it.
        assertTrue(first.startsWith(details.getProduct().getName()));
        assertEquals(R.drawable.dairy_products_eggs_category, details.getProduct().getCategoryDrawableId());

        title.performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), back.getComponent().getClassName());
        // The action bar title leads back to the categories with exactly CLEAR_TOP and SINGLE_TOP
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
    }

    @Test
    public void generalInformationPagesSlideTheirHeaderAndHideSearchWhileTouched() {
        GeneralInfoActivity activity = open(GeneralInfoActivity.class, null);
        GeneralInfoPagerFragment pager = (GeneralInfoPagerFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_general_info_pager);
        assertEquals(3, pager.mViewPager.getAdapter().getCount());
        String[] titles = activity.getResources().getStringArray(R.array.general_information_titles);
        // instantiateItem hands back the fragment for page 0 so its views can be read.
        GeneralInfoFragment page = (GeneralInfoFragment) ((android.support.v13.app.FragmentPagerAdapter) pager.mViewPager.getAdapter()).instantiateItem(pager.mViewPager, 0);
        assertEquals(titles[0], page.mGeneralInfoTitle.getText().toString());

        ObservableFlingScrollView scrollView = page.mScrollView;
        // A touch down hides the search button once the animation has run. Scrolling 40 pixels
        // moves the header up (negative translation), and the touch up brings the button back.
        scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        animate();
        assertFalse(pager.mSearchButton.isVisible());
        scrollView.scrollTo(0, 40);
        assertTrue(page.mHeaderImageContainer.getTranslationY() < 0);
        scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        animate();
        assertTrue(pager.mSearchButton.isVisible());
    }

    @Test
    public void aboutShowsVersionsAndLinksAndReportsItsScreen() {
        AboutActivity activity = open(AboutActivity.class, null);
        AboutFragment about = (AboutFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_about);
        // The version line combines "1.0" with the data_version string.
        assertEquals(activity.getString(R.string.about_us_version_info, "1.0", activity.getString(R.string.data_version)),
                about.mVersionInfo.getText().toString());
        // Analytics: the module's Tracker got the screen's name.
        assertEquals(activity.getString(R.string.ga_about_screen), about.mTracker.get("&cd"));

        // The background blur writes to a new bitmap, and one transformation serves more than one image.
        BlurTransformation blur = new BlurTransformation(activity);
        // The same BlurTransformation is used twice, and each pass must return a bitmap other than
        // its input.
        for (int i = 0; i < 2; i++) {
            // copy(..., false) makes an immutable bitmap, so the blur's output can't be the input
            // changed in place.
            Bitmap loaded = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
            assertNotSame(loaded, blur.transform(loaded));
        }

        // The privacy link opens PrivacyPolicyActivity directly.
        about.mPrivacyLink.performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), startedClass(activity));

        about.mContactLink.performClick();
        // settle() lets the dialog fragment transaction run before the fragment is looked up by
        // its "ContactUsDialog" tag.
        settle();
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("ContactUsDialog");
        TextView phone = (TextView) dialog.getDialog().findViewById(R.id.view_contact_phone_number);
        assertEquals(activity.getString(R.string.contact_phone_number_display), phone.getText().toString());
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.view_contact_email)).getText().toString()
                .contains(activity.getString(R.string.contact_email_address)));
    }

    @Test
    public void webScreensLoadTheirAddresses() throws Exception {
        AskKarenActivity askKaren = open(AskKarenActivity.class, null);
        WebView web = (WebView) askKaren.getFragmentManager().findFragmentById(R.id.fragment_ask_karen).getView();
        // Each web screen's fragment view is a WebView, and its last loaded URL is the address in
        // the matching string resource.
        assertEquals(askKaren.getString(R.string.ask_karen_url), shadowOf(web).getLastLoadedUrl());

        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class, null);
        web = (WebView) privacy.getFragmentManager().findFragmentById(R.id.fragment_privacy_policy).getView();
        assertEquals(privacy.getString(R.string.privacy_policy_url), shadowOf(web).getLastLoadedUrl());
        // The policy ships in the assets, so it shows offline.
        privacy.getAssets().open(privacy.getString(R.string.privacy_policy_url).replace("file:///android_asset/", "")).close();
    }
}
