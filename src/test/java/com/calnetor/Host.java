/*
 * Test fixture used before every test and by the start: boot prepares the emulated device, and the
 * other helpers reach the database and activities through the same main looper. Database listeners
 * deliver on the main thread, so read registers a one-shot listener, drains the looper and returns
 * whatever snapshot arrived; launch likewise drains after setup so the screen's first database
 * callbacks have landed. boot must run first in each test, because it resets the database instance
 * that db and read obtain.
 */
package com.calnetor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The host's part, for the start and the tests: what a device and the system give the app. */
final class Host {
    /**
     * Written as the secure Android id, so every test finds the device's user under users/DEVICE.
     */
    static final String DEVICE = "device-7a1c";

    private Host() {
    }

    /** A device id, storage access already granted, the manifest's providers, a database fresh from its seed. */
    static Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so screens that check storage proceed; a test that needs a refusal
        // denies it afterwards on the same application.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // FileProvider keeps its roots in a static cache that outlives this test's storage folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Robolectric.setupContentProvider(MyFileProvider.class);
        FirebaseDatabase.reset();
        return app;
    }

    static DatabaseReference db(String... path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        // Each argument is one child key, so db("users", DEVICE) addresses users/DEVICE and no
        // arguments give the root.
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
        idle();
        // Stays null if no event was delivered during the drain, for example when the read was
        // cancelled.
        return got[0];
    }

    /** Runs what the main thread has queued, the database's events among it. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }
}
