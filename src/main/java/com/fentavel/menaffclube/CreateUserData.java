/*
 * Registers a newly signed-up user in Firebase Realtime Database after checking that the chosen
 * ffUid and username are not already taken. The checks and writes run as a chain of callbacks: an
 * ffUids lookup, then a usernames lookup, then a transaction creating users/<uid>, then one
 * multi-path update writing four uid-keyed index nodes. Any failure along the chain deletes the
 * matching signed-in auth account through deleteFirebaseUser and reports a message. The caller's
 * OnUserDataReady receives exactly one call per registration attempt.
 */
package com.fentavel.menaffclube;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class CreateUserData {
    /**
     * The ffUids, usernames, firebaseUids and verifiedStatut nodes all map uid to a value, so
     * uniqueness is checked by querying on value rather than on key.
     */
    private static final String USERS_NODE = "users";
    private static final String FFUIDS_NODE = "ffUids";
    private static final String USERNAMES_NODE = "usernames";
    private static final String FIREBASEUIDS_NODE = "firebaseUids";
    private static final String VERIFIEDSTATUT_NODE = "verifiedStatut";

    /**
     * Every path of createUserIfNotExists ends in exactly one of these calls, and onFailure
     * carries a user-facing message.
     */
    public interface OnUserDataReady {
        void onSuccess();
        void onFailure(String errorMessage);
    }

    /**
     * The auth account for uid is expected to exist already, because every rejection deletes it
     * when it is the current user. The points and verified values are written unchanged into the
     * new record.
     */
    public static void createUserIfNotExists(@NonNull String uid,
                                             @NonNull String ffUid,
                                             @NonNull String username,
                                             @NonNull String email,
                                             int points,
                                             boolean verified,
                                             @NonNull OnUserDataReady callback) {
        // Empty input is rejected before any database access, and the account is still removed, so
        // a half-registered user is not left signed in.
        if (uid.isEmpty() || email.isEmpty() || username.isEmpty() || ffUid.isEmpty()) {
            deleteFirebaseUser(uid);
            callback.onFailure("بيانات المستخدم ناقصة أو غير صالحة");
            return;
        }

        DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference();

        // Any existing ffUids entry whose value equals ffUid counts as taken, even one stored
        // under this same uid.
        dbRef.child(FFUIDS_NODE).orderByValue().equalTo(ffUid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            deleteFirebaseUser(uid);
                            callback.onFailure("معرف UID مستخدم بالفعل. يرجى اختيار معرف آخر.");
                            return;
                        }

                        // This lookup is started only after the ffUid check passes, so the two
                        // checks run one after the other, never in parallel.
                        dbRef.child(USERNAMES_NODE).orderByValue().equalTo(username)
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if (snapshot.exists()) {
                                            deleteFirebaseUser(uid);
                                            callback.onFailure("اسم المستخدم مستخدم بالفعل. يرجى اختيار اسم آخر.");
                                            return;
                                        }

                                        // The transaction makes creation of users/<uid> and the
                                        // check that it is absent a single atomic step.
                                        dbRef.child(USERS_NODE).child(uid).runTransaction(new Transaction.Handler() {
                                            @NonNull
                                            @Override
                                            public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                                                // An existing record is returned unchanged, which
                                                // Firebase still treats as committed, so onComplete
                                                // goes on to write the index nodes with the values
                                                // passed in.
                                                if (currentData.getValue() != null) {
                                                    return Transaction.success(currentData);
                                                }

                                                Map<String, Object> userData = new HashMap<>();
                                                userData.put("firebaseUid", uid);
                                                userData.put("email", email);
                                                userData.put("ffUid", ffUid);
                                                userData.put("username", username);
                                                userData.put("points", points);
                                                userData.put("verified", verified);
                                                currentData.setValue(userData);
                                                return Transaction.success(currentData);
                                            }

                                            @Override
                                            public void onComplete(DatabaseError error, boolean committed,
                                                                   DataSnapshot currentData) {
                                                // The four index paths go in one updateChildren
                                                // call, so they are written together or not at all.
                                                // They are written only after the user record has
                                                // committed.
                                                if (error == null && committed) {
                                                    Map<String, Object> additionalData = new HashMap<>();
                                                    additionalData.put("/" + FFUIDS_NODE + "/" + uid, ffUid);
                                                    additionalData.put("/" + USERNAMES_NODE + "/" + uid, username);
                                                    additionalData.put("/" + FIREBASEUIDS_NODE + "/" + uid, uid);
                                                    additionalData.put("/" + VERIFIEDSTATUT_NODE + "/" + uid, verified);

                                                    // onSuccess fires only after the server accepts the
                                                    // index update. On failure, the account is deleted,
                                                    // but the users/<uid> record just written stays in
                                                    // place.
                                                    dbRef.updateChildren(additionalData)
                                                            .addOnSuccessListener(aVoid -> callback.onSuccess())
                                                            .addOnFailureListener(e -> {
                                                                deleteFirebaseUser(uid);
                                                                callback.onFailure("خطأ عند تحديث بيانات إضافية: " + e.getMessage());
                                                            });
                                                } else {
                                                    // A transaction that was not committed and has no
                                                    // error falls back to a fixed message.
                                                    deleteFirebaseUser(uid);
                                                    callback.onFailure("خطأ عند إنشاء المستخدم: "
                                                            + (error != null ? error.getMessage() : "لم يتم الالتزام بالبيانات"));
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                        deleteFirebaseUser(uid);
                                        callback.onFailure("خطأ عند التحقق من اسم المستخدم: " + error.getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        deleteFirebaseUser(uid);
                        callback.onFailure("خطأ عند التحقق من معرف UID: " + error.getMessage());
                    }
                });
    }

    /**
     * This does nothing unless the current auth user's uid equals uid, so it never deletes a
     * different signed-in account. It also does not wait for the deletion: callers report failure
     * right away, and a failed delete is only printed to stderr.
     */
    static void deleteFirebaseUser(@NonNull String uid) {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null && currentUser.getUid().equals(uid)) {
            currentUser.delete()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful() && task.getException() != null) {
                            System.err.println("خطأ عند حذف الحساب: " + task.getException().getMessage());
                        }
                    });
        }
    }
}
