/*
 * Injects the database helper into an existing ProductLoader through Dagger's linker. attach
 * resolves the helper binding and the AbstractLoader members binding, and getDependencies declares
 * both. injectMembers assigns the helper before delegating to the supertype. The category field is
 * left alone here, because the ProductLoader constructor sets it.
 */
package gov.weltevel.fsis.foodkeeper.loader;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper;

import java.util.Set;

/**
 * A binding for {@link ProductLoader}
 */
public final class
        ProductLoader$$InjectAdapter extends Binding<ProductLoader> implements MembersInjector<ProductLoader> {
    private Binding<FoodKeeperDatabaseHelper> mDatabaseHelper;
    private Binding<AbstractLoader> supertype;

    public ProductLoader$$InjectAdapter() {
        // A null provide key makes this a members-only binding that fills an object constructed
        // elsewhere.
        super(null, "members/gov.weltevel.fsis.foodkeeper.loader.ProductLoader", false, ProductLoader.class);
    }

    @Override public void attach(Linker linker) {
        mDatabaseHelper = (Binding<FoodKeeperDatabaseHelper>) linker.requestBinding("gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper", ProductLoader.class, getClass().getClassLoader());
        supertype = (Binding<AbstractLoader>) linker.requestBinding("members/gov.weltevel.fsis.foodkeeper.loader.AbstractLoader", ProductLoader.class,
                getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mDatabaseHelper);
        injectMembersBindings.add(supertype);
    }

    /**
     * The supertype delegation fills the fields AbstractLoader declares; if attach never ran,
     * mDatabaseHelper is null and this throws a NullPointerException.
     */
    @Override public void injectMembers(ProductLoader object) {
        object.mDatabaseHelper = mDatabaseHelper.get();
        supertype.injectMembers(object);
    }

}
