/*
 * Covers the story tab and its two screens: the list on the main screen, the full story view with
 * sharing, and the admin form that posts a new story. The tall h1000dp qualifier lets the list lay
 * out every card, so card can find one by title among the recycler's children. The list comes from
 * the seeded database with two stories, the newer under Story/2; storyIntent builds the three
 * extras the full view reads directly.
 */
package com.calnetor;

import static com.calnetor.Host.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StoryTest {
    MainActivity main;
    RecyclerView list;

    @Before
    public void boot() {
        Host.boot();
    }

    private void openStories() {
        main = Host.launch(MainActivity.class);
        list = main.findViewById(R.id.storyfragment);
    }

    /**
     * Searches only laid-out children, so a card that is not on screen fails with AssertionError.
     */
    private View card(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (title.equals(((TextView) card.findViewById(R.id.storytitlemain)).getText().toString())) return card;
        }
        throw new AssertionError("no card " + title);
    }

    private Intent storyIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), StoryTextfull.class)
                .putExtra("title", "T").putExtra("textstory", "Story text").putExtra("link", "https://example.com/1.jpg");
    }

    @Test
    public void listsTheStoriesNewestFirst() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile info is removed and Wi-Fi marked connected, so the connectivity check passes
        // through the Wi-Fi branch alone.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // Wi-Fi only
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        openStories();
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = card("चतुर कौआ"), oldest = card("पेड़ वाला बच्चा");
        // Newest first: the card stored under the higher key sits above the other.
        assertTrue(newest.getTop() < oldest.getTop());
        assertTrue(((TextView) newest.findViewById(R.id.storytext)).getText().toString().startsWith("एक प्यासा कौआ"));
    }

    @Test
    public void noNetworkToastsInsteadOfListing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types disconnected make the screen toast and skip the listing.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        openStories();
        assertTrue(ShadowToast.showedToast("No Internet Connection"));
        // No adapter is attached at all, not an empty one.
        assertEquals(null, list.getAdapter());
    }

    @Test
    public void deleteRemovesTheStory() {
        openStories();
        // The delete button removes the record under the card's key, and the live adapter shrinks
        // with it.
        card("चतुर कौआ").findViewById(R.id.delet).performClick();
        Host.idle();
        assertFalse(read("Story", "2").exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aCardOpensTheWholeStory() {
        openStories();
        card("पेड़ वाला बच्चा").performClick();
        // The card's intent carries title, text and image link as extras, which the full view
        // shows without reading the database.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryTextfull.class.getName(), opened.getComponent().getClassName());
        StoryTextfull story = Host.launch(StoryTextfull.class, opened);
        assertEquals("पेड़ वाला बच्चा", ((TextView) story.findViewById(R.id.titleful)).getText().toString());
        assertTrue(((TextView) story.findViewById(R.id.storyfull)).getText().toString().startsWith("एक छोटे गाँव"));
        // The link extra is the stored image address, passed on unchanged.
        assertEquals("https://example.com/stories/1.jpg", opened.getStringExtra("link"));
    }

    @Test
    public void shareSendsTheImageAndText() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "story.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A small 6 by 3 bitmap saved as PNG gives a local file link whose width proves the
            // image really loaded.
            Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StoryTextfull story = Host.launch(StoryTextfull.class, storyIntent().putExtra("link", Uri.fromFile(png).toString()));
        ImageView image = story.findViewById(R.id.imagefullstory);
        // Picasso decodes on a background thread, so the loop alternates real sleeps with looper
        // advances, giving up after about five seconds.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso batches its results 200 ms apart
        }
        assertEquals(6, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // a file: image, read with its EXIF
        // Share builds a chooser around an image send intent whose text is the story followed by
        // the store link, with the image attached as a Uri stream.
        story.findViewById(R.id.sharethispost).performClick();
        Intent chooser = shadowOf(story).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("Story text *Download this app for more* https://play.google.com/store/apps/details?id=com.calnetor",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
    }

    @Test
    public void shareWaitsForTheImageAndStorage() {
        StoryTextfull story = Host.launch(StoryTextfull.class, storyIntent());
        story.findViewById(R.id.sharethispost).performClick(); // no image loaded yet
        assertEquals(null, shadowOf(story).getNextStartedActivity());
        // Once write access is denied, the same tap asks for it with request code 1 even though
        // the image has still not loaded.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        story.findViewById(R.id.sharethispost).performClick();
        assertEquals(1, shadowOf(story).getLastRequestedPermission().requestCode);
    }

    @Test
    public void adminPostsTheNextStory() {
        StoryAdmin admin = Host.launch(StoryAdmin.class);
        ((EditText) admin.findViewById(R.id.storytitle)).setText("Naya");
        ((EditText) admin.findViewById(R.id.story)).setText("Kahani");
        ((EditText) admin.findViewById(R.id.stroryimagelink)).setText("https://example.com/3.jpg");
        // The form reads the counter at value/val, stores the story under the next number with
        // that number as dv, and advances the counter; the seed makes the next number 3.
        admin.findViewById(R.id.sendstory).performClick();
        Host.idle();
        assertEquals("Story Sent Sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals("3", read("value", "val").getValue(String.class));
        storymodelclass posted = read("Story", "3").getValue(storymodelclass.class);
        assertEquals("Naya", posted.getStorytitle());
        assertEquals("Kahani", posted.getStory());
        assertEquals("https://example.com/3.jpg", posted.getImage());
        assertEquals("3", posted.getDv());

        // With the counter removed, the first post gets 1.
        Host.db("value").removeValue(); // a fresh database: no counter yet
        admin = Host.launch(StoryAdmin.class);
        ((EditText) admin.findViewById(R.id.storytitle)).setText("Pehli");
        ((EditText) admin.findViewById(R.id.story)).setText("Kahani");
        ((EditText) admin.findViewById(R.id.stroryimagelink)).setText("https://example.com/1.jpg");
        admin.findViewById(R.id.sendstory).performClick();
        Host.idle();
        assertEquals("1", read("value", "val").getValue(String.class));
    }

    @Test
    public void adminMarksTheFirstEmptyField() {
        StoryAdmin admin = Host.launch(StoryAdmin.class);
        EditText title = admin.findViewById(R.id.storytitle), text = admin.findViewById(R.id.story),
                link = admin.findViewById(R.id.stroryimagelink);
        // Each tap flags only the first empty field and stops; the test expects the text field to
        // carry the title message too.
        admin.findViewById(R.id.sendstory).performClick();
        assertEquals("Enter Title", title.getError().toString());
        title.setText("Naya");
        admin.findViewById(R.id.sendstory).performClick();
        assertEquals("Enter Title", text.getError().toString());
        text.setText("Kahani");
        admin.findViewById(R.id.sendstory).performClick();
        assertEquals("Enter Link", link.getError().toString());
        Host.idle();
        // None of the refused taps wrote a story at the next key.
        assertFalse(read("Story", "3").exists());
    }
}
