/*
 * Lets an operator view and overwrite the shared todaydate date that the spin screen compares with
 * each user's last attempt date, so changing it resets every user's allowance on their next
 * snapshot. The edit field mirrors the stored date live through a value listener, and the button
 * writes the field's text back.
 */
package com.calnetor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class datadmin extends AppCompatActivity {
    DatabaseReference daterefer;
    ValueEventListener dateListener;
 EditText datewa;
 Button change;
 String actualdate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datadmin);
        datewa=findViewById(R.id.datewa);
        change=findViewById(R.id.btnchange);

        daterefer= FirebaseDatabase.getInstance().getReference().child("todaydate");
        // Any remote change overwrites the field, including text still being edited.
        dateListener = daterefer.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                actualdate=snapshot.child("date").getValue(String.class);
                datewa.setText(actualdate);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

change.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        String newDate =datewa.getText().toString();
        // The text is stored as typed, with no format check; the spin screen compares it with
        // attempted by exact string equality.
        daterefer.child("date").setValue(newDate);
        Toast.makeText(datadmin.this, "Done", Toast.LENGTH_SHORT).show();
    }
});



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so it stops writing into the closed screen's field.
        daterefer.removeEventListener(dateListener);
    }
}
