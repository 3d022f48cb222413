/*
 * Assigns a category drawable to each food category id and subcategory id, pairing the i-th
 * category with the i-th of 14 drawables. The constructor builds the whole id-to-drawable map up
 * front, and getDrawableId only looks ids up.
 */
package gov.weltevel.fsis.foodkeeper.ui.utils;

import android.util.LongSparseArray;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodCategory;
import gov.weltevel.fsis.foodkeeper.datamodel.JFoodSubCategory;

import java.util.List;

public class ImageHelper {

    private LongSparseArray<Integer> mCategoryDrawableMap;

    public ImageHelper(List<JFoodCategory> categories) {

        // Order matters: entry i belongs to categories.get(i), so the categories list must come in
        // this same order.
        final int[] categoryDrawables = {
                R.drawable.baby_food_category,
                R.drawable.bakery_goods_category,
                R.drawable.beverages_category,
                R.drawable.condiments_sauces_category,
                R.drawable.dairy_products_eggs_category,
                R.drawable.deli_prepared_foods_category,
                R.drawable.frozen_food_category,
                R.drawable.grains_beans_pasta_category,
                R.drawable.meat_category,
                R.drawable.poultry_category,
                R.drawable.produce_category,
                R.drawable.seafood_category,
                R.drawable.shelf_stable_food_category,
                R.drawable.vegetarian_proteins_category
        };

        if (categories == null || categories.size() == 0) {
            throw new RuntimeException(getClass().getSimpleName() + " needs categories!");
        }

        // The list must hold exactly 14 categories, one for each drawable.
        if (categories.size() != categoryDrawables.length) {
            throw new RuntimeException("Mismatch in number of category images vs number of categories");
        }

        mCategoryDrawableMap = new LongSparseArray<>(categories.size());

        for (int i = 0; i < categories.size(); i++) {
            int drawableId = categoryDrawables[i];
            JFoodCategory category = categories.get(i);
            mCategoryDrawableMap.put(category.getId(), drawableId);
            List<JFoodSubCategory> subCategories = category.getSubCategories();
            if (subCategories != null) {
                for (JFoodSubCategory subCategory : subCategories) {
                    // Subcategories share their parent's drawable; if an id repeats, the later put
                    // overwrites the earlier one.
                    mCategoryDrawableMap.put(subCategory.getId(), drawableId);
                }
            }
        }
    }

    /**
     * An id that was never put gives null from the map, and unboxing that null to int throws
     * NullPointerException.
     */
    public int getDrawableId(long categoryId) {
        return mCategoryDrawableMap.get(categoryId);
    }
}
