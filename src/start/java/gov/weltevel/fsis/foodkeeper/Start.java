package gov.weltevel.fsis.foodkeeper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.calendar.CalendarStandInProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here, where Robolectric is its host (`mvn -q test-compile exec:exec`). It is no
 * test: JUnit's runner only opens Robolectric's Android. Like a launcher, it starts the manifest's
 * MAIN/LAUNCHER activity and follows the screen that activity opens at once (the intro on a first
 * run), lets loaders and image loads finish, and prints each visible text and control of the screen
 * with its id name, top to bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The device's calendar provider, which the add-to-calendar rows use.
        Robolectric.setupContentProvider(CalendarStandInProvider.class, "com.android.calendar");

        Context context = RuntimeEnvironment.getApplication();
        Activity activity = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = open(next);
        }
        print(activity);
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        Settle.settle();
        return activity;
    }

    private static void print(Activity activity) {
        List<View> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        Collections.sort(shown, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                int[] pa = new int[2];
                int[] pb = new int[2];
                a.getLocationOnScreen(pa);
                b.getLocationOnScreen(pb);
                return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
            }
        });
        System.out.println("== " + activity.getClass().getSimpleName());
        Resources resources = activity.getResources();
        for (View view : shown) {
            String id = "-";
            if (view.getId() != View.NO_ID) {
                try {
                    id = resources.getResourceEntryName(view.getId());
                } catch (Resources.NotFoundException e) {
                    id = "#" + view.getId();
                }
            }
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            System.out.println(String.format("%-30s %s%s", id, view.isClickable() ? "[" + view.getClass().getSimpleName() + "] " : "", text == null ? "" : text));
        }
    }

    /** Views with text, and controls, that show on the screen. */
    private static void collect(View view, List<View> shown) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), shown);
            }
        } else if (view.isClickable() || (view instanceof TextView && ((TextView) view).length() > 0)) {
            shown.add(view);
        }
    }
}
