/*
 * Runs the app's main screen: it registers the device in Firebase under its Android ID, watches a
 * remote version code that can force a blocking update dialog, and watches a remote string that
 * gates the search button. Two fields tie the parts together. `value` is filled by a listener and
 * read by the search click, and `minterstitialad` is filled by `loadAd` and read by that same
 * click. When an ad was loaded, the `apna` screen opens from the ad's dismiss callback; otherwise
 * the click opens it directly. The three database listeners are stored in fields so that
 * `onDestroy` can detach each one from the same reference it was added to.
 */
package com.calnetor;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    TabAdaptor2 tabAdaptor;
    TabAdaptor2 tabAdaptor2;
    /**
     * Null until `loadAd` succeeds, and set back to null after the ad is dismissed, fails to show,
     * or fails to load, so a non-null value always means an ad is ready to show.
     */
    InterstitialAd minterstitialad;
    LinearLayout backtostack, saverlay;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    public static final String DATASABV = "Hindi";
    /**
     * Kept as fields because `removeEventListener` must be called on the same reference the
     * listener was added to.
     */
    DatabaseReference databaseReference, versiossn, valuereferece;
    ValueEventListener versionListener, valueListener, userListener;
    /**
     * `value` stays null until the first snapshot of the remote node that has data, and search
     * compares against it.
     */
    String openingfrag, mainid, versioncode, value;
    ProgressDialog progressbar;
    EditText edittext;
    Button search;
    /**
     * Any difference from the remote code, higher or lower, opens the update dialog. If the remote
     * node has no `code`, `versioncode` is null, `equals` returns false, and the dialog also
     * shows.
     */
    String vcode = "7";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressbar = new ProgressDialog(this);
        edittext = findViewById(R.id.editlayoutsearcbar);
        search = findViewById(R.id.searchnow);
        // Asks for the storage permissions first. A denial later closes the app through
        // `onRequestPermissionsResult`.
        checkrlebhai();
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Starts loading the ad early so it may already be cached by the time the user taps
        // search.
        loadAd();
        // The device's Android ID is the key of this user's record, so each device maps to one
        // `users` child.
        mainid = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        databaseReference = FirebaseDatabase.getInstance().getReference().child("users").child(mainid);
        versiossn = FirebaseDatabase.getInstance().getReference().child("versioncode");
        // Fires once with the current data and again on every change, so a code changed remotely
        // while the screen is open reopens the dialog.
        versionListener = versiossn.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                versioncode = snapshot.child("code").getValue(String.class);

                if (!vcode.equals(versioncode)) {
                    showUpdateDialog();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        valuereferece = FirebaseDatabase.getInstance().getReference().child("valu");
        // The `exists` check keeps the last known value when the node is missing instead of
        // overwriting it with null.
        valueListener = valuereferece.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    value = snapshot.child("value").getValue(String.class);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        // Writes a default record only when none exists. The write makes this listener fire again,
        // this time with data, so the record is not written twice.
        userListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("deviceid", mainid);
                    map.put("wallet", "0");
                    map.put("dailyspin", "25");
                    map.put("payoutno", "0");
                    map.put("dialogdoneornot", "no");
                    map.put("attempted", "");
                    map.put("accstatus", "active");
                    map.put("lockunlock", "locked");
                    map.put("reason", "You are spamming app");
                    databaseReference.setValue(map)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    Toast.makeText(MainActivity.this, "Registration Sucessfully", Toast.LENGTH_SHORT).show();
                                }
                            });

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If `value` has not arrived yet it is null, so every input fails to match and the
                // user sees "Invalid Search".
                if (edittext.getText().toString().equals(value)) {
                    if (minterstitialad != null) {
                        progressbar.setTitle("Please wait \n Showing Ad");
                        progressbar.show();
                        progressbar.setCancelable(false);
                        // The non-cancelable progress dialog shows for 2000 ms before the ad
                        // appears. The next screen is started by the ad's dismiss callback, not
                        // here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                minterstitialad.show(MainActivity.this);
                                progressbar.cancel();
                            }
                        }, 2000);
                    } else {
                        // Without a loaded ad, the user goes straight to the next screen.
                        Intent intent = new Intent(MainActivity.this, apna.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Invalid Search", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tabLayout = findViewById(R.id.tablayout);
        backtostack = findViewById(R.id.backltostcak);
        viewPager = findViewById(R.id.viewpager);
        // `setupPage` needs `tabLayout` and `viewPager`, so it must come after their
        // `findViewById` calls.
        setupPage();
        Toolbar toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.draaw);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // `syncState` makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Requests both storage permissions together if either one is missing. Request code 1052 must
     * match the check in `onRequestPermissionsResult`.
     */
    private void checkrlebhai() {
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {

            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1052);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only both permissions granted shows the welcome toast. Any other result closes every
        // activity in the task through `finishAffinity`.
        if (requestCode == 1052) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                Toast.makeText(this, "Enjoy Results App for free " + "\uD83D" + "\uDE0A" + "\uD83C" + "\uDF39" + "\uD83C" + "\uDF39", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Denied, without your permission we cant share or download images to your device", Toast.LENGTH_LONG).show();


                finishAffinity();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listeners stops Firebase from calling back into a destroyed activity,
        // where showing a dialog or toast would fail.
        versiossn.removeEventListener(versionListener);
        valuereferece.removeEventListener(valueListener);
        databaseReference.removeEventListener(userListener);
    }

    /**
     * Binds the tab strip to the pager and sets the adapter. An `openingfrag` extra with any
     * non-null value opens the page at index 3.
     */
    private void setupPage() {
        tabAdaptor = new TabAdaptor2(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabAdaptor);
        openingfrag = getIntent().getStringExtra("openingfrag");
        if (openingfrag != null) {
            viewPager.setCurrentItem(3);
        }

    }

    private void setupPage2() {
        tabAdaptor2 = new TabAdaptor2(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabAdaptor2);
        openingfrag = getIntent().getStringExtra("openingfrag");
        if (openingfrag != null) {
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * The first two items switch pages and close the drawer. The link items open a URL through
     * `ACTION_VIEW` and return without closing the drawer. Unmatched ids fall through and only
     * close the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.textShayari: {
                viewPager.setCurrentItem(1);
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
            case R.id.mixCategory: {
                viewPager.setCurrentItem(2);
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
            case R.id.rate: {
                // Builds the store listing from the package name, so the link follows the
                // installed package.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            case R.id.moreapps: {
                String url = "https://play.google.com/store/apps/developer?id=";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            case R.id.privacy_polivy: {
                String url = "https://policy.example/home";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }

        }
        DrawerLayout drawer = findViewById(R.id.draaw);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Shows a full-screen dialog that cannot be dismissed, and both buttons end the app. The
     * update button opens the store listing first. Each version mismatch reported by the listener
     * builds a new dialog.
     */
    private void showUpdateDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.newlay);
        Button updateButton = dialog.findViewById(R.id.exityes2);
        Button exitButton = dialog.findViewById(R.id.exitno2);
        dialog.setCancelable(false);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finishAffinity();
            }
        });
        dialog.show();

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });

    }

    /**
     * Loads one interstitial per call. This is called only from `onCreate`, so once an ad is shown
     * and cleared, later matching searches take the direct path to the next screen.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(MainActivity.this, getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                minterstitialad = interstitialAd;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dismissing the ad completes the search flow begun in the click handler.
                        // The field is then cleared so the same ad is never shown twice.
                        Intent intent = new Intent(MainActivity.this, apna.class);
                        startActivity(intent);
                        minterstitialad = null;
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        minterstitialad = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load leaves the field null, so search falls back to opening the next
                // screen directly.
                minterstitialad = null;
            }
        });
    }

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (minterstitialad != null) {
            minterstitialad.show(MainActivity.this);
        }
    }


}
