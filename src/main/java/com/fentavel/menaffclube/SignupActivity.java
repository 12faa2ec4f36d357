/*
 * Signup screen: a click reads four fields and stops with a toast if any is empty, then creates
 * the FirebaseAuth account. It hands the new uid to CreateUserData.createUserIfNotExists with 0
 * and false. Only when that callback reports success does it start HomeActivity and finish. The
 * callback's failure message is toasted as it is, and a failed account creation is toasted with
 * its cause.
 */
package com.fentavel.menaffclube;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;

public class SignupActivity extends AppCompatActivity {

	private EditText username_input;
	private EditText ffuid_input;
	private EditText email_input;
	private EditText password_input;
	private MaterialButton signup_btn;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.signup);
		initialize(_savedInstanceState);
		initializeLogic();
	}

	private void initialize(Bundle _savedInstanceState) {
		username_input = findViewById(R.id.username_input);
		ffuid_input = findViewById(R.id.ffuid_input);
		email_input = findViewById(R.id.email_input);
		password_input = findViewById(R.id.password_input);
		signup_btn = findViewById(R.id.signup_btn);
	}

	private void initializeLogic() {
		signup_btn.setOnClickListener(v -> {
			String username = username_input.getText().toString().trim();
			String ffUid = ffuid_input.getText().toString().trim();
			String email = email_input.getText().toString().trim();
			String password = password_input.getText().toString();
			// Emptiness is tested after trimming for every field but the password, so a username
			// of only spaces is refused.
			if (username.isEmpty() || ffUid.isEmpty() || email.isEmpty() || password.isEmpty()) {
				Toast.makeText(SignupActivity.this, "يرجى ملء جميع الحقول", Toast.LENGTH_SHORT).show();
				return;
			}
			FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
					.addOnSuccessListener(result -> CreateUserData.createUserIfNotExists(result.getUser().getUid(), ffUid, username, email, 0, false, new CreateUserData.OnUserDataReady() {
						@Override
						public void onSuccess() {
							startActivity(new Intent(SignupActivity.this, HomeActivity.class));
							finish();
						}

						@Override
						public void onFailure(String errorMessage) {
							Toast.makeText(SignupActivity.this, errorMessage, Toast.LENGTH_LONG).show();
						}
					}))
					.addOnFailureListener(e -> Toast.makeText(SignupActivity.this, "فشل إنشاء الحساب: " + e.getMessage(), Toast.LENGTH_LONG).show());
		});
	}
}
