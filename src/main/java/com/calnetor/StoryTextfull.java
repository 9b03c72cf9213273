/*
 * Shows one story full screen. onCreate reads the title, story text and image URL from the
 * launching intent, fills two text views and loads the picture with Picasso. Tapping the share
 * card first checks storage write permission. With it, the image now in the view is saved to
 * MediaStore and sent through a chooser along with the story text and a store link. Without it,
 * the permission is requested instead.
 */
package com.calnetor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;

public class StoryTextfull extends AppCompatActivity {
    CardView sharethispost;
     TextView title;
    TextView storyl;
    ImageView imagefullstory;
    /**
     * Image URL from the "link" extra; it is only handed to Picasso.
     */
    String link;
    /**
     * storyText is kept as a field so the click listener can reuse it after onCreate returns.
     */
    String titleText,storyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_textfull);
        title=findViewById(R.id.titleful);
        imagefullstory=findViewById(R.id.imagefullstory);
        sharethispost=findViewById(R.id.sharethispost);
        storyl=findViewById(R.id.storyfull);

        Intent intent=getIntent();
        storyText=intent.getStringExtra("textstory");
        titleText=intent.getStringExtra("title");
        link=intent.getStringExtra("link");
        title.setText(titleText);
        storyl.setText(storyText);
        // Picasso loads asynchronously, so the share handler uses whatever drawable the view holds
        // at the moment of the tap, and does nothing while it holds none.
        Picasso.get().load(link).into(imagefullstory);
        sharethispost.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                // The permission guards the MediaStore insert below.
                int permissonCheck = ActivityCompat.checkSelfPermission(StoryTextfull.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissonCheck == PackageManager.PERMISSION_GRANTED) {
                    // The cast assumes the drawable Picasso set is a BitmapDrawable.
                    BitmapDrawable drawable = (BitmapDrawable) imagefullstory.getDrawable();
                    if (drawable == null) return;
                    Bitmap bitmap = drawable.getBitmap();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The store link ends in the running package name, so it follows whatever
                    // application id the build uses.
                    intent.putExtra(Intent.EXTRA_TEXT, storyText + " *Download this app for more* https://play.google.com/store/apps/details?id=" +getPackageName());
                    // insertImage writes the bitmap into the shared image collection with an empty
                    // title and returns the new item's content URI as a string, which the
                    // receiving app reads through EXTRA_STREAM.
                    String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", null);
                    Uri bitmapUri = Uri.parse(bitmapPath);
                    intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                    intent.setType("image/*");
                    StoryTextfull.this.startActivity(Intent.createChooser(intent, "Share image via..."));
                } else {
                    // Asks for the permission instead of sharing, so this tap shares nothing.
                    ActivityCompat.requestPermissions(StoryTextfull.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }



        });
    }
}
