package gov.weltevel.fsis.foodkeeper.datamodel;

import android.os.Parcelable;

/**
 * Base type for parcelable category objects. Concrete subclasses must also declare their own
 * static Parcelable CREATOR; this type declares none.
 */
public abstract class AbstractCategory implements Parcelable {

    public abstract long getId();

    public abstract String getName();

    public abstract int getCategoryDrawableId();

}
