/*
 * Boots the host, finds the launcher activity through the package manager instead of naming a
 * class, runs it through setup and drains the main looper, then prints what a user first sees: the
 * title with the activity's class name, each tab label, each drawer item, whether a dialog is
 * showing and the latest toast text. It asserts nothing, so it only reports; a null launch intent
 * or a layout without the tab bar or drawer ends it with an exception.
 */
package com.calnetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README: mvn test -Dtest=AppStart): launches the app in its host and prints its
 * main screen. Not a test: the default run doesn't pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = Host.boot();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Draining the looper lets posted work, such as database callbacks, run before any view or
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + activity.getTitle() + " (" + main.getSimpleName() + ")");
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("tab: " + tabs.getTabAt(i).getText());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) System.out.println("drawer: " + drawer.getItem(i).getTitle());
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? "shown" : "none"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
