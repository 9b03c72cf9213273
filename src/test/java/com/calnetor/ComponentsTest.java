/*
 * Checks two manifest components after a fresh host boot: that the messaging event resolves to the
 * app's own service, which creates with its notification builder already set, and that the file
 * provider maps only paths inside its configured roots.
 */
package com.calnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    Application app;

    @Before
    public void boot() {
        app = Host.boot();
    }

    @Test
    public void messagingServiceIsRegisteredAndStarts() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(event, 0);
        // Only the first match is compared, and an empty result fails with an index error rather
        // than an assertion.
        assertEquals(MyFirebaseMessagingService.class.getName(), found.get(0).serviceInfo.name);
        assertNotNull(Robolectric.buildService(MyFirebaseMessagingService.class).create().get().notificationBuilder);
    }

    @Test
    public void fileProviderHandsOutUrisForItsPathsOnly() {
        File image = new File(Environment.getExternalStorageDirectory(), "shayari/card.png");
        // A file under external storage becomes the provider authority, then the external_files
        // root name, then its path relative to that root.
        assertEquals("content://com.calnetor.provider/external_files/shayari/card.png",
                FileProvider.getUriForFile(app, "com.calnetor.provider", image).toString());
        // A path outside every root is refused with IllegalArgumentException instead of being
        // mapped.
        assertThrows(IllegalArgumentException.class,
                () -> FileProvider.getUriForFile(app, "com.calnetor.provider", new File("/proc/card.png")));
    }
}
