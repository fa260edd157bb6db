/*
 * Robolectric tests of the sign-up and login screen, plus the helpers that the other tests use to
 * reach the entry list. signUp fills the three sign-up fields and returns whatever intent the
 * click started, or null when validation refused it. logIn then opens a fresh screen, types the
 * password and follows the intent to the list. The stored master record decrypts with the key
 * 1234567890, not with its own password.
 */
package com.milatia.passwordwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Replaces the text of an EditText; the cast fails if the id names another kind of view.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Fills and sends the sign-up form; returns the activity that it starts, if any. */
	static Intent signUp(String user, String password, String confirmation) {
		// Each call builds a new MainActivity, so no earlier typing carries over.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		type(activity, R.id.signUpUsername, user);
		type(activity, R.id.signUpPassword1, password);
		type(activity, R.id.signUpPassword2, confirmation);
		activity.findViewById(R.id.signUpSetPassword).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Logs in with the given password; returns the list that the login starts. */
	static AllListedPassword logIn(String password) {
		MainActivity login = Robolectric.setupActivity(MainActivity.class);
		type(login, R.id.password, password);
		login.findViewById(R.id.Login).performClick();
		// Fails unless the click started AllListedPassword, so a wrong password shows up here as
		// an assertion error.
		return EntriesTest.start(AllListedPassword.class, login);
	}

	/** Signs up and logs in; returns the list that the login starts. */
	static AllListedPassword logIn() {
		// The password has nine characters, which clears the eight-character minimum that the
		// sign-up test checks.
		signUp("alice", "secret123", "secret123");
		return logIn("secret123");
	}

	@Test
	public void signUpStoresTheEncryptedMasterRecordAndThenAsksToLogIn() throws Exception {
		// secret1 has seven characters, one below the minimum, so nothing is started.
		assertNull(signUp("alice", "secret1", "secret1"));
		assertEquals("Password must be atleast 8 charecter ", ShadowToast.getTextOfLatestToast());
		assertNull(signUp("alice", "secret123", "secret124"));
		assertEquals("Both Password must be same", ShadowToast.getTextOfLatestToast());
		// Neither refused sign-up stored a record.
		assertEquals(0, Password.listAll(Password.class).size());

		Intent next = signUp("alice", "secret123", "secret123");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		List<Password> stored = Password.listAll(Password.class);
		assertEquals(1, stored.size());
		// The stored master password differs from its plaintext and decrypts with 1234567890.
		assertNotEquals("secret123", stored.get(0).getPassword());
		assertEquals("secret123", Encryption.decrypt(stored.get(0).getPassword(), "1234567890"));

		// The screen built from the returned intent shows the signed-up user name alice.
		MainActivity login = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("alice", ((TextView) login.findViewById(R.id.passwordView1)).getText().toString());
	}

	@Test
	public void logInLetsOnlyTheMasterPasswordIn() {
		signUp("alice", "secret123", "secret123");
		MainActivity login = Robolectric.setupActivity(MainActivity.class);
		// Clicking with an empty field only gives a toast.
		login.findViewById(R.id.Login).performClick();
		assertEquals("Type the password", ShadowToast.getTextOfLatestToast());
		type(login, R.id.password, "secret124");
		login.findViewById(R.id.Login).performClick();
		assertEquals("Enter correct password", ShadowToast.getTextOfLatestToast());
		// A wrong password starts nothing.
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.password, "secret123");
		login.findViewById(R.id.Login).performClick();
		assertEquals(AllListedPassword.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
