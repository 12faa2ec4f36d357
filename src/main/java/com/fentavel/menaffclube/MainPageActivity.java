/*
 * Landing screen that restyles its logo, title, login, signup and recovery views in code, then
 * sends the user onward. onCreate inflates the layout, binds the view fields, initialises Firebase
 * and Mobile Ads, and only then runs initializeLogic. That method installs a double-press
 * back-to-exit handler, applies colours and shapes, and wires the login and signup buttons to
 * their activities behind a connectivity check through UIHelper. When isConnected.isSignedIn() is
 * true, it finally jumps to HomeActivity.
 */
package com.fentavel.menaffclube;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.FirebaseApp;

public class MainPageActivity extends AppCompatActivity {
	

	private LinearLayout main_contx;
	private LinearLayout content_contx;
	private ImageView imageview1;
	private TextView textview1;
	private MaterialButton login_btn;
	private MaterialButton signup_btn;
	private TextView acc_recovery_btn;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		
		// The layout must be inflated before initialize runs, since findViewById returns null for
		// ids that are not yet in the content view.
		setContentView(R.layout.main_page);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(MainPageActivity.this);
		
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		main_contx = findViewById(R.id.main_contx);
		content_contx = findViewById(R.id.content_contx);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		login_btn = findViewById(R.id.login_btn);
		signup_btn = findViewById(R.id.signup_btn);
		acc_recovery_btn = findViewById(R.id.acc_recovery_btn);
	}
	
	private void initializeLogic() {
		// الخروج عند الضغط مرتين على زر الرجوع
		final long[] backPressedTime = {0};
		// A one-element array holds the last press time because the anonymous callback can only
		// capture effectively final locals, yet it must update the value. Starting at 0 means the
		// first press never exits, as the current epoch time is far more than 2000 ms past it.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				long currentTime = System.currentTimeMillis();
				// Example: a press at 10,000 ms stores that time and shows the toast. A press at
				// 11,500 ms gives 1,500 < 2000 and closes the task, while one at 12,500 ms only
				// restarts the window.
				if (currentTime - backPressedTime[0] < 2000) {
					finishAffinity(); // إغلاق كل الأنشطة
				} else {
					backPressedTime[0] = currentTime;
					Toast.makeText(MainPageActivity.this, "اضغط مرة اخرى للخروج", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// ----------- تحسين شكل الصفحة -----------
		
		// ألوان ناعمة وأنيقة
		int soft_primary = Color.parseColor("#00BCD4"); // سماوي ناعم
		// The two background shades feed the vertical gradient below, while soft_primary is reused
		// for the card border, the title, the button tints and the recovery text.
		int soft_bg1 = Color.parseColor("#E0F7FA");
		int soft_bg2 = Color.parseColor("#B2EBF2");
		int text_dark = Color.parseColor("#263238");
		
		// مراجع للواجهة
		LinearLayout root = findViewById(R.id.main_contx);
		LinearLayout card = findViewById(R.id.content_contx);
		ImageView logo = findViewById(R.id.imageview1);
		TextView title = findViewById(R.id.textview1);
		MaterialButton loginBtn = findViewById(R.id.login_btn);
		MaterialButton signupBtn = findViewById(R.id.signup_btn);
		TextView recoveryBtn = findViewById(R.id.acc_recovery_btn);
		
		// خلفية تدرجية لطيفة
		GradientDrawable gradient = new GradientDrawable(
		GradientDrawable.Orientation.TOP_BOTTOM,
		new int[]{soft_bg1, soft_bg2}
		);
		// Padding, corner radii, stroke width, elevation and margins in this method are raw
		// pixels, so their visual size changes with screen density.
		root.setBackground(gradient);
		root.setPadding(48, 48, 48, 48);
		
		// خلفية أنيقة للبطاقة
		GradientDrawable cardBg = new GradientDrawable();
		cardBg.setColor(Color.WHITE);
		cardBg.setCornerRadius(32f);
		cardBg.setStroke(2, soft_primary);
		card.setBackground(cardBg);
		card.setElevation(12f);
		card.setPadding(48, 48, 48, 48);
		
		// ضبط عرض الشعار
		logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		
		// عنوان رئيسي
		title.setText("تسجيل الدخول");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(soft_primary);
		title.setGravity(Gravity.CENTER);
		
		// زر دخول أنيق
		loginBtn.setAllCaps(false);
		loginBtn.setText("دخول");
		loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		loginBtn.setTypeface(Typeface.DEFAULT_BOLD);
		// Tinting recolours the MaterialButton's own background, keeping its shape and ripple, and
		// setCornerRadius then rounds it to 32 px.
		loginBtn.setBackgroundTintList(ColorStateList.valueOf(soft_primary));
		loginBtn.setCornerRadius(32);
		loginBtn.setElevation(10f);
		// New params make each button fill the card's width. The 32 px top margin separates login
		// from the title, and the 16 px bottom margin sets the gap above signup.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.setMargins(0, 32, 0, 16);
		loginBtn.setLayoutParams(lp1);
		
		// زر تسجيل أنيق
		signupBtn.setAllCaps(false);
		signupBtn.setText("تسجيل");
		signupBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		signupBtn.setTypeface(Typeface.DEFAULT_BOLD);
		signupBtn.setBackgroundTintList(ColorStateList.valueOf(soft_primary));
		signupBtn.setCornerRadius(32);
		signupBtn.setElevation(10f);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(0, 0, 0, 24);
		signupBtn.setLayoutParams(lp2);
		
		// نص استعادة الحساب
		recoveryBtn.setText("استعادة الحساب !");
		recoveryBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		recoveryBtn.setTextColor(soft_primary);
		recoveryBtn.setTypeface(Typeface.DEFAULT_BOLD);
		recoveryBtn.setGravity(Gravity.CENTER);
		
		// رسالة تحذيرية إذا لم يكن هناك إنترنت
		UIHelper.ensureConnected(MainPageActivity.this);
		
		// إضافة مستمعات الأزرار
		findViewById(R.id.login_btn).setOnClickListener(v -> {
			// Navigation happens only when the check returns true. finish() then removes this
			// page, so pressing back on the next screen does not return here.
			if (UIHelper.ensureConnected(MainPageActivity.this)) {
				startActivity(new Intent(MainPageActivity.this, LoginActivity.class));
				finish();
			}
		});
		
		findViewById(R.id.signup_btn).setOnClickListener(v -> {
			if (UIHelper.ensureConnected(MainPageActivity.this)) {
				startActivity(new Intent(MainPageActivity.this, SignupActivity.class));
				finish();
			}
		});
		
		// This runs after styling and listeners, so a signed-in user leaves for HomeActivity at
		// once, even though the page has already been fully set up. finish() keeps it out of the
		// back stack.
		if (isConnected.isSignedIn()) {
			startActivity(new Intent(MainPageActivity.this, HomeActivity.class));
			finish();
		}
	}
	
}
