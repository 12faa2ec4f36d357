/*
 * Shows an update screen: onCreate inflates the layout, binds the view fields, initializes
 * Firebase and Mobile Ads, then initializeLogic styles the views, plays an entrance animation and
 * asks UpdateHelper for version data under the "meaffc" key. When that data arrives, the listener
 * fills in both version numbers and up to four feature lines, and only then gives the update
 * button a click action that opens the download URL. A back-press callback finishes the task's
 * activities only after two presses within two seconds.
 */
package com.fentavel.menaffclube;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.FirebaseApp;

/**
 * Holds the bound views; the features1 to features4 fields are read later by the asynchronous
 * update callback.
 */
public class UpdateActivity extends AppCompatActivity {

	private LinearLayout linear_4_update;
	private ImageView app_img;
	private TextView update_label;
	private LinearLayout current_version;
	private LinearLayout new_update;
	private LinearLayout linear_4_newUpdate_features;
	private MaterialButton update_btn;
	private TextView current_ver_num;
	private TextView current_ver_label;
	private TextView new_update_num;
	private TextView new_update_label;
	private TextView features_label;
	private TextView features1;
	private TextView features2;
	private TextView features3;
	private TextView features4;
	private TextView textview8;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be inflated before initialize, because findViewById returns null for
		// views that do not exist yet.
		setContentView(R.layout.update);
		initialize(_savedInstanceState);
		// Firebase is initialized before initializeLogic because the update fetch there calls
		// FirebaseDatabase.getInstance().
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
		initializeLogic();
	}

	/**
	 * Looks up each view once from the inflated layout; every id is expected to exist in
	 * R.layout.update.
	 */
	private void initialize(Bundle _savedInstanceState) {
		linear_4_update = findViewById(R.id.linear_4_update);
		app_img = findViewById(R.id.app_img);
		update_label = findViewById(R.id.update_label);
		current_version = findViewById(R.id.current_version);
		new_update = findViewById(R.id.new_update);
		linear_4_newUpdate_features = findViewById(R.id.linear_4_newUpdate_features);
		update_btn = findViewById(R.id.update_btn);
		current_ver_num = findViewById(R.id.current_ver_num);
		current_ver_label = findViewById(R.id.current_ver_label);
		new_update_num = findViewById(R.id.new_update_num);
		new_update_label = findViewById(R.id.new_update_label);
		features_label = findViewById(R.id.features_label);
		features1 = findViewById(R.id.features1);
		features2 = findViewById(R.id.features2);
		features3 = findViewById(R.id.features3);
		features4 = findViewById(R.id.features4);
		textview8 = findViewById(R.id.textview8);
	}
	/**
	 * Styles the screen in code, then registers the asynchronous update fetch and the back
	 * handler, with views held in locals that the lambdas and listeners capture.
	 */
	private void initializeLogic() {
		
		    // === ألوان متناسقة مع الثيم ===
		    int colorPrimary = Color.parseColor("#00BCD4");
		    int colorPrimaryDark = Color.parseColor("#0097A7");
		    int colorBgLight = Color.parseColor("#E0F7FA");
		    int colorBgMid = Color.parseColor("#B2EBF2");
		    int colorBgDeep = Color.parseColor("#80DEEA");
		    int colorText = Color.parseColor("#263238");
		
		    LinearLayout linear = findViewById(R.id.linear_4_update);
		    ImageView appImg = findViewById(R.id.app_img);
		    TextView updateLabel = findViewById(R.id.update_label);
		    LinearLayout currentVersion = findViewById(R.id.current_version);
		    TextView currVerNum = findViewById(R.id.current_ver_num);
		    TextView currVerLabel = findViewById(R.id.current_ver_label);
		    LinearLayout newUpdate = findViewById(R.id.new_update);
		    TextView newUpdateNum = findViewById(R.id.new_update_num);
		    TextView newUpdateLabel = findViewById(R.id.new_update_label);
		    LinearLayout newUpdateFeatures = findViewById(R.id.linear_4_newUpdate_features);
		    TextView featuresLabel = findViewById(R.id.features_label);
		    // textview8 is included so the link text gets the same size, typeface and padding as
		    // the feature lines; its color and underline are set further down, after this loop.
		    TextView[] features = { findViewById(R.id.features1), findViewById(R.id.features2),
		                            findViewById(R.id.features3), findViewById(R.id.features4),
		                            findViewById(R.id.textview8) };
		    MaterialButton updateBtn = findViewById(R.id.update_btn);
		
		    // === تصميم الخلفية المتدرجة ===
		    GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
		            new int[]{colorBgLight, colorBgMid, colorBgDeep});
		    linear.setBackground(bg);
		    // Padding, margins, image size and corner radii in this method are raw pixels, so
		    // their on-screen size varies with screen density.
		    linear.setPadding(32, 32, 32, 32);
		    linear.setGravity(Gravity.CENTER);
		    linear.setOrientation(LinearLayout.VERTICAL);
		
		    // === شعار التطبيق ===
		    appImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(180, 180);
		    imgLp.setMargins(0, 0, 0, 32);
		    appImg.setLayoutParams(imgLp);
		
		    // setTextSize(float) takes scaled pixels (sp), so 30 follows the user's font-size
		    // setting.
		    updateLabel.setTextSize(30);
		    updateLabel.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		    updateLabel.setTextColor(colorText);
		    updateLabel.setGravity(Gravity.CENTER);
		    updateLabel.setPadding(0, 0, 0, 24);
		
		    // === العناصر الثابتة ===
		    TextView[] labels = { currVerLabel, newUpdateLabel };
		    TextView[] nums = { currVerNum, newUpdateNum };
		    LinearLayout[] blocks = { currentVersion, newUpdate };
		
		    // Index 0 styles the current-version block and index 1 the new-update block, so the
		    // three parallel arrays must keep the same order and length 2.
		    for (int i = 0; i < 2; i++) {
		        blocks[i].setGravity(Gravity.CENTER);
		        blocks[i].setPadding(0, 0, 0, 16);
		        labels[i].setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		        labels[i].setTextSize(16);
		        labels[i].setTextColor(colorText);
		        nums[i].setTextSize(16);
		        nums[i].setTextColor(colorPrimaryDark);
		    }
		
		    // === صندوق الميزات ===
		    GradientDrawable featureBox = new GradientDrawable();
		    featureBox.setCornerRadius(36);
		    featureBox.setColor(Color.WHITE);
		
		    // The white rounded box is the ripple's content layer, and the faint translucent color
		    // is used for the touch ripple.
		    RippleDrawable ripple = new RippleDrawable(
		            ColorStateList.valueOf(Color.parseColor("#22000000")),
		            featureBox, null);
		    newUpdateFeatures.setBackground(ripple);
		    newUpdateFeatures.setPadding(28, 28, 28, 28);
		    newUpdateFeatures.setElevation(10);
		
		    featuresLabel.setTextSize(20);
		    featuresLabel.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		    featuresLabel.setTextColor(colorText);
		
		    // All five lines, including the link, get 14 sp regular text in the body color.
		    for (TextView t : features) {
		        t.setTextSize(14);
		        t.setTypeface(Typeface.SANS_SERIF);
		        t.setTextColor(colorText);
		        t.setPadding(4, 4, 4, 4);
		    }
		
		    // === زر التحديث ===
		    updateBtn.setTextSize(20);
		    updateBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		    updateBtn.setTextColor(Color.WHITE);
		    updateBtn.setCornerRadius(28);
		    updateBtn.setElevation(10);
		    updateBtn.setPadding(32, 16, 32, 16);
		    // The tint replaces the button's theme color while keeping the MaterialButton shape
		    // and corner radius.
		    updateBtn.setBackgroundTintList(ColorStateList.valueOf(colorPrimary));
		
		    // Returning false leaves the event unconsumed, so the button still handles its own
		    // clicks after this scale feedback. For example, a tap shrinks it to 95% on down and
		    // restores it to 100% on up, and the click listener set later still fires.
		    updateBtn.setOnTouchListener((v, e) -> {
		        switch (e.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		                v.setScaleX(0.95f);
		                v.setScaleY(0.95f);
		                break;
		            case MotionEvent.ACTION_UP:
		            case MotionEvent.ACTION_CANCEL:
		                v.setScaleX(1f);
		                v.setScaleY(1f);
		                break;
		        }
		        return false;
		    });
		
		    // === تأثير دخول ناعم ===
		    linear.setAlpha(0f);
		    linear.setScaleX(0.95f);
		    linear.setScaleY(0.95f);
		    linear.animate().alpha(1f).scaleX(1f).scaleY(1f)
		            .setDuration(500)
		            .setInterpolator(new DecelerateInterpolator())
		            .start();
		
		    // === رابط موقع التحديثات ===
		    TextView tv8 = findViewById(R.id.textview8);
		    tv8.setTextColor(Color.parseColor("#0077CC"));
		    // OR-ing the flag adds the underline while keeping the text's existing paint flags.
		    tv8.setPaintFlags(tv8.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		    tv8.setOnClickListener(v -> {
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse("https://www.club-site.example/updates"));
		        startActivity(intent);
		    });
		
		    // === ربط البيانات الديناميكية عبر UpdateHelper ===
		    Activity activity = this;
		
		    // The fetch is asynchronous. Firebase delivers its callbacks on the main thread, so
		    // the views can be updated directly inside them.
		    UpdateHelper.fetchUpdateData(activity, "meaffc", new UpdateHelper.UpdateDataListener() {
		        @Override
		        public void onResult(boolean updateAvailable,
		                             @NonNull String latestVersion,
		                             @NonNull String downloadUrl,
		                             boolean forceUpdate,
		                             @NonNull java.util.List<String> features,
		                             @NonNull String currentVersion) {
		
		            // تحديث البيانات في الواجهة
		            currVerNum.setText(currentVersion);
		            newUpdateNum.setText(latestVersion);
		
		            // Each line is set only when the list reaches that index. A list of two
		            // features fills features1 and features2, leaves the other two with their
		            // layout text, and any entries past the fourth are not shown.
		            if (features.size() > 0) features1.setText(features.get(0));
		            if (features.size() > 1) features2.setText(features.get(1));
		            if (features.size() > 2) features3.setText(features.get(2));
		            if (features.size() > 3) features4.setText(features.get(3));
		
		            // The update button gets its click action only here, so before a result
		            // arrives, or after a failure, tapping it only plays the scale effect.
		            updateBtn.setOnClickListener(v -> {
		                // The helper turns a missing remote URL into an empty string, so this
		                // branch is what catches an absent link.
		                if (downloadUrl == null || downloadUrl.isEmpty()) {
		                    Toast.makeText(activity, "رابط التحديث غير متوفر", Toast.LENGTH_LONG).show();
		                    return;
		                }
		                // The catch turns a failed launch, such as no app able to open the URI,
		                // into a toast instead of a crash.
		                try {
		                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
		                } catch (Exception e) {
		                    Toast.makeText(activity, "تعذر فتح رابط التحديث", Toast.LENGTH_LONG).show();
		                }
		            });
		
		            // Even with no update, both versions are shown and the button still opens the
		            // URL if one exists.
		            if (!updateAvailable) {
		                Toast.makeText(activity, "التطبيق محدث", Toast.LENGTH_SHORT).show();
		            }
		        }
		
		        @Override
		        public void onFailure(@NonNull String errorMessage) {
		            Toast.makeText(activity, "خطأ عند جلب بيانات التحديث: " + errorMessage, Toast.LENGTH_LONG).show();
		        }
		    });
		
		    // === زر الرجوع المزدوج ===
		    final long[] lastBackPressTime = {0};
		    // The callback is tied to this activity's lifecycle and is enabled from the start, so
		    // it replaces the default back behavior.
		    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
		        @Override
		        public void handleOnBackPressed() {
		            long now = System.currentTimeMillis();
		            // With a press at time t, a second press at t+1500 exits, while one at t+2500
		            // only resets the timer and shows the hint again.
		            if (now - lastBackPressTime[0] < 2000) {
		                // finishAffinity closes this activity and the ones below it in the task
		                // that share its affinity.
		                finishAffinity();
		            } else {
		                lastBackPressTime[0] = now;
		                Toast.makeText(UpdateActivity.this, "اضغط مرة اخرى للخروج", Toast.LENGTH_SHORT).show();
		            }
		        }
		    });
	}
	
}
