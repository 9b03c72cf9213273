package com.calnetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;


import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part, for the start and the tests: what a device and the system give the app. */
final class Host {
    static final String DEVICE = "device-7a1c";

    private Host() {
    }

    /** A device id, the manifest's providers, and a database fresh from its seed. */
    static Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(MyFileProvider.class);
        FirebaseDatabase.reset();
        return app;
    }

    static DatabaseReference db(String... path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        for (String key : path) ref = ref.child(key);
        return ref;
    }

    /** The value at a path, read as the app reads it. */
    static DataSnapshot read(String... path) {
        DataSnapshot[] got = new DataSnapshot[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return got[0];
    }
}
