// Stand-in for the Firebase Realtime Database client (not served here): see FirebaseDatabase.
// The in-memory tree never fails a read, so no error is ever raised.
package com.google.firebase.database;

public class DatabaseError {
}
