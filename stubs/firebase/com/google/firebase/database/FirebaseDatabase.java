// Stand-in for the Firebase Realtime Database client, which can't be had here: its tree is read
// from a JSON file (system property firebase.database.file, default stubs/firebase/database.json).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
