/*
 * Runs a daily spin-the-wheel screen whose spin count, coin wallet, block status and task lock
 * live in a per-device Firebase user record keyed by ANDROID_ID. Startup chains two listeners: the
 * shared todaydate node feeds getnum, which subscribes to the user record, parses its counters and
 * resets the allowance when the stored attempt date differs from today. Each spin needs a loaded
 * interstitial, decrements the count, rotates the wheel and then maps its resting angle to a prize
 * added to the wallet. At 18 spins left the user must click an interstitial and stay away at least
 * 40 seconds to unlock further spins.
 */
package com.calnetor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Random;

/**
 * The activity is the listener for both the interstitial and the banner, so the ad callbacks below
 * run for either one: a banner load also shows the Start Now toast, and banner display events also
 * reload the interstitial.
 */
public class apna extends AppCompatActivity implements MaxAdListener, MaxAdViewAdListener {
    ImageView back, circle, wallest;
    TextView result, chance, timer, spintexxt;
    MaxInterstitialAd interstitialAd;
    LinearLayout teli;
    CardView ccccardtel;
    /**
     * String copies of the user record's fields, filled by getnum; they stay null until the first
     * user snapshot arrives, and the click handlers compare them with equals.
     */
    String deviceId, wallet, attempted, newDateStr, dailyspin, accstatus, reaso, bontaa, spint, lockunlock;
    MaxAdView adView;
    Button start;
    Random r;
    /**
     * degree is the total rotation of the last spin; degree_old is that rotation mod 360 and
     * becomes the start angle of the next spin, so the wheel carries on from where it stopped.
     */
    int degree_old = 0, degree = 0;
    RotateAnimation rotate;
    DatabaseReference dateReferece, databaseReference, bonta, spintextreferecnce;
    ValueEventListener dateListener, userListener;
    /**
     * coins and spinsLeft are integer copies of wallet and dailyspin, refreshed on every user
     * snapshot and changed locally before being written back as strings.
     */
    int num, prize = 0, spinsLeft, coins;
    ProgressDialog progressDialog;
    /**
     * Set while the ad-task countdown runs; onStart uses it to tell a return from the clicked ad
     * apart from any other start.
     */
    boolean isRunning = false;
    CountDownTimer countDownTimer;
    // Last prize text; kept between calls so angles outside every range repeat the previous prize
    String text = "0";

 @Override   
  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apna);
        teli = findViewById(R.id.animation_view);
        teli.setVisibility(View.GONE);
        // This loading dialog cannot be cancelled and stays up until getnum receives the user
        // record or the read is cancelled.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        spintexxt=findViewById(R.id.spintext);
     		
        AudienceNetworkAds.initialize(this);
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The device id keys this user's record under users, so each device has its own counters.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        dateReferece = FirebaseDatabase.getInstance().getReference().child("todaydate");
        spintextreferecnce=FirebaseDatabase.getInstance().getReference().child("spintext");
        databaseReference = FirebaseDatabase.getInstance().getReference().child("users").child(deviceId);
        bonta = FirebaseDatabase.getInstance().getReference().child("bon");

// Keeps the wheel caption in sync with the text child of the spintext node.
spintextreferecnce.addValueEventListener(new ValueEventListener() {
    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        if (snapshot.exists()){
            spint  = snapshot.child("text").getValue(String.class);
            spintexxt.setText(spint);
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {

    }
});

        // The ubon flag of the bon node toggles the teli view: only the exact string yes shows it,
        // and any other value hides it.
        bonta.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    bontaa = snapshot.child("ubon").getValue(String.class);
                    if (bontaa.equals("yes")) {
                        teli.setVisibility(View.VISIBLE);
                    } else {
                        teli.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Hands the channel address to whichever app handles a view intent.
        teli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://t.me/examplechannel"));
                startActivity(intent);
            }
        });
        // Starts the date-then-user listener chain; the spin counters stay unset until it
        // completes.
        getDataandTime();
        circle = findViewById(R.id.circle);
        wallest = findViewById(R.id.wallet);
        timer = findViewById(R.id.timer);
        back = findViewById(R.id.back);
        start = findViewById(R.id.starte);
        result = findViewById(R.id.result);
        chance = findViewById(R.id.chance);
        r = new Random();



        adView = findViewById(R.id.banner);

        adView.setListener(this);

        adView.loadAd();

        // The interstitial gates spinning: the start button does nothing unless it reports ready.
        interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", this);

        interstitialAd.setListener(this);

        interstitialAd.loadAd();



        // Sixty-second countdown that ticks once a second and writes the remaining seconds into
        // timer; onStart later reads them back from that text to judge the ad task.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                timer.setText(millisUntilFinished / 1000 + "");

            }


            @Override
            public void onFinish() {

            }
        };
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(apna.this, MainActivity.class));
                finish();
            }
        });
        // The wallet screen opens only once every daily spin is used, meaning dailyspin is exactly
        // 0.
        wallest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dailyspin.equals("0")) {
                    Intent intent = new Intent(apna.this, vwalala.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(apna.this, "Use All Spin First", Toast.LENGTH_SHORT).show();
                }
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-registers the date and user listeners on every tap. The reads are
                // asynchronous, so the checks below still use the values from the previous
                // snapshot.
                getDataandTime();

                // The VPN and ad checks sit inside this API 23 guard, so on older devices a tap
                // only refreshes the listeners.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network currentNetwork = connectivityManager.getActiveNetwork();
                    NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(currentNetwork);
                    if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        Toast.makeText(apna.this, "Please Disconnect Virtual private network (VPN)", Toast.LENGTH_SHORT).show();
                    } else if (interstitialAd.isReady()) {
                      
                        // A blocked account is shown only the stored reason and cannot spin.
                        if (accstatus.equals("blocked")) {
                            Toast.makeText(apna.this, reaso + "", Toast.LENGTH_SHORT).show();
                        }

                        else if (dailyspin.equals("18")) {
                            // At 18 spins left an ad task must be completed before spinning further
                            if (lockunlock.equals("locked")){
                                // While locked at 18 spins, a tap shows the task ad instead of
                                // spinning; clicking that ad starts the countdown in onAdClicked.
                                if (interstitialAd.isReady()) {
                                    interstitialAd.showAd();
                                    Toast.makeText(apna.this, "Install & Complete Task", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // The decrement and today's date are written before the spin
                                // finishes; the user snapshot this causes then refreshes chance
                                // and spinsLeft from the stored copy.
                                spinsLeft--;
                                databaseReference.child("attempted").setValue(newDateStr);
                                databaseReference.child("dailyspin").setValue(String.valueOf(spinsLeft));

                                // Starts from the resting angle of the previous spin so the wheel
                                // does not jump; for example, a previous degree of 1000 starts
                                // this spin at 280.
                                degree_old = degree % 360;
                                // nextInt(10600) returns 0 to 10599, so the end angle is 720 to
                                // 11319 degrees, which is always at least two full turns.
                                degree = r.nextInt(10600) + 720;
                                rotate = new RotateAnimation(degree_old, degree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                rotate.setDuration(10600);
                                // Keeps the wheel at its final angle after the animation instead
                                // of snapping back to 0.
                                rotate.setFillAfter(true);
                                rotate.setInterpolator(new DecelerateInterpolator());
                                rotate.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        // The button stays disabled for the whole spin;
                                        // showPrizeDialog turns it back on.
                                        start.setEnabled(false);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (interstitialAd.isReady()) {
                                            showPrizeDialog();
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                circle.startAnimation(rotate);
                            }
                        } else {
                            // A count of 0 blocks spinning until the next date change resets it in
                            // getnum.
                            if (dailyspin.equals("0")) {
                                Toast.makeText(apna.this, "Your Daily Spin Limit is Over, Try after 12:00 AM", Toast.LENGTH_SHORT).show();
                            } else {
                                // This is the same spin sequence as the unlocked branch at 18
                                // spins left.
                                spinsLeft--;
                                databaseReference.child("attempted").setValue(newDateStr);
                                databaseReference.child("dailyspin").setValue(String.valueOf(spinsLeft));

                                degree_old = degree % 360;
                                degree = r.nextInt(10600) + 720;
                                rotate = new RotateAnimation(degree_old, degree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                rotate.setDuration(10600);
                                rotate.setFillAfter(true);
                                rotate.setInterpolator(new DecelerateInterpolator());
                                rotate.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        start.setEnabled(false);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (interstitialAd.isReady()) {
                                            showPrizeDialog();
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                circle.startAnimation(rotate);
                            }

                        }


                    }

                }

            }
        });
    }

    // Maps the wheel's stopping angle to the prize shown on that segment
    private String currentNumber(int degrees) {
        // Ranges overlap and later checks win. For example, 345 first matches 342–378 and gives 0,
        // but then 308–348 gives 11, so 343 to 347 return 11. Inputs 16 and 17 match no range and
        // return the previous text unchanged.
        if (degrees > 342 && degrees < 378) {
            text = "0";
        }
        if (degrees > 17 && degrees < 54) {
            text = "12";
        }
        if (degrees > 53 && degrees < 91) {
            text = "05";
        }
        // Boundaries resolve by order: 53 keeps 12 because the next range needs more than 53,
        // while 90 ends as 8 because this check follows the 53–91 one.
        if (degrees >= 90 && degrees < 128) {
            text = "8";
        }
        if (degrees > 127 && degrees < 165) {
            text = "10";
        }
        if (degrees > 164 && degrees < 200) {
            text = "1";
        }
        if (degrees > 199 && degrees < 239) {
            text = "7";
        }
        if (degrees > 238 && degrees < 275) {
            text = "20";
        }
        if (degrees > 274 && degrees < 309) {
            text = "15";
        }
        if (degrees > 308 && degrees < 348) {
            text = "11";
        }
        // Angles 1 to 15 form the other part of the zero segment, which wraps past 360.
        if (degrees > 0 && degrees < 16) {
            text = "0";
        }
        if (degrees > 347 && degrees < 360) {
            text = "0";
        }
        return text;
    }

    private void getDataandTime() {
        // Removing the previous listener first stops repeated calls from stacking date listeners,
        // each of which would start its own user listener.
        if (dateListener != null) dateReferece.removeEventListener(dateListener);
        dateListener = dateReferece.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Today's date comes from the shared node rather than the device clock, and every
                // change to it re-subscribes the user record.
                newDateStr = snapshot.child("date").getValue(String.class);
                getnum();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void getnum() {
        // Uses the same replace-before-add guard as getDataandTime, so only one user listener is
        // active at a time.
        if (userListener != null) databaseReference.removeEventListener(userListener);
        userListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // The first existing snapshot releases the loading dialog; if the user node
                    // does not exist, the dialog stays up.
                    progressDialog.cancel();
                    wallet = snapshot.child("wallet").getValue(String.class);
                    attempted = snapshot.child("attempted").getValue(String.class);
                    accstatus = snapshot.child("accstatus").getValue(String.class);
                    reaso = snapshot.child("reason").getValue(String.class);
                    dailyspin = snapshot.child("dailyspin").getValue(String.class);
                    lockunlock = snapshot.child("lockunlock").getValue(String.class);

                    result.setText(wallet);
                    chance.setText(dailyspin);
                    // Both counters are stored as strings and parsed here; the spin and prize code
                    // change these local copies.
                    coins = Integer.parseInt(wallet);
                    spinsLeft = Integer.parseInt(dailyspin);
                    // New day: reset the spin allowance and lock the task again
                    if (!attempted.equals(newDateStr)) {
                        // These writes fire this listener again, which then reads 25 and locked.
                        // Until a spin writes the new date into attempted, any later snapshot
                        // writes the same reset again.
                        databaseReference.child("dailyspin").setValue("25");
                        databaseReference.child("lockunlock").setValue("locked");
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.cancel();
            }
        });
    }

  
    @Override
    public void onAdLoaded(MaxAd ad) {
        // This also fires for banner loads, because the banner shares this listener.
        Toast.makeText(this, "Start Now", Toast.LENGTH_SHORT).show();
    }

  
    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Loads the next interstitial as soon as one is shown, so the spin gate can pass again.
        interstitialAd.loadAd();
    }

   
    @Override
    public void onAdHidden(MaxAd ad) {
        interstitialAd.loadAd();
    }

 
    @Override
    public void onAdClicked(MaxAd ad) {
        // Only a click on the task ad shown at 18 spins while locked starts the countdown that
        // onStart checks.
        if (dailyspin.equals("18")){
            if (lockunlock.equals("locked")) {
                countDownTimer.start();
                isRunning = true;
            }
        }
        
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    
    @Override
    protected void onStart() {
        super.onStart();
        // Returning from the clicked ad: the task counts if at least 40 seconds passed
        if (isRunning) {
            stopTime();
            // num is the seconds left on the sixty-second countdown; 20 or fewer means at least 40
            // seconds passed. For example, returning after 45 seconds leaves 15 and completes the
            // task.
            num = Integer.parseInt(timer.getText().toString());
            if (num <= 20) {
                Toast.makeText(this, "Task Completed", Toast.LENGTH_SHORT).show();
                // The 18-spin branch spins for any value other than locked, so this capitalised
                // string unlocks it.
                databaseReference.child("lockunlock").setValue("Unlocked");
                
                isRunning=false;
            } else {
                Toast.makeText(this, "Task Failed", Toast.LENGTH_SHORT).show();
                isRunning = false;
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are detached so they stop firing once the activity is gone; dateListener
        // is always set by the call in onCreate.
        dateReferece.removeEventListener(dateListener);
        if (userListener != null) databaseReference.removeEventListener(userListener);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        // Retries the load on every failure, because spinning needs a ready interstitial.
        interstitialAd.loadAd();
    }

   
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {
    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {
    }


    private void showPrizeDialog() {
        final Dialog dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.coinlayout);

        // Positive RotateAnimation angles turn the wheel clockwise, so the prize is looked up at
        // 360 minus the resting angle. A degree of 1000 rests at 280, reads 80 and gives 05, which
        // is 5 coins. A resting angle of 0 reads 360, which gives 0.
        prize = Integer.parseInt(currentNumber(360 - (degree % 360)));
        coins = prize + coins;
        Button button = dialog1.findViewById(R.id.dialogbutton);
        TextView textscore = dialog1.findViewById(R.id.scoredialog);
        textscore.setText(currentNumber(360 - (degree % 360)));
        // The new total is written straight away; the user snapshot that follows sets coins again
        // from the stored wallet.
        databaseReference.child("wallet").setValue(String.valueOf(coins));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog1.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        // The dialog can be closed only through its button.
        dialog1.setCancelable(false);

        // Re-enables spinning while the prize dialog is showing.
        start.setEnabled(true);
        dialog1.getWindow().setAttributes(layoutParams);
        dialog1.show();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only when an interstitial is ready, so collecting each prize
                // also shows an ad.
                if (interstitialAd.isReady()) {
                    dialog1.cancel();
                    interstitialAd.showAd();
                }

            }
        });


    }

    private void stopTime() {
        // Cancels the task countdown, which leaves timer at the last ticked value for onStart to
        // read.
        countDownTimer.cancel();
    }
}
