/*
 * Robolectric tests that pin the data rules the app depends on. They cover how JProduct turns a
 * storage amount and unit into a date, and how the database helper groups categories and finds
 * products. They also check how ImageHelper maps ids to images and how a product survives a
 * Parcel. The database tests fix the exact counts, ids and order of the stored data.
 */
package gov.weltevel.fsis.foodkeeper;

import android.os.Parcel;

import gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper;
import gov.weltevel.fsis.foodkeeper.datamodel.JCookingMethod;
import gov.weltevel.fsis.foodkeeper.datamodel.JCookingTip;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodCategory;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodSubCategory;
import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;
import gov.weltevel.fsis.foodkeeper.ui.utils.ImageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    /**
     * A new helper on each call, built over the Robolectric application; the cast assumes that
     * application is a FoodKeeperApplication.
     */
    private static FoodKeeperDatabaseHelper db() {
        return new FoodKeeperDatabaseHelper((FoodKeeperApplication) RuntimeEnvironment.getApplication());
    }

    /**
     * The expected date is now plus the shift, read just before the call, and 1000 ms of slack
     * covers the time between the two readings of now.
     */
    private static void assertShift(String amount, String unit, int field, int by) {
        Calendar expected = Calendar.getInstance();
        expected.add(field, by);
        long got = JProduct.getStorageTimeToCalendar(amount, unit).getTimeInMillis();
        assertEquals(amount + " " + unit, expected.getTimeInMillis(), got, 1000);
    }

    /**
     * fail throws an AssertionError, which is an Error and not an Exception, so it escapes the
     * catch; the class is then compared exactly, so a subclass of the expected type also fails.
     */
    private static void assertThrows(Class<? extends Exception> type, String amount, String unit) {
        try {
            JProduct.getStorageTimeToCalendar(amount, unit);
            fail(amount + " " + unit);
        } catch (Exception e) {
            assertEquals(type, e.getClass());
        }
    }

    @Test
    public void storageTimeAddsTheNamedUnitToNow() {
        // Units match regardless of case and plural, so Days, day and WEEKS all work; 2 WEEKS
        // moves the date by 2 × 7 = 14 days.
        assertShift("3", "Days", Calendar.DAY_OF_MONTH, 3);
        assertShift("1", "day", Calendar.DAY_OF_MONTH, 1);
        assertShift("1", "week", Calendar.DAY_OF_MONTH, 7);
        assertShift("2", "WEEKS", Calendar.DAY_OF_MONTH, 14);
        assertShift("30", "Minutes", Calendar.MINUTE, 30);
        assertShift("2", "hour", Calendar.HOUR_OF_DAY, 2);
        assertShift("4", "Months", Calendar.MONTH, 4);
        assertShift("1", "Year", Calendar.YEAR, 1);
        // An empty amount, a null unit or both null leave the date at now instead of throwing.
        assertShift("", "Days", Calendar.DAY_OF_MONTH, 0);
        assertShift("3", null, Calendar.DAY_OF_MONTH, 0);
        assertShift(null, null, Calendar.DAY_OF_MONTH, 0);

        // The unit is not trimmed, so "days " and an unknown word both throw
        // UnsupportedOperationException; the amount must be a whole number, so 1.5 gives
        // NumberFormatException.
        assertThrows(UnsupportedOperationException.class, "3", "days ");
        assertThrows(UnsupportedOperationException.class, "1", "fortnight");
        assertThrows(NumberFormatException.class, "1.5", "Days");
    }

    @Test
    public void categoriesAreGroupedFromTheirRows() {
        List<JFoodCategory> categories = db().getAllCategories();

        // Expects 14 categories, from Baby Food to Vegetarian Proteins; ids are not positions,
        // since index 7 holds id 10.
        assertEquals(14, categories.size());
        assertEquals("Baby Food", categories.get(0).getName());
        assertEquals("Vegetarian Proteins", categories.get(13).getName());
        List<String> withSubs = new ArrayList<>();
        for (JFoodCategory category : categories) {
            // A category with no subcategories has a null list, never an empty one, and only the
            // four listed categories have any.
            if (category.getSubCategories() != null) {
                assertFalse(category.getSubCategories().isEmpty());
                withSubs.add(category.getName() + " " + category.getId());
            }
        }
        assertEquals(Arrays.asList("Dairy Products & Eggs 5", "Meat 11", "Produce 15", "Seafood 17"), withSubs);
        assertEquals(10, categories.get(7).getId());
        assertEquals("Grains, Beans & Pasta", categories.get(7).getName());

        // Index 4 is Dairy Products & Eggs; its subcategories come back in name order with ids 5,
        // 6 and 7, each carrying the parent's name.
        List<JFoodSubCategory> dairy = categories.get(4).getSubCategories();
        assertEquals(3, dairy.size());
        String[] names = {"Cheese", "Dairy", "Eggs"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], dairy.get(i).getName());
            assertEquals(5 + i, dairy.get(i).getId());
            assertEquals("Dairy Products & Eggs", dairy.get(i).getCategoryName());
        }
    }

    @Test
    public void productsAreFoundByNameSubtitleAndSubcategory() {
        FoodKeeperDatabaseHelper db = db();

        // Name search ignores case and matches part of a name: APPLE finds Apples in category 15,
        // whose method list is empty and whose tip is null.
        List<JProduct> apples = db.getProductByName("APPLE");
        assertEquals(1, apples.size());
        assertEquals("Apples", apples.get(0).getName());
        assertEquals(15, apples.get(0).getCategoryId());
        assertEquals(Collections.emptyList(), apples.get(0).getCookingMethods());
        assertNull(apples.get(0).getCookingTip());

        // "tilapia" is not in the name Fish fillet, so this match comes from another field; the
        // product arrives with its tip and both cooking methods in order.
        List<JProduct> fish = db.getProductByName("tilapia");
        assertEquals(1, fish.size());
        JProduct fillet = fish.get(0);
        assertEquals("Fish fillet", fillet.getName());
        assertEquals("145", fillet.getCookingTip().getSafeMinTemperature());
        assertTrue(fillet.getCookingTip().getTips().startsWith("The fish is done"));
        assertEquals(2, fillet.getCookingMethods().size());
        assertEquals("Oven baking", fillet.getCookingMethods().get(0).getCookingMethod());
        assertEquals("per inch of thickness", fillet.getCookingMethods().get(1).getTimingPer());

        List<String> fresh = new ArrayList<>();
        // Category 12 yields exactly these three products, in name order, and each one reports
        // category 12.
        for (JProduct product : db.getProductByCategory(12)) {
            assertEquals(12, product.getCategoryId());
            fresh.add(product.getName());
        }
        assertEquals(Arrays.asList("Beef roast", "Ground beef", "Pork chops"), fresh);
    }

    @Test
    public void imageHelperGivesSubcategoriesTheirParentsImage() {
        List<JFoodCategory> categories = db().getAllCategories();
        ImageHelper helper = new ImageHelper(categories);

        // 7 is the Eggs subcategory, so it gets the dairy image of its parent, just as category 5
        // does.
        assertEquals(R.drawable.baby_food_category, helper.getDrawableId(1));
        assertEquals(R.drawable.dairy_products_eggs_category, helper.getDrawableId(5));
        assertEquals(R.drawable.dairy_products_eggs_category, helper.getDrawableId(7));
        assertEquals(R.drawable.meat_category, helper.getDrawableId(13));
        assertEquals(R.drawable.produce_category, helper.getDrawableId(16));
        assertEquals(R.drawable.seafood_category, helper.getDrawableId(18));
        assertEquals(R.drawable.shelf_stable_food_category, helper.getDrawableId(19));
        assertEquals(R.drawable.vegetarian_proteins_category, helper.getDrawableId(20));

        // The constructor must reject 13 categories, an empty list and null with a plain
        // RuntimeException; because the class is checked exactly, a NullPointerException for null
        // would fail.
        for (List<JFoodCategory> wrong : Arrays.asList(categories.subList(0, 13),
                new ArrayList<JFoodCategory>(), null)) {
            try {
                new ImageHelper(wrong);
                fail(String.valueOf(wrong));
            } catch (RuntimeException expected) {
                assertEquals(RuntimeException.class, expected.getClass());
            }
        }
    }

    /**
     * setDataPosition(0) rewinds the Parcel so reading starts at the first value written; recycle
     * in finally returns it to the pool even if reading throws.
     */
    private static JProduct roundTrip(JProduct product) {
        Parcel parcel = Parcel.obtain();
        try {
            product.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return JProduct.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void productSurvivesTheParcel() {
        JProduct bare = roundTrip(new JProduct());
        assertNull(bare.getCookingTip());
        assertNull(bare.getCookingMethods());

        JProduct empty = new JProduct();
        empty.setCookingMethods(new ArrayList<JCookingMethod>());
        // An empty list comes back empty and not null, so the parcel keeps null and empty apart.
        assertEquals(Collections.emptyList(), roundTrip(empty).getCookingMethods());

        // Fills text fields, a nested tip, one nested method and the drawable id, then checks that
        // each one reads back unchanged.
        JProduct full = new JProduct();
        full.setId(38);
        full.setName("Fish fillet");
        full.setFreezeMetric("Months");
        full.setDopFreezeTips("Wrap tightly.");
        JCookingTip tip = new JCookingTip();
        tip.setTips("Flakes easily.");
        full.setCookingTip(tip);
        JCookingMethod method = new JCookingMethod();
        method.setCookingMethod("Broiling");
        method.setTimingPer("per inch");
        full.setCookingMethods(Collections.singletonList(method));
        full.setCategoryDrawableId(R.drawable.seafood_category);

        JProduct back = roundTrip(full);
        assertEquals(38, back.getId());
        assertEquals("Fish fillet", back.getName());
        assertEquals("Months", back.getFreezeMetric());
        assertEquals("Wrap tightly.", back.getDopFreezeTips());
        assertEquals("Flakes easily.", back.getCookingTip().getTips());
        assertEquals(1, back.getCookingMethods().size());
        assertEquals("Broiling", back.getCookingMethods().get(0).getCookingMethod());
        assertEquals("per inch", back.getCookingMethods().get(0).getTimingPer());
        assertEquals(R.drawable.seafood_category, back.getCategoryDrawableId());
    }
}
