/*
 * Login screen: a click reads the trimmed email and the password and stops with a short toast if
 * either is empty. Otherwise it signs in through FirebaseAuth. On success it starts HomeActivity
 * and finishes itself, so back does not return here. A failure shows the FirebaseAuth message in a
 * long toast.
 */
package com.fentavel.menaffclube;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;

public class LoginActivity extends AppCompatActivity {

	private EditText email_input;
	private EditText password_input;
	private MaterialButton login_btn;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.login);
		initialize(_savedInstanceState);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		email_input = findViewById(R.id.email_input);
		password_input = findViewById(R.id.password_input);
		login_btn = findViewById(R.id.login_btn);
	}

	private void initializeLogic() {
		login_btn.setOnClickListener(v -> {
			String email = email_input.getText().toString().trim();
			// The password is not trimmed, so surrounding spaces count as characters and a
			// password of only spaces passes the empty check.
			String password = password_input.getText().toString();
			if (email.isEmpty() || password.isEmpty()) {
				Toast.makeText(LoginActivity.this, "يرجى ملء جميع الحقول", Toast.LENGTH_SHORT).show();
				return;
			}
			FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
					.addOnSuccessListener(result -> {
						startActivity(new Intent(LoginActivity.this, HomeActivity.class));
						finish();
					})
					.addOnFailureListener(e -> Toast.makeText(LoginActivity.this, "فشل تسجيل الدخول: " + e.getMessage(), Toast.LENGTH_LONG).show());
		});
	}
}
