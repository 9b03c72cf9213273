/*
 * Robolectric tests of the wallet screen vwalala, the payout screen Payoutactivity and the date
 * screen datadmin, run against the database tree that Host seeds and reads. Each wallet test
 * stores a user record with a coin balance and a payout count, launches vwalala, clicks a tier and
 * the request button, then checks the views, the latest toast and the records written back.
 * Together they fix the pricing: the first tier costs 500 coins for 5 rupees and the fourth costs
 * 15000 coins for 150 rupees.
 */
package com.calnetor;

import static com.calnetor.Host.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Payout records are keyed by this date, and the date screen shows it at start, so it must
     * equal the date the app starts with.
     */
    static final String TODAY = "15-12-2026";

    @Before
    public void boot() {
        Host.boot();
    }

    /**
     * Values are strings, as the app keeps them, and a null leaves that field out of the record.
     * Seeding comes before launch so that the screen starts with these numbers.
     */
    private static vwalala wallet(String coins, String payouts) {
        Map<String, String> user = new HashMap<>();
        user.put("wallet", coins);
        user.put("payoutno", payouts);
        Host.db("users", Host.DEVICE).setValue(user);
        return Host.launch(vwalala.class);
    }

    private static String text(vwalala activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills in the number, taps requestnow and returns the latest toast, which is an earlier one
     * if this click raised none.
     */
    private static String request(vwalala activity, String number) {
        ((EditText) activity.findViewById(R.id.editextnum)).setText(number);
        activity.findViewById(R.id.requestnow).performClick();
        Host.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsCoinsTiersAndTheFormForAnAffordableTier() {
        vwalala activity = wallet("1200", "3");
        assertEquals("1200", text(activity, R.id.abpoints));
        assertEquals("3", text(activity, R.id.totalpayouts));
        assertEquals("5\u20B9", text(activity, R.id.panchamt));
        assertEquals("150\u20B9", text(activity, R.id.dhedrsamt));
        assertEquals("500", text(activity, R.id.pachscoin));
        assertEquals("15000", text(activity, R.id.dhedsoorsconi));
        // 1200 coins cover the 10-rupee second tier, so clicking it opens the form visigetpay.
        activity.findViewById(R.id.secondpout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.visigetpay).getVisibility());
        assertEquals("10\u20B9", text(activity, R.id.amountkitna));
    }

    @Test
    public void aTierBeyondTheCoinsIsRefused() {
        vwalala activity = wallet("1200", "3");
        // The third tier needs 5000 coins, more than the 1200 held, so only a toast appears and
        // the form stays hidden.
        activity.findViewById(R.id.thirdpout).performClick();
        assertEquals("Minimum 5000 Coins Required", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.visigetpay).getVisibility());
        activity = wallet(null, "3"); // no wallet field
        // With no wallet field, the balance counts as too low even for the 500-coin first tier.
        activity.findViewById(R.id.firstpout).performClick();
        assertEquals("Minimum 500 Coins Required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayoutRequestIsRecordedAndCharged() {
        vwalala activity = wallet("1200", "3");
        activity.findViewById(R.id.firstpout).performClick();
        request(activity, "9876543210");
        // The record key 3 is the payout count before the request. Afterwards the count is 4, and
        // 1200 - 500 = 700 coins remain.
        assertEquals("9876543210", read("payouts", TODAY, Host.DEVICE, "3", "number").getValue(String.class));
        assertEquals("Pending", read("payouts", TODAY, Host.DEVICE, "3", "status").getValue(String.class));
        assertEquals("9876543210", read("Latestonlynum", TODAY, "2rsRef", Host.DEVICE).getValue(String.class));
        assertEquals("700", read("users", Host.DEVICE, "wallet").getValue(String.class));
        assertEquals("4", read("users", Host.DEVICE, "payoutno").getValue(String.class));
        // A count of 4 earns no bonus, so bonusnums stays empty.
        assertFalse(read("bonusnums").exists());
        // A granted request moves on to Payoutactivity with the tier amount in the amt extra.
        Intent paid = shadowOf(activity).getNextStartedActivity();
        assertEquals(Payoutactivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("5\u20B9", paid.getStringExtra("amt"));

        activity = Host.launch(vwalala.class); // a second request on the same day
        activity.findViewById(R.id.firstpout).performClick();
        request(activity, "9123456780");
        // The second request goes under key 4, leaves record 3 alone and takes another 500: 700 -
        // 500 = 200.
        assertEquals("9876543210", read("payouts", TODAY, Host.DEVICE, "3", "number").getValue(String.class));
        assertEquals("9123456780", read("payouts", TODAY, Host.DEVICE, "4", "number").getValue(String.class));
        assertEquals("200", read("users", Host.DEVICE, "wallet").getValue(String.class));
    }

    @Test
    public void everyTenthPayoutIsABonus() {
        vwalala activity = wallet("20000", "9");
        activity.findViewById(R.id.fourthpout).performClick();
        request(activity, "9876543210");
        // The count of 9 makes this the tenth payout. The fourth tier costs 15000, so 20000 -
        // 15000 = 5000, and the number is also kept under bonusnums.
        assertEquals("5000", read("users", Host.DEVICE, "wallet").getValue(String.class));
        assertEquals("10", read("users", Host.DEVICE, "payoutno").getValue(String.class));
        assertEquals("9876543210", read("bonusnums", TODAY, Host.DEVICE).getValue(String.class));
    }

    @Test
    public void emptyOrShortNumbersAreRefused() {
        vwalala activity = wallet("1200", "3");
        activity.findViewById(R.id.firstpout).performClick();
        // Whitespace alone counts as empty, and five digits fail the 10-digit minimum.
        assertEquals("Please Enter Your Mobile number", request(activity, " "));
        assertEquals("Invalid Mobile No, Please Enter Minimum 10 Digit Valid No", request(activity, "98765"));
        // Neither refusal writes a payout or charges coins.
        assertFalse(read("payouts").exists());
        assertEquals("1200", read("users", Host.DEVICE, "wallet").getValue(String.class));
    }

    @Test
    public void payoutScreenShowsItsAmount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Payoutactivity.class).putExtra("amt", "50\u20B9");
        Payoutactivity activity = Host.launch(Payoutactivity.class, intent);
        assertEquals("50\u20B9", ((TextView) activity.findViewById(R.id.payoutamount)).getText().toString());
    }

    @Test
    public void dateAdminShowsAndSavesTheDate() {
        ActivityController<datadmin> controller = Robolectric.buildActivity(datadmin.class).setup();
        Host.idle();
        datadmin activity = controller.get();
        EditText date = activity.findViewById(R.id.datewa);
        assertEquals(TODAY, date.getText().toString());
        date.setText("16-12-2026");
        activity.findViewById(R.id.btnchange).performClick();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertEquals("16-12-2026", read("todaydate", "date").getValue(String.class));
        // Once the screen is destroyed it stops following todaydate/date, so the later write
        // leaves the field at 16-12-2026.
        controller.destroy();
        Host.db("todaydate", "date").setValue("17-12-2026");
        Host.idle();
        assertEquals("16-12-2026", date.getText().toString());
    }
}
