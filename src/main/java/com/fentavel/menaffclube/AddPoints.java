/*
 * Adds points to the signed-in user's users/<uid>/points counter in Firebase Realtime Database,
 * doing the read-modify-write inside a transaction. The uid comes from FirebaseAuth, so a user
 * must be signed in before the call, and the result is never reported back to the caller.
 */
package com.fentavel.menaffclube;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

public class AddPoints {

    // إضافة نقاط للمستخدم الحالي بدون أي رسائل أو إشعارات
    public static void addPointsToUserSilent(int pointsToAdd) {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference userRef = FirebaseDatabase.getInstance()
                .getReference("users")
                .child(uid);

        // A transaction, so that overlapping additions each count.
        userRef.child("points").runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                // A missing points node counts as 0, so the first call creates it. Firebase can
                // run this handler more than once, so the sum is rebuilt from currentData on each
                // run: with 120 stored and pointsToAdd 50, it writes 170.
                long currentPoints = 0;

                if (currentData.getValue() != null) {
                    currentPoints = (Long) currentData.getValue();
                }

                long newPoints = currentPoints + pointsToAdd;

                currentData.setValue(newPoints);
                return Transaction.success(currentData);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData) {
            }
        });
    }
}
