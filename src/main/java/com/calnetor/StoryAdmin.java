/*
 * Provides an admin form that publishes a story to Firebase under `Story/<n>`, where n is one more
 * than the counter stored at `value/val`. A persistent listener keeps `val` in step with that
 * counter. The send click checks the three fields in order, writes the new counter, then writes
 * the story's four children. `onDestroy` detaches the counter listener.
 */
package com.calnetor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StoryAdmin extends AppCompatActivity {
    EditText story, storytitle, storyimagelink;
    Button sendstor;
    DatabaseReference databaseReference, counterReference;
    ValueEventListener counterListener;
    /**
     * `bvalu` holds the counter string as stored remotely, and `val` holds its parsed integer.
     */
    String bvalu,currentTime;
    int val;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_admin);
        story = findViewById(R.id.story);
        storyimagelink = findViewById(R.id.stroryimagelink);
        storytitle = findViewById(R.id.storytitle);
        sendstor = findViewById(R.id.sendstory);
        databaseReference = FirebaseDatabase.getInstance().getReference().child("Story");
        counterReference = FirebaseDatabase.getInstance().getReference().child("value");
        counterListener = counterReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                bvalu = snapshot.child("val").getValue(String.class);
                // A missing counter counts as 0, so the first story gets key 1. A counter that is
                // not numeric makes `parseInt` throw.
                val = bvalu == null ? 0 : Integer.parseInt(bvalu);
                Toast.makeText(StoryAdmin.this, "" + bvalu, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        sendstor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed from `val` at click time. For example, with `val` 4 the story goes
                // under key "5" and the counter is set to "5".
                int dv = val + 1;
                String title = storytitle.getText().toString();
                String storyText = story.getText().toString();
                String imageLink = storyimagelink.getText().toString();
                getDtime();
                // Checks run in order: the first empty field gets an error and nothing is written.
                if (TextUtils.isEmpty(title)) {
                    storytitle.setError("Enter Title");
                } else {
                    if (TextUtils.isEmpty(storyText)) {
                        story.setError("Enter Title");
                    } else {
                        if (TextUtils.isEmpty(imageLink)) {
                            storyimagelink.setError("Enter Link");
                        } else {
                            // The counter is written before the story. The listener then raises
                            // `val` to 5, so the next story gets key 6.
                            counterReference.child("val").setValue(String.valueOf(dv));
                            // The one-time read only delays the writes until the reference
                            // responds. The snapshot's contents are not used.
                            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    databaseReference.child(String.valueOf(dv)).child("story").setValue(storyText);
                                    databaseReference.child(String.valueOf(dv)).child("storytitle").setValue(title);
                                    databaseReference.child(String.valueOf(dv)).child("image").setValue(imageLink);
                                    // Stores the key inside the record so the list's delete action
                                    // can find the node to remove.
                                    databaseReference.child(String.valueOf(dv)).child("dv").setValue(String.valueOf(dv));
                                    Toast.makeText(StoryAdmin.this, "Story Sent Sucessfully", Toast.LENGTH_SHORT).show();
                                    // Only the text and title are cleared, so the image link stays
                                    // filled for the next story.
                                    story.setText("");
                                    storytitle.setText("");
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {
                                    Toast.makeText(StoryAdmin.this, "Story Not Sent", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        counterReference.removeEventListener(counterListener);
    }

    /**
     * Formats the current time as hours, minutes and seconds in the default locale and stores it
     * in `currentTime`.
     */
    private void getDtime() {
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        currentTime = dateFormat.format(date);
    }
}
