/*
 * Home screen with two buttons: the gift button hands this activity to
 * DailyGiftManager.getDailyGift, and the update button starts UpdateActivity. onCreate sets the
 * layout before initialize looks up the buttons, and the listeners in initializeLogic need those
 * lookups, so that order must stay.
 */
package com.fentavel.menaffclube;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

public class HomeActivity extends AppCompatActivity {

	private MaterialButton daily_gift_btn;
	private MaterialButton update_btn;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.home);
		initialize(_savedInstanceState);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		daily_gift_btn = findViewById(R.id.daily_gift_btn);
		update_btn = findViewById(R.id.update_btn);
	}

	private void initializeLogic() {
		daily_gift_btn.setOnClickListener(v -> DailyGiftManager.getDailyGift(HomeActivity.this));
		update_btn.setOnClickListener(v -> startActivity(new Intent(HomeActivity.this, UpdateActivity.class)));
	}
}
