/*
 * Shows a swipeable series of coloured text cards built from the launching intent's extras, and
 * lets the user share, copy or send the text of the card on screen. onCreate reads the "text",
 * "array" and "action" extras and a string array of colours, then attaches the pager adapter. Each
 * page takes its colour from the colour array at its index and shows tappedText on page 0 or the
 * array entry otherwise. The five activity-level buttons are rewired each time a page is built,
 * and each handler writes the chosen text into the shared field ss before acting. Sends aimed at a
 * named package go through startApp; the general share uses a chooser.
 */
package com.calnetor;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class Fullshayari extends AppCompatActivity {

    ViewPager viewPagerl;
    ShayariPagerAdapter shayariPagerAdapter;
    ImageButton share, copy,insta,face,whats;
    TextView acti;
    TextView shayariText;
    LayoutInflater mLayoutInflater;
    /**
     * ss is shared by all button handlers and holds the text most recently picked by any of them.
     */
    String tappedText, s, ss;
    /**
     * col supplies one colour string per page index, so page n is tinted with col[n].
     */
    String[] data,col;
    String action;
    /**
     * Package name that the face button's send is limited to.
     */
    String facebookPackage="com.facebook.katana";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullshayari);


        viewPagerl = findViewById(R.id.viewpagerfullshayari);

        share = findViewById(R.id.sharesbtntext);
        acti = findViewById(R.id.acti);
        copy = findViewById(R.id.copybtntext);
        insta = findViewById(R.id.instatbntext);

        face = findViewById(R.id.facebtntext);

        whats=findViewById(R.id.whatsbtntext);

        Intent i = getIntent();
        col=getResources().getStringArray(R.array.col);
        // data must be non-null before the adapter is attached, because getCount reads its length.
        tappedText = i.getStringExtra("text");
        data = i.getStringArrayExtra("array");
        action = i.getStringExtra("action");
        // The "action" extra is shown unchanged as the label above the pager.
        acti.setText(action);
        // The adapter is set only after data, col and tappedText are assigned, because the pager
        // reads them while it attaches.
        shayariPagerAdapter = new ShayariPagerAdapter();
        viewPagerl.setAdapter(shayariPagerAdapter);


    }

    // startActivity throws ActivityNotFoundException when the named package is not installed
    private void startApp(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "App Not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    private class ShayariPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is the array length, and page 0 shows tappedText instead of data[0];
            // with three entries the pages are tappedText, data[1], data[2].
            return data.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the inflated root view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // The inflater is fetched again for every page and kept in the field.
            mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // attachToRoot is false because the page is added to the container explicitly before
            // it is returned.
            View itemView = mLayoutInflater.inflate(R.layout.singleshayr, container, false);
            CardView cd=itemView.findViewById(R.id.carddd);
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for a string it cannot parse.
            cd.setCardBackgroundColor(Color.parseColor(col[position]));

            // Because the pager also builds pages next to the visible one, this field ends up
            // pointing at the most recently built page's text view, which need not be the page on
            // screen.
            shayariText = itemView.findViewById(R.id.textshayari);
            // The first page shows the text passed in directly.
            if (position == 0) {
                shayariText.setText(tappedText);
            } else if (position > 0) {
                shayariText.setText(data[position]);
            }
            // These buttons belong to the activity, not the page. Each instantiated page replaces
            // their listeners, so they read the page on screen from the pager, not position.
            whats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same mapping as when building the page: index 0 gives tappedText, any later
                    // index gives data at that index.
                    if (viewPagerl.getCurrentItem() == 0) {
                        ss = tappedText;
                    } else if (viewPagerl.getCurrentItem() > 0) {
                        ss = data[viewPagerl.getCurrentItem()];
                    }

                    //Create the intent.

                    Intent whatsappIntent = new Intent();
                    //Set the action to send.

                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    //Transfer necessary data.

                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, ss);
                    //Set the type of data being passed.

                    whatsappIntent.setType("text/plain");
                    //Make sure you specify the package of WhatsApp.

                    whatsappIntent.setPackage("com.whatsapp");
                    //Start the activity.

                    startApp(whatsappIntent);
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPagerl.getCurrentItem() == 0) {
                        ss = tappedText;
                    } else if (viewPagerl.getCurrentItem() > 0) {
                        ss = data[viewPagerl.getCurrentItem()];
                    }


                    // No package is set, so the chooser offers every app that accepts plain text;
                    // this path calls startActivity directly rather than through startApp.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The subject extra carries the app name for receivers that use a subject
                    // line.
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, ss);

                    startActivity(Intent.createChooser(share, "Share Via"));

                }
            });
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPagerl.getCurrentItem() == 0) {
                        ss = tappedText;
                    } else if (viewPagerl.getCurrentItem() > 0) {
                        ss = data[viewPagerl.getCurrentItem()];
                    }

                    // The copied text replaces the current primary clip under the label "text".
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", ss);
                    clipboard.setPrimaryClip(clip);

                    // The toast appends the copied text directly after the message, with no
                    // separator.
                    Toast.makeText(Fullshayari.this, "Text Copied Sucessfully" + ss, Toast.LENGTH_SHORT).show();
                }
            });
            insta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPagerl.getCurrentItem() == 0) {
                        ss = tappedText;
                    } else if (viewPagerl.getCurrentItem() > 0) {
                        ss = data[viewPagerl.getCurrentItem()];
                    }

                    // Same send as the whats button, but limited to a different package; startApp
                    // shows a toast if that package cannot handle it.
                    Intent instagramIntent = new Intent();
                    //Set the action to send.

                    instagramIntent.setAction(Intent.ACTION_SEND);
                    //Transfer necessary data.

                    instagramIntent.putExtra(Intent.EXTRA_TEXT, ss);
                    //Set the type of data being passed.

                    instagramIntent.setType("text/plain");
                    //Make sure you specify the package of Instagram.

                    instagramIntent.setPackage("com.instagram.android");
                    //Start the activity.

                    startApp(instagramIntent);
                }
            });
            face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPagerl.getCurrentItem() == 0) {
                        ss = tappedText;
                    } else if (viewPagerl.getCurrentItem() > 0) {
                        ss = data[viewPagerl.getCurrentItem()];
                    }
                    // The target package comes from the facebookPackage field rather than a
                    // literal in the handler.
                    Intent facebookIntent = new Intent();
                    //Set the action to send.

                    facebookIntent.setAction(Intent.ACTION_SEND);
                    //Transfer necessary data.

                    facebookIntent.putExtra(Intent.EXTRA_TEXT, ss);
                    //Set the type of data being passed.

                    facebookIntent.setType("text/plain");
                    //Make sure you specify the package of Facebook.

                    facebookIntent.setPackage(facebookPackage);
                    //Start the activity.


                    startApp(facebookIntent);
                }
            });

            // The view must be in the container before it is returned, since isViewFromObject
            // matches the returned object against the pager's child views by identity.
            container.addView(itemView, 0);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast assumes the root of the page layout is a LinearLayout; this removes the
            // same view that instantiateItem added and returned.
            container.removeView((LinearLayout) object);
        }
    }

}
