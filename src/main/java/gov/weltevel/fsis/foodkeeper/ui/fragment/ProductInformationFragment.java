/*
 * Builds one page of a product detail pager from the product that the host activity supplies. The
 * title passed to newInstance picks the content: cooking rows (methods, temperatures, sizes,
 * times, safe temperature, rest time and tips) or storage timeline rows with their tips. Timeline
 * rows that have a min/max range get a button that opens the system calendar's insert screen.
 * Before that screen opens, an EventHolder records the newest calendar event id, and onResume
 * compares against it to add a reminder event when the id has grown. Scroll callbacks come from
 * the pager fragment at attach time or through the setter, and are handed to the scroll view in
 * onActivityCreated, after onCreateView has injected the views.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import gov.weltevel.fsis.foodkeeper.R;
import gov.weltevel.fsis.foodkeeper.datamodel.JCookingMethod;
import gov.weltevel.fsis.foodkeeper.datamodel.JCookingTip;
import gov.weltevel.fsis.foodkeeper.datamodel.JProduct;
import gov.weltevel.fsis.foodkeeper.ui.utils.CalendarUtils;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollView;
import gov.weltevel.fsis.foodkeeper.ui.view.ObservableFlingScrollViewCallbacks;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the pager's two interfaces: getTitle labels the tab, and the scroll-view pair lets
 * the pager supply callbacks and reach this page's scroll view.
 */
public class ProductInformationFragment extends Fragment implements ProductPagerFragment.FragmentTitle, ProductPagerFragment.ObservableScrollViewCallbacksProvider {

    /**
     * Arguments key for the tab title, which is also the value onViewCreated compares to decide
     * which content to build.
     */
    private static final String EXTRA_TITLE = "EXTRA_TITLE";

    /**
     * A cooking method whose lowercased name starts with this prefix lists its temperature before
     * its size; every other method lists size first.
     */
    private static final String METHOD_OVEN = "oven";

    /**
     * Keywords that getMetric looks for inside a lowercased unit text. They are tested in
     * declaration order and the first hit wins, so a unit containing both "day" and "hour"
     * resolves to the days plural.
     */
    private static final String METRIC_DAY = "day";
    private static final String METRIC_WEEK = "week";
    private static final String METRIC_MONTH = "month";
    private static final String METRIC_YEAR = "year";
    private static final String METRIC_MINUTE = "minute";
    private static final String METRIC_HOUR = "hour";
    private static final String METRIC_POUND = "pound";
    private static final String METRIC_OUNCE = "ounce";
    private static final String METRIC_INCH = "inch";

    /**
     * Calendar event title: product name, then the storage label. A product named "Milk" gives
     * "Milk from " followed by the label.
     */
    private static final String CALENDAR_FORMATTER = "%s from %s";

    /**
     * Timeline row description: the pluralized unit, a space, then the storage label.
     */
    private static final String STORAGE_DESCRIPTION_FORMATTER = "%s %s";

    // Marks a timeline entry that gets no "add to calendar" button
    private static final int NO_ADD_CALENDAR = -1;

    /**
     * Assigned by the generated injector during onCreateView, which is why these fields are
     * package-private. Every row, separator and tip block is added to mContainer.
     */
    LinearLayout mContainer;
    TextView mTimelinesIntro;
    ObservableFlingScrollView mObservableScrollView;

    /**
     * Set in onAttach from the pager fragment or through setObservableScrollViewCallbacks. Cleared
     * in onDetach.
     */
    private ObservableFlingScrollViewCallbacks mObservableScrollViewCallbacks;

    /**
     * Non-null only between a calendar launch in createCalendarEvent and the next onResume, which
     * reads it and then clears it.
     */
    private EventHolder mEventHolder;

    /**
     * Snapshot taken just before leaving for the calendar app: the newest event id at that moment,
     * the title used, and the end time to fall back on when the saved event's end cannot be read.
     */
    private class EventHolder {
        /**
         * Stays -1 until createCalendarEvent stores the snapshot. onResume treats any newer id as
         * a sign that an event was saved.
         */
        long lastCreatedEventId = -1;
        String title;
        long endTime;
    }

    /**
     * Puts the title in the arguments Bundle, so the fragment still has it when the framework
     * recreates the fragment from those arguments.
     */
    public static ProductInformationFragment newInstance(String title) {
        ProductInformationFragment productInformationFragment = new ProductInformationFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        productInformationFragment.setArguments(args);
        return productInformationFragment;
    }

    @Override
    public String getTitle() {
        // Relies on the arguments set by newInstance. A fragment created any other way has no
        // arguments here.
        return getArguments().getString(EXTRA_TITLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Looks up the pager only when the setter has not already supplied callbacks. It finds the
        // pager by id in the activity's fragment manager and keeps it only if it implements the
        // callback interface.
        if (mObservableScrollViewCallbacks == null) {
            Fragment parent = activity.getFragmentManager().findFragmentById(R.id.fragment_pager);
            if (parent != null && parent instanceof ObservableFlingScrollViewCallbacks) {
                mObservableScrollViewCallbacks = (ObservableFlingScrollViewCallbacks) parent;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the pager reference, so a re-attach performs the lookup again.
        mObservableScrollViewCallbacks = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container. ButterKnife then fills the three view
        // fields through the generated injector, so they are usable from onViewCreated on.
        View rootView = inflater.inflate(R.layout.fragment_information, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();

        // The host activity must provide the product. Any other host, or a null product, stops
        // here with an exception instead of failing later on a null.
        if (!(activity instanceof ProductProvider)) {
            throw new RuntimeException("This activity needs to satisfy the ProductProvider interface!");
        }

        final JProduct product = ((ProductProvider) activity).getProduct();
        if (product == null) {
            throw new RuntimeException("Sorry, JProduct can't be null here!");
        }

        final String title = getTitle();

        // Starts from an empty container so the rows below are the only content.
        mContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(activity);
        // One shared tip block for the whole page. It is not added here: the tip helpers add it
        // when its list receives its first entry, so it appears once, and only if some tip exists.
        LinearLayout tipLayout = (LinearLayout) inflater.inflate(R.layout.layout_details_tip_item, mContainer, false);

        // Titles are compared without regard to case. A title that matches neither the cooking
        // string nor the timelines string leaves the container empty and the intro hidden.
        if (title.equalsIgnoreCase(getString(R.string.cooking))) {
            List<JCookingMethod> methods = product.getCookingMethods();
            if (methods != null) {
                // Puts the "or" separator between methods but not before the first one, so three
                // methods get two separators.
                boolean first = true;
                for (JCookingMethod method : methods) {
                    if (!first) {
                        makeSeparator(mContainer, R.layout.view_separator_or);
                    } else {
                        first = false;
                    }
                    // Shows the method name as a row of its own. Rows with an empty value are
                    // dropped by makeCookingInformationView in any case.
                    if (!TextUtils.isEmpty(method.getCookingMethod())) {
                        makeCookingInformationView(method.getCookingMethod(), getString(R.string.cooking_method), inflater, mContainer);
                    }
                    // The two branches build the same temperature and size rows and differ only in
                    // their order. Oven methods show temperature first; all other methods,
                    // including ones with an empty name, show size first.
                    if (!TextUtils.isEmpty(method.getCookingMethod())
                            && method.getCookingMethod().toLowerCase(Locale.ENGLISH).startsWith(METHOD_OVEN)) {
                        if (!TextUtils.isEmpty(method.getCookingTemperature())) {
                            makeCookingInformationView(
                                    getString(R.string.degrees_fahrenheit, method.getCookingTemperature()),
                                    getString(R.string.cooking_temperature),
                                    inflater,
                                    mContainer
                            );
                        }
                        if (!TextUtils.isEmpty(method.getMeasureFrom()) && !TextUtils.isEmpty(method.getMeasureTo())) {
                            String measure;
                            // Shows one number when both ends match: from "2" to "4" gives the
                            // range string, while "3" and "3" give just "3".
                            if (!method.getMeasureFrom().equals(method.getMeasureTo())) {
                                measure = getString(R.string.value_range, method.getMeasureFrom(), method.getMeasureTo());
                            } else {
                                measure = method.getMeasureTo();
                            }
                            // The unit is pluralized by the upper bound, then lowercased and
                            // wrapped in the measure string. A size unit containing "pound" with
                            // measureTo "4" uses the pounds plural for 4.
                            String sizeMetric = getString(R.string.measure, getMetric(method.getMeasureTo(), method.getSizeMetric()).toLowerCase(Locale.ENGLISH));
                            makeCookingInformationView(measure, sizeMetric, inflater, mContainer);
                        }
                    } else {
                        if (!TextUtils.isEmpty(method.getMeasureFrom()) && !TextUtils.isEmpty(method.getMeasureTo())) {
                            String measure;
                            if (!method.getMeasureFrom().equals(method.getMeasureTo())) {
                                measure = getString(R.string.value_range, method.getMeasureFrom(), method.getMeasureTo());
                            } else {
                                measure = method.getMeasureTo();
                            }
                            String sizeMetric = getString(R.string.measure, getMetric(method.getMeasureTo(), method.getSizeMetric()).toLowerCase(Locale.ENGLISH));
                            makeCookingInformationView(measure, sizeMetric, inflater, mContainer);
                        }
                        if (!TextUtils.isEmpty(method.getCookingTemperature())) {
                            makeCookingInformationView(
                                    getString(R.string.degrees_fahrenheit, method.getCookingTemperature()),
                                    getString(R.string.cooking_temperature),
                                    inflater,
                                    mContainer
                            );
                        }
                    }
                    // A timing row needs both ends. The unit is pluralized by the upper bound, and
                    // a non-empty timingPer is joined to it through the per string.
                    if (!TextUtils.isEmpty(method.getTimingFrom()) && !TextUtils.isEmpty(method.getTimingTo())) {
                        String timingRange;
                        if (!method.getTimingFrom().equals(method.getTimingTo())) {
                            timingRange = getString(R.string.value_range, method.getTimingFrom(), method.getTimingTo());
                        } else {
                            timingRange = method.getTimingTo();
                        }
                        String metric;
                        if (TextUtils.isEmpty(method.getTimingPer())) {
                            metric = getMetric(method.getTimingTo(), method.getTimingMetric());
                        } else {
                            metric = getString(R.string.per, getMetric(method.getTimingTo(), method.getTimingMetric()), method.getTimingPer());
                        }
                        makeCookingInformationView(timingRange, metric, inflater, mContainer);
                    }
                }
            }
            // A plain separator closes the method list whenever the list has entries, before the
            // safe-temperature, rest-time and tip rows.
            if (methods != null && methods.size() > 0) makeSeparator(mContainer, R.layout.view_separator);
            JCookingTip tip = product.getCookingTip();
            if (tip != null) {
                if (!TextUtils.isEmpty(tip.getSafeMinTemperature())) {
                    makeCookingInformationView(
                            getString(R.string.degrees_fahrenheit, tip.getSafeMinTemperature()),
                            getString(R.string.safe_minimum_temperature),
                            inflater,
                            mContainer
                    );
                }
                // A rest time row needs both the value and its unit. The unit is pluralized by the
                // rest time itself and placed into the rest_time string as the row's description.
                if (!TextUtils.isEmpty(tip.getRestTime()) && !TextUtils.isEmpty(tip.getRestTimeMetric())) {
                    String description = getMetric(tip.getRestTime(), tip.getRestTimeMetric());
                    makeCookingInformationView(tip.getRestTime(), getString(R.string.rest_time, description), inflater, mContainer);
                }
                if (!TextUtils.isEmpty(tip.getTips())) {
                    // The cooking tip goes into the shared tip block without a bold label.
                    makeCookingTipView(tip.getTips(), tipLayout, inflater, mContainer);
                }

            }
        } else if (title.equalsIgnoreCase(getString(R.string.timelines))) {
            // The intro text is shown only on the timelines page.
            mTimelinesIntro.setVisibility(View.VISIBLE);
            // Each storage kind below follows one pattern. With both min and max present, the row
            // shows a single number or a range, its description is pluralized by max, and the
            // label's string id arms the calendar button. With only the unit text present, that
            // text is shown as the value and there is no button. With neither, no row is added.
            if (!TextUtils.isEmpty(product.getPantryMin()) && !TextUtils.isEmpty(product.getPantryMax())) {
                StringBuilder value = new StringBuilder();
                if (!product.getPantryMin().equals(product.getPantryMax())) {
                    value.append(
                            getString(R.string.value_range, product.getPantryMin(), product.getPantryMax()));
                } else {
                    value.append(product.getPantryMin());
                }
                // Example: min "3", max "5" and metric "Days" give the range string of 3 and 5 as
                // the value, and the days plural for 5 followed by the pantry label as the
                // description.
                String description = getMetric(product.getPantryMax(), product.getPantryMetric());
                makeTimelineInformationView(
                        value.toString(),
                        String.format(STORAGE_DESCRIPTION_FORMATTER, description, getString(R.string.pantry)),
                        inflater, mContainer, R.string.pantry);
            } else if (!TextUtils.isEmpty(product.getPantryMetric())) {
                // Without numbers, the unit field holds the whole text to show, so it becomes the
                // value. NO_ADD_CALENDAR leaves this row without a calendar button.
                makeTimelineInformationView(product.getPantryMetric(), getString(R.string.pantry), inflater, mContainer, NO_ADD_CALENDAR);
            }
            if (!TextUtils.isEmpty(product.getPantryAfterOpeningMin()) && !TextUtils.isEmpty(product.getPantryAfterOpeningMax())) {
                StringBuilder value = new StringBuilder();
                if (!product.getPantryAfterOpeningMin().equals(product.getPantryAfterOpeningMax())) {
                    value.append(
                            getString(R.string.value_range, product.getPantryAfterOpeningMin(), product.getPantryAfterOpeningMax()));
                } else {
                    value.append(product.getPantryAfterOpeningMin());
                }
                String description = getMetric(product.getPantryAfterOpeningMax(), product.getPantryAfterOpeningMetric());
                makeTimelineInformationView(
                        value.toString(),
                        String.format(STORAGE_DESCRIPTION_FORMATTER, description, getString(R.string.pantry_after_opening)),
                        inflater, mContainer, R.string.pantry_after_opening);
            } else if (!TextUtils.isEmpty(product.getPantryAfterOpeningMetric())) {
                makeTimelineInformationView(product.getPantryAfterOpeningMetric(), getString(R.string.pantry_after_opening), inflater, mContainer, NO_ADD_CALENDAR);
            }
            if (!TextUtils.isEmpty(product.getDopPantryMin()) && !TextUtils.isEmpty(product.getDopPantryMax())) {
                StringBuilder value = new StringBuilder();
                if (!product.getDopPantryMin().equals(product.getDopPantryMax())) {
                    value.append(
                            getString(R.string.value_range, product.getDopPantryMin(), product.getDopPantryMax()));
                } else {
                    value.append(product.getDopPantryMin());
                }
                String description = getMetric(product.getDopPantryMax(), product.getDopPantryMetric());
                makeTimelineInformationView(
                        value.toString(),
                        String.format(STORAGE_DESCRIPTION_FORMATTER, description, getString(R.string.pantry_from_dop)),
                        inflater, mContainer, R.string.pantry_from_dop);
            } else if (!TextUtils.isEmpty(product.getDopPantryMetric())) {
                makeTimelineInformationView(product.getDopPantryMetric(), getString(R.string.pantry_from_dop), inflater, mContainer, NO_ADD_CALENDAR);
            }
            if (!TextUtils.isEmpty(product.getRefrigerateMin()) && !TextUtils.isEmpty(product.getRefrigerateMax())) {
                StringBuilder value = new StringBuilder();
                if (!product.getRefrigerateMin().equals(product.getRefrigerateMax())) {
                    value.append(
                            getString(R.string.value_range, product.getRefrigerateMin(), product.getRefrigerateMax()));
                } else {
                    value.append(product.getRefrigerateMin());
                }
                String description = getMetric(product.getRefrigerateMax(), product.getRefrigerateMetric());
                makeTimelineInformationView(
                        value.toString(),
                        String.format(STORAGE_DESCRIPTION_FORMATTER, description, getString(R.string.refrigerate)),
                        inflater, mContainer, R.string.refrigerate);
            } else if (!TextUtils.isEmpty(product.getRefrigerateMetric())) {
                makeTimelineInformationView(product.getRefrigerateMetric(), getString(R.string.refrigerate), inflater, mContainer, NO_ADD_CALENDAR);
            }
            if (!TextUtils.isEmpty(product.getRefrigerateAfterOpeningMin()) && !TextUtils.isEmpty(product.getRefrigerateAfterOpeningMax())) {
                StringBuilder value = new StringBuilder();
                if (!product.getRefrigerateAfterOpeningMin().equals(product.getRefrigerateAfterOpeningMax())) {
                    value.append(
                            getString(R.string.value_range, product.getRefrigerateAfterOpeningMin(), product.getRefrigerateAfterOpeningMax()));
                } else {
                    value.append(product.getRefrigerateAfterOpeningMin());
                }
                String description = getMetric(product.getRefrigerateAfterOpeningMax(), product.getRefrigerateAfterOpeningMetric());
                makeTimelineInformationView(
                        value.toString(),
                        String.format(STORAGE_DESCRIPTION_FORMATTER, description, getString(R.string.refrigerate_after_opening)),
                        inflater, mContainer, R.string.refrigerate_after_opening);
            } else if (!TextUtils.isEmpty(product.getRefrigerateAfterOpeningMetric())) {
                makeTimelineInformationView(product.getRefrigerateAfterOpeningMetric(), getString(R.string.refrigerate_after_opening), inflater, mContainer, NO_ADD_CALENDAR);
            }
            if (!TextUtils.isEmpty(product.getRefrigerateAfterThawingMin()) && !TextUtils.isEmpty(product.getRefrigerateAfterThawingMax())) {
                StringBuilder value = new StringBuilder();
                if (!product.getRefrigerateAfterThawingMin().equals(product.getRefrigerateAfterThawingMax())) {
                    value.append(
                            getString(R.string.value_range, product.getRefrigerateAfterThawingMin(), product.getRefrigerateAfterThawingMax()));
                } else {
                    value.append(product.getRefrigerateAfterThawingMin());
                }
                String description = getMetric(product.getRefrigerateAfterThawingMax(), product.getRefrigerateAfterThawingMetric());
                makeTimelineInformationView(
                        value.toString(),
                        String.format(STORAGE_DESCRIPTION_FORMATTER, description, getString(R.string.refrigerate_after_thawing)),
                        inflater, mContainer, R.string.refrigerate_after_thawing);
            } else if (!TextUtils.isEmpty(product.getRefrigerateAfterThawingMetric())) {
                makeTimelineInformationView(product.getRefrigerateAfterThawingMetric(), getString(R.string.refrigerate_after_thawing), inflater, mContainer, NO_ADD_CALENDAR);
            }
            if (!TextUtils.isEmpty(product.getDopRefrigerateMin()) && !TextUtils.isEmpty(product.getDopRefrigerateMax())) {
                StringBuilder value = new StringBuilder();
                if (!product.getDopRefrigerateMin().equals(product.getDopRefrigerateMax())) {
                    value.append(
                            getString(R.string.value_range, product.getDopRefrigerateMin(), product.getDopRefrigerateMax()));
                } else {
                    value.append(product.getDopRefrigerateMin());
                }
                String description = getMetric(product.getDopRefrigerateMax(), product.getDopRefrigerateMetric());
                makeTimelineInformationView(
                        value.toString(),
                        String.format(STORAGE_DESCRIPTION_FORMATTER, description, getString(R.string.refrigerate_from_dop)),
                        inflater, mContainer, R.string.refrigerate_from_dop);
            } else if (!TextUtils.isEmpty(product.getDopRefrigerateMetric())) {
                makeTimelineInformationView(product.getDopRefrigerateMetric(), getString(R.string.refrigerate_from_dop), inflater, mContainer, NO_ADD_CALENDAR);
            }
            if (!TextUtils.isEmpty(product.getFreezeMin()) && !TextUtils.isEmpty(product.getFreezeMax())) {
                StringBuilder value = new StringBuilder();
                if (!product.getFreezeMin().equals(product.getFreezeMax())) {
                    value.append(
                            getString(R.string.value_range, product.getFreezeMin(), product.getFreezeMax()));
                } else {
                    value.append(product.getFreezeMin());
                }
                String description = getMetric(product.getFreezeMax(), product.getFreezeMetric());
                makeTimelineInformationView(
                        value.toString(),
                        String.format(STORAGE_DESCRIPTION_FORMATTER, description, getString(R.string.freeze)),
                        inflater, mContainer, R.string.freeze);
            } else if (!TextUtils.isEmpty(product.getFreezeMetric())) {
                makeTimelineInformationView(product.getFreezeMetric(), getString(R.string.freeze), inflater, mContainer, NO_ADD_CALENDAR);
            }
            if (!TextUtils.isEmpty(product.getDopFreezeMin()) && !TextUtils.isEmpty(product.getDopFreezeMax())) {
                StringBuilder value = new StringBuilder();
                if (!product.getDopFreezeMin().equals(product.getDopFreezeMax())) {
                    value.append(
                            getString(R.string.value_range, product.getDopFreezeMin(), product.getDopFreezeMax()));
                } else {
                    value.append(product.getDopFreezeMin());
                }
                String description = getMetric(product.getDopFreezeMax(), product.getDopFreezeMetric());
                makeTimelineInformationView(
                        value.toString(),
                        String.format(STORAGE_DESCRIPTION_FORMATTER, description, getString(R.string.freeze_from_dop)),
                        inflater, mContainer, R.string.freeze_from_dop);
            } else if (!TextUtils.isEmpty(product.getDopFreezeMetric())) {
                makeTimelineInformationView(product.getDopFreezeMetric(), getString(R.string.freeze_from_dop), inflater, mContainer, NO_ADD_CALENDAR);
            }

            // The tip count is taken before any tip is added and selects the singular or plural
            // section title. It counts the product's full tip list, which may differ from the tips
            // shown below.
            int totalTips = getNumberOfTips(product);
            final CharSequence tipSectionTitle = activity.getResources().getQuantityText(R.plurals.tip_section_title, totalTips);
            final TextView tipSection = (TextView) tipLayout.findViewById(R.id.tip_section_title);
            tipSection.setText(tipSectionTitle);

            // Each timeline tip joins the shared block, prefixed with its storage label in bold.
            if (!TextUtils.isEmpty(product.getPantryTips())) {
                makeTimelineTipView(getString(R.string.pantry_tip), product.getPantryTips(), tipLayout, inflater, mContainer);
            }
            if (!TextUtils.isEmpty(product.getDopPantryTips())) {
                makeTimelineTipView(getString(R.string.pantry_from_dop), product.getDopPantryTips(), tipLayout, inflater, mContainer);
            }
            if (!TextUtils.isEmpty(product.getRefrigerateTips())) {
                makeTimelineTipView(getString(R.string.refrigerator_tip), product.getRefrigerateTips(), tipLayout, inflater, mContainer);
            }
            if (!TextUtils.isEmpty(product.getDopRefrigerateTips())) {
                makeTimelineTipView(getString(R.string.refrigerate_from_dop), product.getDopRefrigerateTips(), tipLayout, inflater, mContainer);
            }
            if (!TextUtils.isEmpty(product.getFreezeTips())) {
                makeTimelineTipView(getString(R.string.freezer_tip), product.getFreezeTips(), tipLayout, inflater, mContainer);
            }
            if (!TextUtils.isEmpty(product.getDopFreezeTips())) {
                makeTimelineTipView(getString(R.string.freeze_from_dop), product.getDopFreezeTips(), tipLayout, inflater, mContainer);
            }
        }
    }

    /**
     * Counts the non-empty entries of getAllTips. TextUtils.isEmpty skips both null and empty
     * strings, and a null product gives 0.
     */
    private int getNumberOfTips(JProduct product) {
        if (product == null) return 0;
        String[] tips = product.getAllTips();
        int count = 0;
        for (String tip : tips) {
            if (!TextUtils.isEmpty(tip)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Adds one value/description row to mContainer, or nothing when the fragment is detached or
     * either text is empty. storageMethodRefId is the storage label's string id, which
     * setupCalendarData switches on when the button is clicked, or NO_ADD_CALENDAR.
     */
    private void makeTimelineInformationView(String value, String description, LayoutInflater inflater, ViewGroup container,
                                             final int storageMethodRefId) {

        final Activity activity = getActivity();

        if (activity == null) return;

        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(description)) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_details_item, container, false);
            TextView valueView = (TextView) layout.findViewById(R.id.view_value);
            TextView descView = (TextView) layout.findViewById(R.id.view_description);
            final Button calendarButton = (Button) layout.findViewById(R.id.view_add_to_calendar_button);
            valueView.setText(value);
            descView.setText(description);
            // The button is made visible only for a real label id. Otherwise it keeps whatever
            // visibility the layout gives it.
            if (storageMethodRefId != NO_ADD_CALENDAR) {
                calendarButton.setVisibility(View.VISIBLE);
                calendarButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activity captured at build time is used when the click happens.
                            setupCalendarData(storageMethodRefId, activity);
                        }
                    }
                );
            }
            // The container parameter serves only as the inflate parent. The row itself always
            // goes into mContainer.
            mContainer.addView(layout);
        }
    }

    /**
     * Adds one tip line reading "label: text" to the shared tip block, or nothing when detached or
     * when the text is empty.
     */
    private void makeTimelineTipView(String storageMethod, String description, View tipLayout, LayoutInflater inflater, ViewGroup container) {
        final Activity activity = getActivity();
        if (activity == null) return;
        if (!TextUtils.isEmpty(description)) {
            TextView descView = (TextView) inflater.inflate(R.layout.view_tip_description, container, false);
            LinearLayout tipListLayout = (LinearLayout) tipLayout.findViewById(R.id.view_tip_list_layout);
            SpannableStringBuilder sb = new SpannableStringBuilder(storageMethod + ": " + description);
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            // The bold span covers the label and its colon. A 6-letter label is bold from 0 to 7,
            // and the space and the tip text stay plain.
            sb.setSpan(bss, 0, storageMethod.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            descView.setText(sb);

            // The block joins mContainer only while its list is still empty, which is the first
            // tip. Later tips only join the list, so the block stays at the position where the
            // first tip placed it.
            if (tipListLayout.getChildCount() == 0) mContainer.addView(tipLayout);
            tipListLayout.addView(descView);
        }
    }

    /**
     * Builds the same row as the timeline version but never shows a calendar button. It is skipped
     * when detached or when either text is empty.
     */
    private void makeCookingInformationView(String value, String description, LayoutInflater inflater, ViewGroup container) {
        final Activity activity = getActivity();
        if (activity == null) return;
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(description)) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_details_item, container, false);
            TextView valueView = (TextView) layout.findViewById(R.id.view_value);
            TextView descView = (TextView) layout.findViewById(R.id.view_description);
            valueView.setText(value);
            descView.setText(description);
            mContainer.addView(layout);
        }
    }

    /**
     * Adds a tip line with no bold label, adding the shared block to mContainer on its first
     * entry.
     */
    private void makeCookingTipView(String description, View tipLayout, LayoutInflater inflater, ViewGroup container) {
        final Activity activity = getActivity();
        if (activity == null) return;
        if (!TextUtils.isEmpty(description)) {
            TextView descView = (TextView) inflater.inflate(R.layout.view_tip_description, container, false);
            LinearLayout tipListLayout = (LinearLayout) tipLayout.findViewById(R.id.view_tip_list_layout);
            descView.setText(description);

            if (tipListLayout.getChildCount() == 0) mContainer.addView(tipLayout);
            tipListLayout.addView(descView);
        }
    }

    /**
     * Inflates the given separator layout with the activity's inflater and adds it to the
     * container passed in. It does nothing when detached.
     */
    private void makeSeparator(ViewGroup container, int layoutToInflate) {
        final Activity activity = getActivity();
        if (activity == null) return;
        View view = LayoutInflater.from(activity).inflate(layoutToInflate, container, false);
        container.addView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the scroll view has already been injected. The callbacks are
        // attached only if both the callbacks and the scroll view exist.
        if (mObservableScrollViewCallbacks != null && mObservableScrollView != null) {
            mObservableScrollView.setScrollViewCallbacks(mObservableScrollViewCallbacks);
        }
    }

    @Override
    public void setObservableScrollViewCallbacks(ObservableFlingScrollViewCallbacks observableScrollViewCallbacks) {
        mObservableScrollViewCallbacks = observableScrollViewCallbacks;
    }

    @Override
    public ObservableFlingScrollView getObservableScrollView() {
        return mObservableScrollView;
    }

    /**
     * Turns a unit text into a plural resource chosen by the integer value, or returns the unit
     * unchanged. "3" with "Weeks" gives the weeks plural for 3. A value such as "1-2" or "" fails
     * to parse, so the raw unit comes back. A unit that matches no keyword also comes back as it
     * is. When the value parses, metric must be non-null.
     */
    private String getMetric(String value, String metric) {
        String resultingMetric;
        try {
            int number = Integer.parseInt(value);
            String lowerMetric = metric.toLowerCase(Locale.ENGLISH);
            int pluralResId = 0;
            // Keyword checks run in order and the first match wins. A pluralResId of 0 means
            // nothing matched.
            if (lowerMetric.contains(METRIC_DAY)) pluralResId = R.plurals.days;
            else if (lowerMetric.contains(METRIC_WEEK)) pluralResId = R.plurals.weeks;
            else if (lowerMetric.contains(METRIC_MONTH)) pluralResId = R.plurals.months;
            else if (lowerMetric.contains(METRIC_YEAR)) pluralResId = R.plurals.years;
            else if (lowerMetric.contains(METRIC_MINUTE)) pluralResId = R.plurals.minutes;
            else if (lowerMetric.contains(METRIC_HOUR)) pluralResId = R.plurals.hours;
            else if (lowerMetric.contains(METRIC_POUND)) pluralResId = R.plurals.pounds;
            else if (lowerMetric.contains(METRIC_OUNCE)) pluralResId = R.plurals.ounces;
            else if (lowerMetric.contains(METRIC_INCH)) pluralResId = R.plurals.inches;
            if (pluralResId != 0) {
                resultingMetric = getResources().getQuantityString(pluralResId, number);
            } else {
                resultingMetric = metric;
            }
        } catch (NumberFormatException e) {
            resultingMetric = metric;
        }
        return resultingMetric;
    }

    /**
     * Reads the product from the activity again at click time, then maps the label id back to that
     * storage kind's min, max and unit. Both bounds are turned into Calendars by
     * JProduct.getStorageTimeToCalendar and passed to createCalendarEvent. An id that matches no
     * case does nothing.
     */
    private void setupCalendarData(int storageMethodRefId, Activity activity) {
        final JProduct product = ((ProductProvider) activity).getProduct();
        switch (storageMethodRefId) {
            case R.string.pantry:
                createCalendarEvent(product.getName(),
                        getString(R.string.calendar_pantry),
                        JProduct.getStorageTimeToCalendar(product.getPantryMin(), product.getPantryMetric()),
                        JProduct.getStorageTimeToCalendar(product.getPantryMax(), product.getPantryMetric()));
                break;
            case R.string.pantry_after_opening:
                createCalendarEvent(product.getName(),
                        getString(R.string.calendar_pantry_after_opening),
                        JProduct.getStorageTimeToCalendar(product.getPantryAfterOpeningMin(), product.getPantryAfterOpeningMetric()),
                        JProduct.getStorageTimeToCalendar(product.getPantryAfterOpeningMax(), product.getPantryAfterOpeningMetric()));
                break;
            case R.string.pantry_from_dop:
                createCalendarEvent(product.getName(),
                        getString(R.string.calendar_pantry_after_dop),
                        JProduct.getStorageTimeToCalendar(product.getDopPantryMin(), product.getDopPantryMetric()),
                        JProduct.getStorageTimeToCalendar(product.getDopPantryMax(), product.getDopPantryMetric()));
                break;
            case R.string.refrigerate:
                createCalendarEvent(product.getName(),
                        getString(R.string.calendar_refrigerator),
                        JProduct.getStorageTimeToCalendar(product.getRefrigerateMin(), product.getRefrigerateMetric()),
                        JProduct.getStorageTimeToCalendar(product.getRefrigerateMax(), product.getRefrigerateMetric()));
                break;
            case R.string.refrigerate_after_opening:
                createCalendarEvent(product.getName(),
                        getString(R.string.calendar_refrigerator_after_opening),
                        JProduct.getStorageTimeToCalendar(product.getRefrigerateAfterOpeningMin(), product.getRefrigerateAfterOpeningMetric()),
                        JProduct.getStorageTimeToCalendar(product.getRefrigerateAfterOpeningMax(), product.getRefrigerateAfterOpeningMetric()));
                break;
            case R.string.refrigerate_after_thawing:
                createCalendarEvent(product.getName(),
                        getString(R.string.calendar_refrigerator_after_thawing),
                        JProduct.getStorageTimeToCalendar(product.getRefrigerateAfterThawingMin(), product.getRefrigerateAfterThawingMetric()),
                        JProduct.getStorageTimeToCalendar(product.getRefrigerateAfterThawingMax(), product.getRefrigerateAfterThawingMetric()));
                break;
            case R.string.refrigerate_from_dop:
                createCalendarEvent(product.getName(),
                        getString(R.string.calendar_refrigerator_after_dop),
                        JProduct.getStorageTimeToCalendar(product.getDopRefrigerateMin(), product.getDopRefrigerateMetric()),
                        JProduct.getStorageTimeToCalendar(product.getDopRefrigerateMax(), product.getDopRefrigerateMetric()));
                break;
            case R.string.freeze:
                createCalendarEvent(product.getName(),
                        getString(R.string.calendar_freezer),
                        JProduct.getStorageTimeToCalendar(product.getFreezeMin(), product.getFreezeMetric()),
                        JProduct.getStorageTimeToCalendar(product.getFreezeMax(), product.getFreezeMetric()));
                break;
            case R.string.freeze_from_dop:
                createCalendarEvent(product.getName(),
                        getString(R.string.calendar_freezer_after_dop),
                        JProduct.getStorageTimeToCalendar(product.getDopFreezeMin(), product.getDopFreezeMetric()),
                        JProduct.getStorageTimeToCalendar(product.getDopFreezeMax(), product.getDopFreezeMetric()));
                break;
        }
    }

    /**
     * Opens the calendar's insert screen with the title filled in and a span from calMin to one
     * hour past calMax. Before leaving, it records a snapshot so that onResume can detect a saved
     * event and add the reminder.
     */
    private void createCalendarEvent(String productName, String storageMethod, Calendar calMin, Calendar calMax) {

        final Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI);

        final String title = String.format(CALENDAR_FORMATTER, productName, storageMethod);

        intent.putExtra(CalendarContract.Events.TITLE, title);
        // Changes the caller's calMax in place. A max at 09:00 makes the event end at 10:00, and
        // that moved time is also stored as the fallback end time.
        calMax.add(Calendar.HOUR_OF_DAY, 1);

        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calMin.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calMax.getTimeInMillis());

        // The snapshot has to be taken before startActivity: onResume reads it after the user
        // comes back from the calendar.
        mEventHolder = new EventHolder();
        mEventHolder.lastCreatedEventId = CalendarUtils.getLastEventCreatedId(getActivity());
        mEventHolder.title = title;
        mEventHolder.endTime = calMax.getTimeInMillis();

        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();

        if (mEventHolder != null) {
            long lastCreatedId = CalendarUtils.getLastEventCreatedId(activity);

            // A newest id above the snapshot is taken to mean the user saved, and the saved event
            // is assumed to be the id right after the snapshot.
            if (mEventHolder.lastCreatedEventId < lastCreatedId) {
                // an event was probably saved.
                long endDate = CalendarUtils.getEndDateOfEvent(activity, mEventHolder.lastCreatedEventId +1 );
                // -1 means no end date was found for that id, so the end time computed in
                // createCalendarEvent is used instead.
                if (endDate == -1) endDate = mEventHolder.endTime;

                // 300000 ms is 5 minutes, so an end of 10:00 gives a reminder event running from
                // 09:55 to 10:00.
                long endDateWith5MinutesInAdvance = endDate - 300000; // -5 minutes

                CalendarUtils.addEventWithReminder(activity, mEventHolder.title, endDateWith5MinutesInAdvance, endDate);
            }
        }

        // Cleared in every case so that a later resume, such as returning from another screen,
        // does not add a second reminder.
        mEventHolder = null;
    }

    /**
     * Must be implemented by the host activity. onViewCreated and setupCalendarData both read the
     * product through it.
     */
    public interface ProductProvider {
        JProduct getProduct();
    }

}
