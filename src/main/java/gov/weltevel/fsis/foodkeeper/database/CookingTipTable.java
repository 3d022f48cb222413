/*
 * Looks up the cooking tip row for one product in COOKING_TIPS and copies its columns into a
 * JCookingTip. getCookingTip runs the query and fromCursor maps the row it lands on.
 */
package gov.weltevel.fsis.foodkeeper.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gov.weltevel.fsis.foodkeeper.datamodel.JCookingTip;

public final class CookingTipTable {

    private CookingTipTable() {}

    /**
     * The cursor must already sit on a row; ID and Product_ID are read as text and parsed, so a
     * null or non-numeric value makes Long.parseLong throw NumberFormatException.
     */
    private static JCookingTip fromCursor(Cursor c) {
        JCookingTip tip = new JCookingTip();
        tip.setId(Long.parseLong(c.getString(c.getColumnIndex("ID"))));
        tip.setProductId(Long.parseLong(c.getString(c.getColumnIndex("Product_ID"))));
        tip.setTips(c.getString(c.getColumnIndex("Tips")));
        tip.setSafeMinTemperature(c.getString(c.getColumnIndex("Safe_Minimum_Temperature")));
        tip.setRestTime(c.getString(c.getColumnIndex("Rest_Time")));
        tip.setRestTimeMetric(c.getString(c.getColumnIndex("Rest_Time_metric")));
        return tip;
    }

    /**
     * @param database where to get the JCookingTip
     * @param productId the id of the JProduct to which the JCookingTip corresponds
     *
     * @return the JCookingTip with the given productId
     */
    public static JCookingTip getCookingTip(SQLiteDatabase database, long productId) {
        // Stays null when the cursor is null or no row matches, so callers get null rather than an
        // empty tip.
        JCookingTip cookingTip = null;
        Cursor c = database.query(
            "COOKING_TIPS",
            null,
            "Product_ID = ? ",
            new String[] { String.valueOf(productId) },
            null,
            null,
            null);

        if (c != null) {
            // Only the first matching row is used; any further rows for the same product are
            // ignored.
            if (c.moveToNext()) {
                cookingTip = fromCursor(c);
            }

            c.close();
        }

        return cookingTip;
    }
}
