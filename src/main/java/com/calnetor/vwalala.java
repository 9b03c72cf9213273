/*
 * Shows a user's coin balance next to four payout tiers and files a payout request in the Firebase
 * Realtime Database for the tier the user picks. Three value listeners fill shared fields. The
 * coin-system node gives each tier's amount and coin cost, the user's node under the device id
 * gives the wallet and payoutno strings, and the todaydate node gives the date plus the payouts
 * reference under it. Tapping a tier card checks the balance against that tier's cost and stores
 * the tier in activelaout. Tapping requestnow then checks the mobile number, writes the request,
 * advances payoutno, lowers the wallet, logs the number and opens Payoutactivity.
 */
package com.calnetor;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class vwalala extends AppCompatActivity {
    /**
     * cns shows the wallet, totalpayouts shows payoutno and selectio shows the chosen tier's
     * amount; the other eight views show each tier's coin cost and amount.
     */
    TextView cns, selectio,totalpayouts,panchrscoin,dasrscoin,pachasrscoin,dhedsoorscoin,panchrsamt,dasrsamt,pachasrsamt,eksaupacharsamt;
    /**
     * wallet and payoutno arrive as strings and are parsed with Integer.parseInt at each use;
     * activelaout holds "first", "second", "third" or "forth", is set by the tier cards and is
     * read by requestnow to pick a branch.
     */
    String wallet, deviceId,payoutno,activelaout;
    EditText editTextnum;
    AppCompatButton requestnow;
    /**
     * Set by the todaydate listener and used as the per-day key under payouts, Latestonlynum and
     * bonusnums.
     */
    String date;
    DatabaseReference databaseReference, dateReference,onlynum,payoutsdatabase,bonus,coinssystemreference;
    CardView firstpout, secondpout, thirdpout, fourthpout;
    LinearLayout visigetpay;
    /**
     * Kept in fields so onDestroy can detach exactly the listeners that onCreate and
     * getDataandTime attached.
     */
    ValueEventListener coinsListener, userListener, dateListener;
    /**
     * fivers, tenrsref, fiftyrsRef and onefiftyrsRef hold each tier's amt, while the four *coin
     * fields hold its coinval cost; cnstonum is scratch space for the parsed wallet.
     */
    int cnstonum,fivers,tenrsref,fiftyrsRef,onefiftyrsRef,fiverscoin,tenrscoin,fiftyrscoin,onefiftyrscoin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vwalalat);
        cns = findViewById(R.id.abpoints);
        panchrscoin = findViewById(R.id.pachscoin);
        dasrscoin = findViewById(R.id.dasrscoin);
        pachasrscoin = findViewById(R.id.pachasrscoin);
        dhedsoorscoin = findViewById(R.id.dhedsoorsconi);
        panchrsamt = findViewById(R.id.panchamt);
        dasrsamt= findViewById(R.id.dasrsamt);
        pachasrsamt = findViewById(R.id.pachasrsamt);
        eksaupacharsamt = findViewById(R.id.dhedrsamt);
        // Built before getDataandTime runs, because that method attaches its listener to this
        // reference.
        dateReference = FirebaseDatabase.getInstance().getReference().child("todaydate");
        coinssystemreference =FirebaseDatabase.getInstance().getReference().child("poca").child("walletcoinsystemSpinka");

        // The listener fires once with the current value and again on every change, so the tier
        // labels and coin costs follow edits to this node without a restart.
        coinsListener = coinssystemreference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    fivers = snapshot.child("5rs").child("amt").getValue(int.class);
                    tenrsref = snapshot.child("10rs").child("amt").getValue(int.class);
                    fiftyrsRef = snapshot.child("50rs").child("amt").getValue(int.class);
                    onefiftyrsRef = snapshot.child("150rs").child("amt").getValue(int.class);
                    String fiv= String.valueOf(fivers);
                    String tenv = String.valueOf(tenrsref);
                    String fivfty = String.valueOf(fiftyrsRef);
                    String onefifty = String.valueOf(onefiftyrsRef);
                    panchrsamt.setText(fiv +"\u20B9");
                    dasrsamt.setText(tenv+"\u20B9");
                    pachasrsamt.setText(fivfty+"\u20B9");
                    eksaupacharsamt.setText(onefifty+"\u20B9");
                    // coinval is each tier's cost in coins; the tier click handlers compare it
                    // with the wallet and the request branches subtract it.
                    fiverscoin = snapshot.child("5rs").child("coinval").getValue(int.class);
                    tenrscoin = snapshot.child("10rs").child("coinval").getValue(int.class);
                    fiftyrscoin = snapshot.child("50rs").child("coinval").getValue(int.class);
                    onefiftyrscoin = snapshot.child("150rs").child("coinval").getValue(int.class);
                    String five= String.valueOf(fiverscoin);
                    String ten = String.valueOf(tenrscoin);
                    String fivfitif = String.valueOf(fiftyrscoin);
                    String oneco = String.valueOf(onefiftyrscoin);
                    panchrscoin.setText(five);
                    dasrscoin.setText(ten);
                    pachasrscoin.setText(fivfitif);
                    dhedsoorscoin.setText(oneco);
                }
                else{
                    // When the node is absent the int fields keep their earlier values, which are
                    // 0 before any load, so every tier check passes for any wallet of 0 or more.
                    Toast.makeText(vwalala.this, "nott exist", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        onlynum = FirebaseDatabase.getInstance().getReference().child("Latestonlynum");
        bonus = FirebaseDatabase.getInstance().getReference().child("bonusnums");
        firstpout = findViewById(R.id.firstpout);
        totalpayouts = findViewById(R.id.totalpayouts);
        selectio = findViewById(R.id.amountkitna);
        secondpout = findViewById(R.id.secondpout);
        editTextnum = findViewById(R.id.editextnum);
        requestnow = findViewById(R.id.requestnow);
        thirdpout = findViewById(R.id.thirdpout);
        visigetpay = findViewById(R.id.visigetpay);
        fourthpout = findViewById(R.id.fourthpout);
        // Must run before a request can be written, since it is the only place that sets date and
        // payoutsdatabase.
        getDataandTime();


        // ANDROID_ID keys the user record, the payout entries, and the number logs in the number
        // and bonus nodes.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        databaseReference = FirebaseDatabase.getInstance().getReference().child("users").child(deviceId);


        // Re-fires after this activity's own writes to wallet and payoutno, so both fields and
        // their labels follow the server; either value is null if the child is missing.
        userListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                wallet = snapshot.child("wallet").getValue(String.class);
                payoutno = snapshot.child("payoutno").getValue(String.class);
                totalpayouts.setText(payoutno);
                cns.setText(wallet);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        firstpout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null wallet counts as 0. For example, wallet "120" with a cost of 100 shows
                // the request panel, while "80" hides it and shows "Minimum 100 Coins Required".
                cnstonum = wallet == null ? 0 : Integer.parseInt(wallet);
                if (cnstonum >= fiverscoin) {
                    String panch = String.valueOf(fivers);
                    visigetpay.setVisibility(View.VISIBLE);
                    activelaout = "first";
                    selectio.setText(panch + "\u20B9");
                } else {
                    visigetpay.setVisibility(View.GONE);
                    Toast.makeText(vwalala.this, "Minimum "+fiverscoin+" Coins Required", Toast.LENGTH_SHORT).show();
                }
            }
        });


        requestnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness and a length below 10 are checked after trimming, so " 98765 "
                // becomes "98765" and fails; the characters themselves are not checked.
                String num = editTextnum.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(vwalala.this, "Please Enter Your Mobile number", Toast.LENGTH_SHORT).show();
                } else if (num.length() < 10) {
                    Toast.makeText(vwalala.this, "Invalid Mobile No, Please Enter Minimum 10 Digit Valid No", Toast.LENGTH_SHORT).show();
                } else if(activelaout.equals("first")) {
                    String panch = String.valueOf(fivers);
                    cnstonum = Integer.parseInt(wallet);
                    // The new balance is worked out now from the current wallet, for example "120"
                    // minus 100 gives "20", and that string is written later.
                    String finalval = String.valueOf(cnstonum-fiverscoin);
                    // This tier writes five keys (amount, deviceid, date, status, number); the
                    // other three tiers write only amount, number and status.
                    HashMap<String, String> payhash = new HashMap<>();
                    payhash.put("amount", panch);
                    payhash.put("deviceid",deviceId);
                    payhash.put("date", date);
                    payhash.put("status", "Pending");
                    payhash.put("number",num);
                    // Path is payouts/<date>/<deviceId>/<payoutno>, so payoutno works as a
                    // per-user sequence key; a second write with the same payoutno replaces the
                    // first.
                    payoutsdatabase.child(deviceId).child(payoutno).setValue(payhash).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // Next sequence value, for example "4" becomes "5"; it is written
                                // only after the request itself is stored.
                                String payoutint = String.valueOf(Integer.parseInt(payoutno) + 1);
                                // Stores the number under Latestonlynum/<date>/2rsRef/<deviceId>,
                                // which holds one value per device per day, so a later request
                                // that day overwrites it.
                                onlynum.child(date).child("2rsRef").child(deviceId).setValue(num);
                                databaseReference.child("wallet").setValue(finalval);
                                // The bonus check waits until the payoutno update has been
                                // confirmed.
                                databaseReference.child("payoutno").setValue(payoutint).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void unusedaa) {
                                        visigetpay.setVisibility(View.GONE);
                                        int noofpayout = Integer.parseInt(payoutno);
                                        // Parses payoutno as the field holds it when this callback
                                        // runs; when it is a multiple of 10, such as "10" or "20",
                                        // the number is also stored under
                                        // bonusnums/<date>/<deviceId>.
                                        if (noofpayout % 10 == 0) {
                                            bonus.child(date).child(deviceId).setValue(num);
                                        }

                                    }


                                });

                                // Runs right after the writes are issued, without waiting for
                                // them, so the activity may already be finished when the inner
                                // success callback runs.
                                visigetpay.setVisibility(View.GONE);
                                Intent intent = new Intent(vwalala.this, Payoutactivity.class);
                                intent.putExtra("amt", panch+"\u20B9");
                                startActivity(intent);
                                finish();
                            }

                        }

                    });
                }
                else if(activelaout.equals("second")){
                    // Same flow as the first tier, except the wallet is lowered inside the
                    // payoutno success callback, not straight after the request write.
                    String dushrs = String.valueOf(tenrsref);
                    cnstonum = Integer.parseInt(wallet);
                    String finalval = String.valueOf(cnstonum-tenrscoin);
                    HashMap<String, String> payhashdas = new HashMap<>();
                    payhashdas.put("status", "Pending");
                    payhashdas.put("amount", dushrs);
                    payhashdas.put("number", num);
                    payoutsdatabase.child(deviceId).child(payoutno).setValue(payhashdas).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                String payoutint = String.valueOf(Integer.parseInt(payoutno) + 1);
                                // This tier logs the number under the 5rsRef key.
                                onlynum.child(date).child("5rsRef").child(deviceId).setValue(num);
                                databaseReference.child("payoutno").setValue(payoutint).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        int pauoutnoo =Integer.parseInt(payoutno);
                                        databaseReference.child("wallet").setValue(finalval);
                                        visigetpay.setVisibility(View.GONE);
                                        if (pauoutnoo % 10 == 0) {
                                            bonus.child(date).child(deviceId).setValue(num);
                                        }

                                    }
                                });

                                visigetpay.setVisibility(View.GONE);
                                Intent intent = new Intent(vwalala.this, Payoutactivity.class);
                                intent.putExtra("amt", dushrs+"\u20B9");
                                startActivity(intent);
                                finish();
                            }
                        }
                    });

                }
                else if(activelaout.equals("third")){
                    // Like the fourth tier, this branch writes the wallet right after issuing the
                    // payoutno update, not inside its callback.
                    String fivetyrs = String.valueOf(fiftyrsRef);
                    cnstonum = Integer.parseInt(wallet);
                    String finalval = String.valueOf(cnstonum-fiftyrscoin);
                    HashMap<String, String> hashMappachasrs = new HashMap<>();
                    hashMappachasrs.put("amount", fivetyrs);
                    hashMappachasrs.put("number", num);
                    hashMappachasrs.put("status", "Pending");
                    payoutsdatabase.child(deviceId).child(payoutno).setValue(hashMappachasrs).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                String payoutint = String.valueOf(Integer.parseInt(payoutno) + 1);
                                // This tier logs the number under the 50rsRef key.
                                onlynum.child(date).child("50rsRef").child(deviceId).setValue(num);
                                databaseReference.child("payoutno").setValue(payoutint).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        visigetpay.setVisibility(View.GONE);
                                        int payoutnoint = Integer.parseInt(payoutno);
                                        if (payoutnoint % 10 == 0) {
                                            bonus.child(date).child(deviceId).setValue(num);
                                        }

                                    }
                                });
                                databaseReference.child("wallet").setValue(finalval);
                                visigetpay.setVisibility(View.GONE);
                                Intent intent = new Intent(vwalala.this, Payoutactivity.class);
                                intent.putExtra("amt", fivetyrs+"\u20B9");
                                startActivity(intent);
                                finish();
                            }
                        }
                    });

                }
                else if(activelaout.equals("forth")){
                    // The string "forth" must match the one set by the fourth card, or no branch
                    // runs.
                    String onefiftyrs = String.valueOf(onefiftyrsRef);
                    cnstonum = Integer.parseInt(wallet);
                    String finalval = String.valueOf(cnstonum-onefiftyrscoin);
                    HashMap<String,String> hash = new HashMap<>();
                    hash.put("amount",onefiftyrs);
                    hash.put("number",num);
                    hash.put("status","Pending");
                    payoutsdatabase.child(deviceId).child(payoutno).setValue(hash).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()){
                                String payoutint =String.valueOf(Integer.parseInt(payoutno) +1);
                                // This tier logs the number under the 150rsRef key.
                                onlynum.child(date).child("150rsRef").child(deviceId).setValue(num);
                                databaseReference.child("payoutno").setValue(payoutint).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        visigetpay.setVisibility(View.GONE);
                                        int payoutnoint = Integer.parseInt(payoutno);
                                        if (payoutnoint % 10 == 0) {
                                            bonus.child(date).child(deviceId).setValue(num);
                                        }

                                    }
                                });
                                databaseReference.child("wallet").setValue(finalval);
                                visigetpay.setVisibility(View.GONE);
                                Intent intent = new Intent(vwalala.this, Payoutactivity.class);
                                intent.putExtra("amt", onefiftyrs+"\u20B9");
                                startActivity(intent);
                                finish();
                            }

                        }
                    });
                }
            }
        });

        secondpout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same balance check as the first card, using the coinval of 10rs; on success it
                // shows the panel with that tier's amount.
                cnstonum = wallet == null ? 0 : Integer.parseInt(wallet);
                if (cnstonum >= tenrscoin) {
                    String dus = String.valueOf(tenrsref);
                    visigetpay.setVisibility(View.VISIBLE);
                    activelaout = "second";
                    selectio.setText(dus + "\u20B9");
                } else {
                    visigetpay.setVisibility(View.GONE);
                    Toast.makeText(vwalala.this, "Minimum "+tenrscoin+" Coins Required", Toast.LENGTH_SHORT).show();
                }
            }
        });


        thirdpout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balance check for the 50rs tier; a failed check hides the panel but leaves
                // activelaout unchanged.
                cnstonum = wallet == null ? 0 : Integer.parseInt(wallet);
                if (cnstonum >= fiftyrscoin) {
                    String pachasrs = String.valueOf(fiftyrsRef);
                    visigetpay.setVisibility(View.VISIBLE);
                    activelaout  = "third";
                    selectio.setText(pachasrs + "\u20B9");
                } else {
                    visigetpay.setVisibility(View.GONE);
                    Toast.makeText(vwalala.this, "Minimum "+fiftyrscoin+" Coins Required", Toast.LENGTH_SHORT).show();
                }
            }
        });

        fourthpout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balance check for the 150rs tier, which sets activelaout to "forth" for
                // requestnow.
                cnstonum = wallet == null ? 0 : Integer.parseInt(wallet);
                if (cnstonum >= onefiftyrscoin) {
                    String onefiftyrs = String.valueOf(onefiftyrsRef);
                    visigetpay.setVisibility(View.VISIBLE);
                    activelaout = "forth";
                    selectio.setText(onefiftyrs + "\u20B9");
                } else {
                    visigetpay.setVisibility(View.GONE);
                    Toast.makeText(vwalala.this, "Minimum "+onefiftyrscoin+" Coins Required", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches all three listeners so that later database changes no longer update views or
        // fields of this destroyed activity.
        coinssystemreference.removeEventListener(coinsListener);
        databaseReference.removeEventListener(userListener);
        dateReference.removeEventListener(dateListener);
    }

    /**
     * Listens to todaydate. Each change replaces date and rebuilds payoutsdatabase as
     * payouts/<date>, so requests filed after the date changes are stored under the new day.
     */
    private void getDataandTime() {
        dateListener = dateReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                date = snapshot.child("date").getValue(String.class);
                payoutsdatabase = FirebaseDatabase.getInstance().getReference().child("payouts").child(date);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }
}
