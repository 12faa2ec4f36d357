/*
 * Grants the signed-in user 50 points at most once per 24 hours and shows a toast with the result.
 * It reads dailyGift/<uid>/lastReward, and if a day has passed it claims the gift by moving
 * lastReward forward in a transaction. Points are added through AddPoints only after that claim
 * commits. Otherwise it shows how long until the next gift.
 */
package com.fentavel.menaffclube;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

public class DailyGiftManager {
    /**
     * 86,400,000 ms, which still fits in an int before being widened to long.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000; // 24 ساعة

    public static void getDailyGift(Context context) {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference dailyRef = FirebaseDatabase.getInstance().getReference("dailyGift").child(uid);

        dailyRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                long currentTime = System.currentTimeMillis();
                long lastReward = 0;

                // A missing node or field leaves lastReward at 0, which marks a first-time claim.
                if (snapshot.exists() && snapshot.child("lastReward").getValue() != null) {
                    lastReward = (Long) snapshot.child("lastReward").getValue();
                }

                // Elapsed time is measured against the device clock, while lastReward holds the
                // device time of the previous claim.
                if ((currentTime - lastReward) >= ONE_DAY_MILLIS || lastReward == 0) {
                    // حصل على هدية يومية
                    // تحديث آخر هدية
                    // In a transaction: a tap or device that read the same lastReward after another
                    // one claimed it gets nothing.
                    final long readReward = lastReward;
                    dailyRef.child("lastReward").runTransaction(new Transaction.Handler() {
                        @NonNull
                        @Override
                        public Transaction.Result doTransaction(@NonNull MutableData currentData) {
                            Object stored = currentData.getValue();
                            // A null stored value lets the claim through, as for a first-time
                            // claim. Any stored time other than the one read earlier aborts the
                            // claim.
                            if (stored != null && (Long) stored != readReward) return Transaction.abort();
                            currentData.setValue(currentTime);
                            return Transaction.success(currentData);
                        }

                        @Override
                        public void onComplete(DatabaseError error, boolean committed, DataSnapshot giftSnapshot) {
                            // An aborted or failed claim adds no points and shows no toast.
                            if (!committed) return;
                            // تحديث النقاط
                            AddPoints.addPointsToUserSilent(50);

                            Toast.makeText(context, "🎁 حصلت على 50 نقطة اليوم!", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Worked example: after 9 h 15 m, remaining is 53,100,000 ms, so hours is 14
                    // (integer division) and minutes is 885 % 60 = 45.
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
