package com.fentavel.menaffclube;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class AddPoints {

    // إضافة نقاط للمستخدم الحالي بدون أي رسائل أو إشعارات
    public static void addPointsToUserSilent(int pointsToAdd) {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference userRef = FirebaseDatabase.getInstance()
                .getReference("users")
                .child(uid);

        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                long currentPoints = 0;

                if (snapshot.exists() && snapshot.child("points").getValue() != null) {
                    currentPoints = (Long) snapshot.child("points").getValue();
                }

                long newPoints = currentPoints + pointsToAdd;

                Map<String, Object> updates = new HashMap<>();
                updates.put("points", newPoints);
                userRef.updateChildren(updates);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
}
