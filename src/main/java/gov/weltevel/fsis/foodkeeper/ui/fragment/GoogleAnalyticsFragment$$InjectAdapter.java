/*
 * Supplies GoogleAnalyticsFragment's Tracker field through the dependency container. attach must
 * run first to resolve the Tracker binding; injectMembers then copies its value into a fragment,
 * and get builds a fresh fragment and injects it. Instances are not singletons.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Generated Code
 */
public final class GoogleAnalyticsFragment$$InjectAdapter extends Binding<GoogleAnalyticsFragment> implements MembersInjector<GoogleAnalyticsFragment>, Provider<GoogleAnalyticsFragment> {
  private Binding<Tracker> mTracker;

  public GoogleAnalyticsFragment$$InjectAdapter() {
    // The first key identifies the type for provision, and the "members/" key identifies the
    // binding for member injection.
    super("gov.weltevel.fsis.foodkeeper.ui.fragment.GoogleAnalyticsFragment", "members/gov.weltevel.fsis.foodkeeper.ui.fragment.GoogleAnalyticsFragment", NOT_SINGLETON, GoogleAnalyticsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The binding is requested by the Tracker's class-name key, with this class as the requester,
    // so errors name it.
    mTracker = (Binding<Tracker>) linker.requestBinding("com.google.android.gms.analytics.Tracker", GoogleAnalyticsFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Tracker is listed only as a member-injection dependency, because the constructor takes no
    // arguments.
    injectMembersBindings.add(mTracker);
  }

  @Override
  public GoogleAnalyticsFragment get() {
    GoogleAnalyticsFragment result = new GoogleAnalyticsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GoogleAnalyticsFragment object) {
    // Overwrites the field on each call with the binding's current value.
    object.mTracker = mTracker.get();
  }
}
