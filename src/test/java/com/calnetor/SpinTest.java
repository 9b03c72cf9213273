/*
 * Exercises the spin screen apna against user records written straight into the database. user
 * replaces the whole record under users/DEVICE and drains the looper so a running screen's
 * listeners see the change; spin taps the start button, drains and returns the latest toast. Tests
 * cover the prize payout, the guards that refuse a spin, the daily reset, the timing of the ad
 * task, and the side buttons.
 */
package com.calnetor;

import static com.calnetor.Host.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class SpinTest {
    /**
     * Written as attempted in records meant to count as today, so the screen keeps their spin
     * count; the earlier value in the reset test makes it start a new day.
     */
    static final String TODAY = "15-12-2026";

    @Before
    public void boot() {
        Host.boot();
    }

    private static void user(String wallet, String dailyspin, String attempted, String accstatus, String lockunlock) {
        Map<String, String> user = new HashMap<>();
        user.put("wallet", wallet);
        user.put("dailyspin", dailyspin);
        user.put("attempted", attempted);
        user.put("accstatus", accstatus);
        user.put("lockunlock", lockunlock);
        // Every record carries this reason, which the blocked case expects back as its toast.
        user.put("reason", "You are spamming app");
        Host.db("users", Host.DEVICE).setValue(user);
        Host.idle();
    }

    private static String text(apna activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String spin(apna activity) {
        activity.findViewById(R.id.starte).performClick();
        Host.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aSpinAddsThePrizeOfItsStopAngle() {
        user("40", "25", TODAY, "active", "locked");
        apna activity = Host.launch(apna.class);
        assertEquals("40", text(activity, R.id.result));
        assertEquals("25", text(activity, R.id.chance));
        // Replacing the screen's random source fixes the stop angle, so the prize is known before
        // the spin.
        activity.r = new Random() {
            @Override
            public int nextInt(int bound) {
                return 100; // stops at 820 degrees: 360 - 100 = 260, the "20" segment
            }
        };
        spin(activity);
        // The count drops by one as soon as the spin starts, before the wheel stops.
        assertEquals("24", read("users", Host.DEVICE, "dailyspin").getValue(String.class));
        // Eleven seconds of looper time lets the wheel finish and the prize dialog appear; the
        // wallet then holds 40 plus 20.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Dialog coins = ShadowDialog.getLatestDialog();
        assertTrue(coins.isShowing());
        assertEquals("20", ((TextView) coins.findViewById(R.id.scoredialog)).getText().toString());
        assertEquals("60", read("users", Host.DEVICE, "wallet").getValue(String.class));
        assertEquals("60", text(activity, R.id.result));
    }

    @Test
    public void noSpinLeftBlockedOrVpnStopsTheSpin() {
        user("40", "0", TODAY, "active", "locked");
        // Built by hand so the controller stays available to destroy the screen at the end.
        ActivityController<apna> controller = Robolectric.buildActivity(apna.class).setup();
        Host.idle();
        apna activity = controller.get();
        assertEquals("Your Daily Spin Limit is Over, Try after 12:00 AM", spin(activity));

        // Each guard is hit on the same open screen after rewriting the record, so it reacts to
        // live changes.
        user("40", "12", TODAY, "blocked", "locked");
        assertEquals("You are spamming app", spin(activity));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Marking the active network as a VPN trips this guard although the account is active and
        // has spins left.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);
        user("40", "12", TODAY, "active", "locked");
        assertEquals("Please Disconnect Virtual private network (VPN)", spin(activity));
        // None of the refused spins took a spin from the count.
        assertEquals("12", read("users", Host.DEVICE, "dailyspin").getValue(String.class));
        // After destroy the screen stops following the record, so the count written next never
        // reaches its chance text.
        controller.destroy();
        user("40", "9", TODAY, "active", "locked");
        assertEquals("12", text(activity, R.id.chance));
    }

    @Test
    public void aNewDayResetsTheSpinsAndLocksTheTask() {
        // An earlier attempted date with an unlocked task: launch restores the full 25 spins and
        // locks the task again.
        user("40", "3", "14-12-2026", "active", "Unlocked");
        Host.launch(apna.class);
        assertEquals("25", read("users", Host.DEVICE, "dailyspin").getValue(String.class));
        assertEquals("locked", read("users", Host.DEVICE, "lockunlock").getValue(String.class));
    }

    /** Taps the locked task at 18 spins left, clicks its ad and comes back after the given time away. */
    private ActivityController<apna> backFromTheAdAfter(int seconds) {
        user("40", "18", TODAY, "active", "locked");
        ActivityController<apna> controller = Robolectric.buildActivity(apna.class).setup();
        Host.idle();
        assertEquals("Install & Complete Task", spin(controller.get()));
        // Being blocked by the task takes no spin.
        assertEquals("18", read("users", Host.DEVICE, "dailyspin").getValue(String.class));
        // Clicking the ad before stopping is what makes the later restart judge the time spent
        // away.
        controller.get().onAdClicked(null);
        controller.pause().stop();
        shadowOf(controller.get().getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        controller.restart();
        Host.idle();
        return controller;
    }

    @Test
    public void theTaskCompletesAfterFortySecondsAway() {
        // 45 seconds is past the forty in the test name, so the task unlocks and the next spin is
        // allowed, 18 to 17.
        ActivityController<apna> controller = backFromTheAdAfter(45);
        assertEquals("Task Completed", ShadowToast.getTextOfLatestToast());
        assertEquals("Unlocked", read("users", Host.DEVICE, "lockunlock").getValue(String.class));
        spin(controller.get());
        assertEquals("17", read("users", Host.DEVICE, "dailyspin").getValue(String.class));
    }

    @Test
    public void theTaskFailsWhenComingBackEarly() {
        // Ten seconds away is too short, so the task stays locked.
        backFromTheAdAfter(10);
        assertEquals("Task Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("locked", read("users", Host.DEVICE, "lockunlock").getValue(String.class));
    }

    @Test
    public void spinTextTelegramBackAndWallet() {
        user("40", "5", TODAY, "active", "locked");
        apna activity = Host.launch(apna.class);
        assertEquals("Spin the wheel 25 times a day and collect coins", text(activity, R.id.spintext));
        View telegram = activity.findViewById(R.id.animation_view);
        // The channel animation shows while bon/ubon allows it; writing no below hides it.
        assertEquals(View.VISIBLE, telegram.getVisibility());
        telegram.performClick();
        assertEquals("https://t.me/examplechannel", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.wallet).performClick();
        // With spins still left the wallet button only toasts; at zero spins it opens the wallet
        // screen.
        assertEquals("Use All Spin First", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        user("40", "0", TODAY, "active", "locked");
        Host.db("bon", "ubon").setValue("no");
        activity = Host.launch(apna.class);
        assertEquals(View.GONE, activity.findViewById(R.id.animation_view).getVisibility());
        activity.findViewById(R.id.wallet).performClick();
        Intent wallet = shadowOf(activity).getNextStartedActivity();
        assertEquals(vwalala.class.getName(), wallet.getComponent().getClassName());
    }
}
