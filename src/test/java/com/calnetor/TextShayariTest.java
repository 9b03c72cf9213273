/*
 * Follows the text shayari path from the category cards on the main screen to the list screen and
 * on to the paged full view with its share buttons. Each category card starts Textshayariacti with
 * its own string array and a title; the list shows that array shuffled on cards tinted from the
 * col array, and a tap opens Fullshayari with the tapped text and the category title. pager
 * launches the full view on a fixed four-item array, and sent unwraps a chooser when present and
 * reports the target package and text.
 */
package com.calnetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TextShayariTest {
    /**
     * Four short pages, so every position can be visited and recognised by its text.
     */
    static final String[] PAGES = {"a", "b", "c", "d"};

    @Before
    public void boot() {
        Host.boot();
    }

    @Test
    public void eachCategoryOpensItsArray() {
        MainActivity main = Host.launch(MainActivity.class);
        int[] cards = {R.id.lovetext, R.id.sadtext, R.id.bewaraho, R.id.dostiara, R.id.romanticc, R.id.twoline,
                R.id.goodnightar, R.id.goodmornign, R.id.lifeshayaritext, R.id.funnytextshayari, R.id.englishtext,
                R.id.motivationshayari, R.id.festivalshayur, R.id.newyear, R.id.birthday};
        int[] arrays = {R.array.lovetext, R.array.sadtext, R.array.bewaraar, R.array.dostiar, R.array.romantic,
                R.array.twolinear, R.array.goodinghatar, R.array.morningtext, R.array.lifear, R.array.funnytet,
                R.array.englishtext, R.array.motivationaltext, R.array.festivaltext, R.array.newyeararte, R.array.birthdaytextar};
        HashSet<String> titles = new HashSet<>();
        // cards and arrays are parallel: the card at index i must send the array at index i.
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(Textshayariacti.class.getName(), opened.getComponent().getClassName());
            assertArrayEquals(main.getResources().getStringArray(arrays[i]), opened.getStringArrayExtra("array"));
            titles.add(opened.getStringExtra("actionbartext"));
            // Exactly one start per click; a second queued intent would mean a double launch.
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        }
        // Fifteen distinct titles means no two categories share an action bar title.
        assertEquals(15, titles.size());
    }

    @Test
    public void listShowsTheArrayShuffledOnTintedCards() {
        String[] love = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.lovetext);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Textshayariacti.class)
                .putExtra("actionbartext", "Love Shaayri").putExtra("array", love.clone());
        Textshayariacti activity = Host.launch(Textshayariacti.class, intent);
        assertEquals("Love Shaayri", ((TextView) activity.findViewById(R.id.actiontextshayri)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycyelrviewtextshayari);
        // The tall screen lays out every item, so the child count equals the array length.
        assertEquals(love.length, list.getChildCount());
        String[] col = activity.getResources().getStringArray(R.array.col);
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < love.length; i++) {
            CardView card = (CardView) list.getChildAt(i);
            shown.add(((TextView) card.findViewById(R.id.textshayarilaytouts)).getText().toString());
            // Card i takes colour i of col whichever text landed on it, so col needs at least as
            // many entries as the list.
            assertEquals(Color.parseColor(col[i]), card.getCardBackgroundColor().getDefaultColor());
        }
        // Comparing as sets accepts any order while requiring every text to appear.
        assertEquals(new HashSet<>(Arrays.asList(love)), shown);

        TextView first = list.getChildAt(0).findViewById(R.id.textshayarilaytouts);
        first.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Fullshayari.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.getText().toString(), opened.getStringExtra("text"));
        assertEquals("Love Shaayri", opened.getStringExtra("action"));
    }

    /**
     * Opens on b, the second page, so the screen must start at the tapped text rather than page 0.
     */
    private Fullshayari pager(String tapped) {
        return Host.launch(Fullshayari.class, new Intent(RuntimeEnvironment.getApplication(), Fullshayari.class)
                .putExtra("text", tapped).putExtra("array", PAGES).putExtra("action", "Sad Shaayri"));
    }

    private String sent(Fullshayari activity, int button) {
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The general share button sends with no package, which reports as null; the other buttons
        // name their app's package.
        return intent.getPackage() + ":" + intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void pagerSendsTheTextOnScreen() {
        Fullshayari activity = pager("b");
        assertEquals("Sad Shaayri", ((TextView) activity.findViewById(R.id.acti)).getText().toString());
        assertEquals("null:b", sent(activity, R.id.sharesbtntext));
        assertEquals("com.whatsapp:b", sent(activity, R.id.whatsbtntext));
        assertEquals("com.instagram.android:b", sent(activity, R.id.instatbntext));
        assertEquals("com.facebook.katana:b", sent(activity, R.id.facebtntext));
        activity.findViewById(R.id.copybtntext).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("b", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied Sucessfullyb", ShadowToast.getTextOfLatestToast());
        // checkActivities makes a start with no resolving activity fail, which the screen turns
        // into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // none of the three apps installed
        for (int button : new int[]{R.id.whatsbtntext, R.id.instatbntext, R.id.facebtntext}) {
            activity.findViewById(button).performClick();
            assertEquals("App Not Installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void everyPageSendsItsOwnText() {
        Fullshayari activity = pager("b");
        ViewPager pages = activity.findViewById(R.id.viewpagerfullshayari);
        assertEquals("com.whatsapp:b", sent(activity, R.id.whatsbtntext));
        for (int page = 1; page < PAGES.length; page++) {
            // Moving without animation and draining settles the screen's current page before the
            // next tap reads it.
            pages.setCurrentItem(page, false);
            Host.idle();
            assertEquals("null:" + PAGES[page], sent(activity, R.id.sharesbtntext));
            assertEquals("com.whatsapp:" + PAGES[page], sent(activity, R.id.whatsbtntext));
        }
        // Copy also follows the last page shown, d.
        activity.findViewById(R.id.copybtntext).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("d", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
