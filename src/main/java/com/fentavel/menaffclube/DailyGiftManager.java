package com.fentavel.menaffclube;

import android.content.Context;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class DailyGiftManager {
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000; // 24 ساعة

    public static void getDailyGift(Context context) {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference dailyRef = FirebaseDatabase.getInstance().getReference("dailyGift").child(uid);
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("users").child(uid);

        dailyRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                long currentTime = System.currentTimeMillis();
                long lastReward = 0;

                if (snapshot.exists() && snapshot.child("lastReward").getValue() != null) {
                    lastReward = (Long) snapshot.child("lastReward").getValue();
                }

                if ((currentTime - lastReward) >= ONE_DAY_MILLIS || lastReward == 0) {
                    // حصل على هدية يومية
                    userRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            long points = 0;
                            if (snapshot.exists() && snapshot.child("points").getValue() != null) {
                                points = (Long) snapshot.child("points").getValue();
                            }

                            long newPoints = points + 50;

                            // تحديث النقاط
                            java.util.Map<String, Object> updates = new java.util.HashMap<>();
                            updates.put("points", newPoints);
                            userRef.updateChildren(updates);

                            // تحديث آخر هدية
                            java.util.Map<String, Object> giftData = new java.util.HashMap<>();
                            giftData.put("lastReward", currentTime);
                            dailyRef.updateChildren(giftData);

                            Toast.makeText(context, "🎁 حصلت على 50 نقطة اليوم!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {}
                    });
                } else {
                    long remaining = ONE_DAY_MILLIS - (currentTime - lastReward);
                    long hours = remaining / (60 * 60 * 1000);
                    long minutes = (remaining / (60 * 1000)) % 60;
                    Toast.makeText(context, "⏳ عد لاحقاً للحصول على هديتك اليومية: " +
                            hours + " ساعة و " + minutes + " دقيقة", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {}
        });
    }
}
