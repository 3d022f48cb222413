/*
 * Injects the database helper and the image helper into an existing ProductSearchLoader through
 * Dagger's linker. attach resolves both bindings plus the AbstractLoader members binding, and
 * getDependencies declares all three. injectMembers copies in the two helpers and then delegates
 * to the supertype. The search string is not injected, because the constructor stores it.
 */
package gov.weltevel.fsis.foodkeeper.loader;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper;
import gov.weltevel.fsis.foodkeeper.ui.utils.ImageHelper;

import java.util.Set;

/**
 * A binding for {@link ProductSearchLoader}
 */
public final class
        ProductSearchLoader$$InjectAdapter extends Binding<ProductSearchLoader> implements MembersInjector<ProductSearchLoader> {
    private Binding<FoodKeeperDatabaseHelper> mDatabaseHelper;
    private Binding<ImageHelper> mImageHelper;
    private Binding<AbstractLoader> supertype;

    public ProductSearchLoader$$InjectAdapter() {
        // Only the members key is given, so this binding fills fields on a loader it did not
        // create; false marks it as not a singleton.
        super(null, "members/gov.weltevel.fsis.foodkeeper.loader.ProductSearchLoader", false, ProductSearchLoader.class);
    }

    @Override public void attach(Linker linker) {
        mDatabaseHelper = (Binding<FoodKeeperDatabaseHelper>) linker.requestBinding("gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper", ProductSearchLoader.class, getClass().getClassLoader());
        mImageHelper = (Binding<ImageHelper>) linker.requestBinding("gov.weltevel.fsis.foodkeeper.ui.utils.ImageHelper", ProductSearchLoader.class, getClass().getClassLoader());
        supertype = (Binding<AbstractLoader>) linker.requestBinding("members/gov.weltevel.fsis.foodkeeper.loader.AbstractLoader", ProductSearchLoader.class,
                getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mDatabaseHelper);
        injectMembersBindings.add(mImageHelper);
        injectMembersBindings.add(supertype);
    }

    /**
     * Both helpers are assigned before the supertype binding fills AbstractLoader's fields; all
     * three bindings come from attach and are null until it runs.
     */
    @Override public void injectMembers(ProductSearchLoader object) {
        object.mDatabaseHelper = mDatabaseHelper.get();
        object.mImageHelper = mImageHelper.get();
        supertype.injectMembers(object);
    }

}
