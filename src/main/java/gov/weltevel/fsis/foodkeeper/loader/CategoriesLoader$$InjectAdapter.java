/*
 * Fills the injected fields of an already built CategoriesLoader through Dagger's linker. attach
 * resolves bindings for the database helper, the image helper and the AbstractLoader members
 * binding. getDependencies reports all three, and injectMembers copies their values into the
 * loader. attach has to run first, because until then all three binding fields are null.
 */
package gov.weltevel.fsis.foodkeeper.loader;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper;
import gov.weltevel.fsis.foodkeeper.ui.utils.ImageHelper;

import java.util.Set;

/**
 * A binding for {@link CategoriesLoader}
 */
public final class
        CategoriesLoader$$InjectAdapter extends Binding<CategoriesLoader> implements MembersInjector<CategoriesLoader> {
    private Binding<FoodKeeperDatabaseHelper> mDatabaseHelper;
    private Binding<ImageHelper> imageHelper;
    private Binding<AbstractLoader> supertype;

    public CategoriesLoader$$InjectAdapter() {
        // No provide key is given, only the members key, so this binding injects into an existing
        // CategoriesLoader rather than creating one; false marks it as not a singleton.
        super(null, "members/gov.weltevel.fsis.foodkeeper.loader.CategoriesLoader", false, CategoriesLoader.class);
    }

    @Override public void attach(Linker linker) {
        mDatabaseHelper = (Binding<FoodKeeperDatabaseHelper>) linker.requestBinding("gov.weltevel.fsis.foodkeeper.database.FoodKeeperDatabaseHelper", CategoriesLoader.class, getClass().getClassLoader());
        imageHelper = (Binding<ImageHelper>) linker.requestBinding("gov.weltevel.fsis.foodkeeper.ui.utils.ImageHelper", CategoriesLoader.class, getClass().getClassLoader());
        supertype = (Binding<AbstractLoader>) linker.requestBinding("members/gov.weltevel.fsis.foodkeeper.loader.AbstractLoader", CategoriesLoader.class,
                getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mDatabaseHelper);
        injectMembersBindings.add(imageHelper);
        injectMembersBindings.add(supertype);
    }

    /**
     * Sets this class's two fields, then hands the same object to the supertype binding, which
     * fills the fields AbstractLoader declares.
     */
    @Override public void injectMembers(CategoriesLoader object) {
        object.mDatabaseHelper = mDatabaseHelper.get();
        object.imageHelper = imageHelper.get();
        supertype.injectMembers(object);
    }

}
