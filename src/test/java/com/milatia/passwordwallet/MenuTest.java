/*
 * Robolectric tests of the list's options menu: adding an entry, changing the master password and
 * logging out. They reuse the helpers of EntriesTest and MainActivityTest. Menu items are clicked
 * through the activity's shadow, and the confirmation dialogs are answered through
 * EntriesTest.answer. The master password test checks the entries by logging in again with the new
 * password and reading the decrypted rows.
 */
package com.milatia.passwordwallet;

import static com.milatia.passwordwallet.EntriesTest.add;
import static com.milatia.passwordwallet.EntriesTest.answer;
import static com.milatia.passwordwallet.EntriesTest.rows;
import static com.milatia.passwordwallet.EntriesTest.start;
import static com.milatia.passwordwallet.EntriesTest.tap;
import static com.milatia.passwordwallet.MainActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Fills the old password and both new ones, then clicks the change button; callers read the
	 * outcome from the latest toast.
	 */
	static void change(MasterPassword activity, String old, String new1, String new2) {
		type(activity, R.id.changeMasterPasswordOrignle, old);
		type(activity, R.id.changeMasterPasswordNew1, new1);
		type(activity, R.id.changeMasterPasswordNew2, new2);
		activity.findViewById(R.id.changeMasterPassword).performClick();
	}

	@Test
	public void addNewOpensAddEntry() {
		AllListedPassword list = MainActivityTest.logIn();
		// Here addNew is clicked as a menu item, while EntriesTest clicks the same id as a view.
		shadowOf(list).clickMenuItem(R.id.addNew);
		start(AddEntry.class, list);
	}

	@Test
	public void changeMasterPasswordReEncryptsEveryEntry() {
		AllListedPassword list = add(add(add(MainActivityTest.logIn(), "github", "bob", "pw1", "pw1"), "mail", "carol", "pw2", "pw2"), "bank", "dave", "pw3", "pw3");
		// Deleting github first means the change runs over the records left after a delete.
		tap(list, 0).findViewById(R.id.deleteButton).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		list = start(AllListedPassword.class, list);

		shadowOf(list).clickMenuItem(R.id.optionChangeMasterPassword);
		MasterPassword master = start(MasterPassword.class, list);
		// A wrong old password is refused even though the new pair matches.
		change(master, "wrong1234", "newsecret9", "newsecret9");
		assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
		change(master, "secret123", "newsecret9", "newsecret8");
		assertEquals("Password Not matching", ShadowToast.getTextOfLatestToast());
		change(master, "secret123", "newsecret9", "newsecret9");
		assertEquals("Login with New password", ShadowToast.getTextOfLatestToast());
		// A successful change shows its toast and finishes the change screen.
		assertTrue(master.isFinishing());

		// Only the new password opens the list now. Both remaining entries decrypt with it in
		// their original order, so each was re-encrypted.
		list = MainActivityTest.logIn("newsecret9");
		assertEquals(List.of("Mail / carol", "Bank / dave"), rows(list));

		shadowOf(list).clickMenuItem(R.id.optionChangeMasterPassword);
		master = start(MasterPassword.class, list);
		MainActivity.MASTER_PASSWORD = null; // as when the app's process is restarted on this screen
		change(master, "newsecret9", "other1234", "other1234");
		// With no master password in memory the change is refused and the screen stays open.
		assertEquals("Password not changed", ShadowToast.getTextOfLatestToast());
		assertFalse(master.isFinishing());
		// The refused change left the stored records readable under newsecret9.
		assertEquals(List.of("Mail / carol", "Bank / dave"), rows(MainActivityTest.logIn("newsecret9")));
	}

	@Test
	public void logoutAsksFirstAndFinishesOnlyOnYes() {
		AllListedPassword list = MainActivityTest.logIn();
		shadowOf(list).clickMenuItem(R.id.exit);
		assertEquals("Are you sure you want to Logout ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No leaves the list open, while Yes below finishes it.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(list.isFinishing());

		shadowOf(list).clickMenuItem(R.id.exit);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(list.isFinishing());
	}
}
