/*
 * Process-wide registry of activities. Callers push and pop them, and clearAllActivity finishes
 * every activity still listed and then empties the list. The single instance is created eagerly,
 * and getScreenManager always returns it.
 */
package cn.calnolor.peanut.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, so all of them can be closed at once.
 */
public class ActiivtyStack {
    private static final ActiivtyStack instance = new ActiivtyStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActiivtyStack getScreenManager() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        // Removing an activity that is not listed does nothing.
        activities.remove(activity);
    }

    public void clearAllActivity() {
        // Walks a copy, so a popActivity call made during the loop cannot change the list being
        // iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
