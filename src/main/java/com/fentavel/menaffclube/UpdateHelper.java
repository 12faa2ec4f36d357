/*
 * Reads the update record for one key under "appVersion" in Firebase Realtime Database once and
 * reports it through UpdateDataListener, together with the installed version name. Missing remote
 * fields are replaced by defaults, the string children of "features" become a list, and isNewer
 * decides whether the remote version is higher. Each fetch calls exactly one listener method, one
 * time.
 */
package com.fentavel.menaffclube;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class UpdateHelper {

    /**
     * onResult always receives non-null strings and a non-null list, because missing values are
     * defaulted before it is called.
     */
    public interface UpdateDataListener {
        void onResult(boolean updateAvailable,
                      @NonNull String latestVersion,
                      @NonNull String downloadUrl,
                      boolean forceUpdate,
                      @NonNull List<String> features,
                      @NonNull String currentVersion);
        void onFailure(@NonNull String errorMessage);
    }

    /**
     * The installed version is read first, and a lookup failure reports onFailure before any
     * database request is made.
     */
    public static void fetchUpdateData(@NonNull Activity activity, @NonNull String childKey, @NonNull UpdateDataListener listener) {
        String currentVersion;
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // A null versionName becomes "0.0.0" so the version comparison below never sees null.
            currentVersion = pInfo.versionName != null ? pInfo.versionName : "0.0.0";
        } catch (PackageManager.NameNotFoundException e) {
            listener.onFailure("تعذر الحصول على إصدار التطبيق الحالي");
            return;
        }

        final String finalCurrentVersion = currentVersion;
        DatabaseReference ref = FirebaseDatabase.getInstance()
                .getReference("appVersion")
                .child(childKey);

        // Fires once with the current value rather than staying subscribed to later changes.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing node reports a failure instead of a result built entirely from
                // defaults.
                if (!snapshot.exists()) {
                    listener.onFailure("لا توجد بيانات التحديث في Firebase");
                    return;
                }

                String latestVersion = snapshot.child("latest_version").getValue(String.class);
                String downloadUrl = snapshot.child("downloadUrl").getValue(String.class);
                Boolean forceUpdate = snapshot.child("forceUpdate").getValue(Boolean.class);

                // Falling back to the installed version makes isNewer return false, so a record
                // without latest_version never signals an update.
                if (latestVersion == null) latestVersion = finalCurrentVersion;
                if (downloadUrl == null) downloadUrl = "";
                if (forceUpdate == null) forceUpdate = false;

                List<String> features = new ArrayList<>();
                DataSnapshot featuresSnap = snapshot.child("features");
                if (featuresSnap.exists()) {
                    // Children are read in the database's key order, and null values are skipped,
                    // so the list can be shorter than the number of children.
                    for (DataSnapshot childSnap : featuresSnap.getChildren()) {
                        String feature = childSnap.getValue(String.class);
                        if (feature != null) features.add(feature);
                    }
                }

                // Only a higher remote version counts as an update, compared number by number.
                boolean updateAvailable = isNewer(latestVersion, finalCurrentVersion);

                listener.onResult(updateAvailable, latestVersion, downloadUrl, forceUpdate, features, finalCurrentVersion);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                listener.onFailure("خطأ Firebase: " + error.getMessage());
            }
        });
    }

    // "1.10" is newer than "1.9"; missing or non-numeric parts count as 0.
    private static boolean isNewer(String latest, String current) {
        // Splitting on runs of non-digits keeps only the numbers. "v2.1" gives ["", "2", "1"],
        // whose empty first part counts as 0, while "2.0-beta" gives ["2", "0"] and therefore
        // equals "2.0".
        String[] l = latest.split("\\D+"), c = current.split("\\D+");
        for (int i = 0; i < Math.max(l.length, c.length); i++) {
            long a = i < l.length && !l[i].isEmpty() ? Long.parseLong(l[i]) : 0;
            long b = i < c.length && !c[i].isEmpty() ? Long.parseLong(c[i]) : 0;
            if (a != b) return a > b;
        }
        // Versions whose numbers all match are not newer.
        return false;
    }
}
