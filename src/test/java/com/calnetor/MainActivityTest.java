/*
 * Drives the main screen through the host: first-launch registration of the device user, the
 * version check dialog, drawer navigation, the search word that opens the spin screen and the
 * storage permission round trip. Each test boots a fresh database, launches MainActivity with the
 * looper drained, and then reads results from the database, toasts, dialogs or the intents the
 * activity started.
 */
package com.calnetor;

import static com.calnetor.Host.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void boot() {
        Host.boot();
    }

    @Test
    public void startRegistersTheDeviceOnceAndShowsTheTabs() {
        MainActivity activity = Host.launch(MainActivity.class);
        // A fresh device gets a user record with these three starting values, and the toast
        // confirms the write.
        assertEquals("Registration Sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals("0", read("users", Host.DEVICE, "wallet").getValue(String.class));
        assertEquals("25", read("users", Host.DEVICE, "dailyspin").getValue(String.class));
        assertEquals("locked", read("users", Host.DEVICE, "lockunlock").getValue(String.class));
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals("STORY (KHANI)", tabs.getTabAt(0).getText());
        assertEquals("TEXT SHAYRI", tabs.getTabAt(1).getText());
        assertEquals(5, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());

        // Clearing toasts first lets the second launch prove that an existing record is not
        // registered again.
        ShadowToast.reset();
        Host.launch(MainActivity.class);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void anotherVersionAsksForTheUpdate() {
        // Writing a code the test expects to differ from the app's own makes launch show the
        // update dialog.
        Host.db("versioncode", "code").setValue("8");
        MainActivity activity = Host.launch(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The yes button opens the store listing and finishes; the no button below also finishes,
        // so neither answer lets the app continue.
        dialog.findViewById(R.id.exityes2).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.calnetor",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        activity = Host.launch(MainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.exitno2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCurrentVersionShowsNoDialog() {
        Host.launch(MainActivity.class);
        // With the seeded code the check passes and no dialog is ever created, so the shadow has
        // none to return.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerSwitchesTabsAndOpensLinks() {
        MainActivity activity = Host.launch(MainActivity.class);
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Both the text shayari item and the mix category item select page 1; resetting to page 0
        // between them proves the second call moves the pager itself.
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.textShayari));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.mixCategory));
        assertEquals(1, pager.getCurrentItem());
        // Each link item starts a VIEW intent, checked in the same order as the items array below.
        String[] urls = {"https://play.google.com/store/apps/details?id=com.calnetor",
                "https://play.google.com/store/apps/developer?id=", "https://policy.example/home"};
        int[] items = {R.id.rate, R.id.moreapps, R.id.privacy_polivy};
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(drawer.getMenu().findItem(items[i]));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(urls[i], opened.getDataString());
        }
    }

    @Test
    public void theSearchWordOpensTheSpinScreenAfterTheAd() {
        MainActivity activity = Host.launch(MainActivity.class);
        ((EditText) activity.findViewById(R.id.editlayoutsearcbar)).setText("spinwheel");
        activity.findViewById(R.id.searchnow).performClick();
        // Nothing starts at once; the spin screen opens only after the looper clock advances two
        // seconds.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(apna.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anyOtherSearchIsInvalid() {
        MainActivity activity = Host.launch(MainActivity.class);
        ((EditText) activity.findViewById(R.id.editlayoutsearcbar)).setText("spin");
        activity.findViewById(R.id.searchnow).performClick();
        assertEquals("Invalid Search", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storagePermissionIsAskedAndAnswered() {
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denying both permissions makes launch request them, with 1052 as the request code the
        // test expects.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        MainActivity activity = Host.launch(MainActivity.class);
        assertEquals(1052, shadowOf(activity).getLastRequestedPermission().requestCode);
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(1052, asked, new int[]{granted, granted});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Enjoy Results App for free"));
        assertFalse(activity.isFinishing());

        // One denied entry out of two is enough for the denial toast and for finishing the
        // activity.
        activity.onRequestPermissionsResult(1052, asked, new int[]{granted, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        assertTrue(activity.isFinishing());
    }
}
