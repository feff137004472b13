/*
 * Resolves the launcher activity from the package manager and runs it through Robolectric's setup
 * with the launch intent. It then walks the window's view tree depth-first, adding one line per
 * visible TextView, and prints the whole text at the end.
 */
package com.syterio.DoorNarizCustomer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, as Android does from the launcher, against the server that the
 * settings clientapi.url and userpanel.url name, and prints what the first screen shows. Run by
 * the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named in the launch intent is loaded by name and must be an Activity, or
        // asSubclass throws.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        StringBuilder shown = new StringBuilder(app.getClass().getSimpleName() + " started " + screen.getSimpleName() + ":\n");
        print(activity.getWindow().getDecorView(), shown);
        System.out.println(shown);
    }

    private static void print(View view, StringBuilder shown) {
        // A view that isn't VISIBLE is skipped along with all its children, so hidden parts of the
        // screen don't print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            shown.append("  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
