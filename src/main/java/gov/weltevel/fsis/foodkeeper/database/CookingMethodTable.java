package gov.weltevel.fsis.foodkeeper.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gov.weltevel.fsis.foodkeeper.datamodel.JCookingMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Convenience methods to interact with COOKING_METHODS table.
 *
 */
public final class CookingMethodTable {

    private CookingMethodTable()
    {
    }

    /**
     * Convenience method to pull the attributes of a JCookingMethod out of
     * a Cursor from the COOKING_METHODS table, and put them into a POJO
     * JCookingMethod.
     *
     * @param c the Cursor pointing to a COOKING_METHODS row
     *
     * @return a new JCookingMethod object containing the attributes from
     *  the COOKING_METHODS table
     */
    private static JCookingMethod fromCursor(Cursor c)
    {
        JCookingMethod cm = new JCookingMethod();
        // ID and Product_ID are read as text and parsed. A null or non-numeric value throws
        // NumberFormatException, which aborts the whole list.
        cm.setId(Long.parseLong(c.getString(c.getColumnIndex("ID"))));
        cm.setProductId(Long.parseLong(c.getString(c.getColumnIndex("Product_ID"))));
        // The remaining columns stay as raw text, including the measure and timing ranges. Nothing
        // here converts units or checks that from is not greater than to.
        cm.setCookingMethod(c.getString(c.getColumnIndex("Cooking_Method")));
        cm.setMeasureFrom(c.getString(c.getColumnIndex("Measure_from")));
        cm.setMeasureTo(c.getString(c.getColumnIndex("Measure_to")));
        cm.setSizeMetric(c.getString(c.getColumnIndex("Size_metric")));
        cm.setCookingTemperature(c.getString(c.getColumnIndex("Cooking_Temperature")));
        cm.setTimingFrom(c.getString(c.getColumnIndex("Timing_from")));
        cm.setTimingTo(c.getString(c.getColumnIndex("Timing_to")));
        cm.setTimingMetric(c.getString(c.getColumnIndex("Timing_metric")));
        cm.setTimingPer(c.getString(c.getColumnIndex("Timing_per")));

        return cm;
    }

    /**
     * @param database the SQLiteDatabase from which to read
     * @param productId the id of the JProduct that has these JCookingMethods
     *
     * @return all of the JCookingMethods associated with a JProduct with the
     * given productId
     */
    public static List<JCookingMethod> getCookingMethods(SQLiteDatabase database, long productId)
    {
        // The result is never null. When no rows match, the list is empty.
        List<JCookingMethod> cookingMethods = new ArrayList<>();

        //select from COOKING_METHODS table
        Cursor c = database.query(
            "COOKING_METHODS",
            null,
            "Product_ID = ? ",
            new String[] { String.valueOf(productId) },
            null,
            null,
            null);

        // A null cursor is treated as no matching rows, not as an error.
        if (c != null)
        {
            while (c.moveToNext())
            {
                JCookingMethod cookingMethod = fromCursor(c);
                cookingMethods.add(cookingMethod);
            }

            c.close();
        }

        return cookingMethods;
    }       
}
