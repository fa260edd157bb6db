/*
 * Robolectric tests of the entry screens. Each test signs up and logs in through MainActivityTest,
 * then drives the list, add, detail, edit and delete flows by clicking views and following the
 * intent that each screen starts. The helpers chain: add hands back the list that a save starts,
 * so nested add calls build entries in order. Each test expects an empty store at the start. The
 * master record therefore sits at index 0 of Password.listAll, and entries follow from index 1,
 * encrypted under the master password secret123.
 */
package com.milatia.passwordwallet;

import static com.milatia.passwordwallet.MainActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

	/**
	 * Consumes the next intent that the given activity started and asserts that it targets the
	 * wanted class. It then builds that activity from the same intent, so the intent's extras
	 * reach it. If nothing was started, the intent is null and the lookup of its component throws.
	 */
	static <T extends Activity> T start(Class<T> type, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Fills AddEntry from the list's addNew button and saves; returns the list that follows, if any. */
	static AllListedPassword add(AllListedPassword list, String portal, String user, String password, String confirmation) {
		list.findViewById(R.id.addNew).performClick();
		AddEntry add = start(AddEntry.class, list);
		type(add, R.id.addPortal, portal);
		type(add, R.id.addUsername, user);
		type(add, R.id.addPassword1, password);
		type(add, R.id.addPassword2, confirmation);
		add.findViewById(R.id.addPassword).performClick();
		Intent next = shadowOf(add).getNextStartedActivity();
		// A null intent means AddEntry refused the input and stayed open, which the validation
		// test checks with assertNull.
		return next == null ? null : Robolectric.buildActivity(AllListedPassword.class, next).setup().get();
	}

	/** The rows that the list shows, each as "portal / user name". */
	static List<String> rows(AllListedPassword list) {
		ListView view = list.findViewById(R.id.list_all_item);
		List<String> rows = new ArrayList<>();
		// Asks the adapter to build each row view afresh instead of reading the ListView's
		// children, so the rows can be read without any layout pass.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			View row = view.getAdapter().getView(i, null, view);
			rows.add(((TextView) row.findViewById(R.id.rowTextView)).getText() + " / "
					+ ((TextView) row.findViewById(R.id.tvUserName)).getText());
		}
		return rows;
	}

	static AllListedPassword tap(AllListedPassword list, int position) {
		// Returns the same list because the tap shows the entry's details inside that activity,
		// where the tests read them from its own views.
		shadowOf((ListView) list.findViewById(R.id.list_all_item)).performItemClick(position);
		return list;
	}

	/** Clicks a button of the dialog on screen and lets its click run. */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsEveryEntryDecryptedInOrderWithoutTheMasterRecord() {
		AllListedPassword list = MainActivityTest.logIn();
		// A fresh login shows no rows, so the master record is never listed.
		assertEquals(List.of(), rows(list));
		list = add(list, "github", "bob", "pw1", "pw1");
		list = add(list, "mail", "carol", "pw2", "pw2");
		// Portals come back with a capital first letter and in the order they were added, while
		// user names stay as typed.
		assertEquals(List.of("Github / bob", "Mail / carol"), rows(list));

		MainActivity.MASTER_PASSWORD = null; // as when the app's process is restarted
		list = Robolectric.setupActivity(AllListedPassword.class);
		// With no master password in memory the list cannot decrypt, so it shows a toast and
		// finishes instead of listing.
		assertEquals("Unable to read the entries", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
	}

	@Test
	public void tappingARowShowsThatEntry() {
		AllListedPassword list = add(add(MainActivityTest.logIn(), "github", "bob", "pw1", "pw1"), "mail", "carol", "pw2", "pw2");
		// Position 1 is the second entry added, mail, and its fields appear decrypted and
		// uncapitalised in the detail views.
		tap(list, 1);
		assertEquals("mail", text(list, R.id.item_view_portal));
		assertEquals("carol", text(list, R.id.item_view_username));
		assertEquals("pw2", text(list, R.id.item_view_password));
	}

	@Test
	public void addChecksItsFieldsAndStoresTheEntryEncrypted() throws Exception {
		AllListedPassword list = MainActivityTest.logIn();
		// An empty portal is refused, and the same list is reused because the failed save started
		// nothing.
		assertNull(add(list, "", "bob", "pw1", "pw1"));
		assertEquals("Portal,Username and Password are mandetory fields", ShadowToast.getTextOfLatestToast());
		assertNull(add(list, "github", "bob", "pw1", "pw2"));
		assertEquals("Passwords are not matching", ShadowToast.getTextOfLatestToast());

		list = add(list, "github", "bob", "pw1", "pw1");
		assertEquals(List.of("Github / bob"), rows(list));
		// Index 1 is the first entry after the master record. The same plaintext and key give the
		// same ciphertext, so the stored password can be compared with a fresh encryption.
		Password stored = Password.listAll(Password.class).get(1);
		assertEquals(Encryption.encrypt("pw1", "secret123"), stored.getPassword());
		assertEquals("bob", Encryption.decrypt(stored.getUserName(), "secret123"));
	}

	@Test
	public void editStartsFilledInAndStoresTheChanges() throws Exception {
		AllListedPassword list = add(MainActivityTest.logIn(), "github", "bob", "pw1", "pw1");
		// Clicking the password shown in the detail opens EditEntry for that entry.
		tap(list, 0).findViewById(R.id.item_view_password).performClick();
		EditEntry edit = start(EditEntry.class, list);
		assertEquals("github", text(edit, R.id.editPortal));
		assertEquals("bob", text(edit, R.id.editUsername));
		assertEquals("pw1", text(edit, R.id.editPassword1));

		type(edit, R.id.editUsername, "");
		edit.findViewById(R.id.editSavePassword).performClick();
		assertEquals("All are mandetory fields", ShadowToast.getTextOfLatestToast());
		// A blank user name keeps the editor open with nothing started.
		assertNull(shadowOf(edit).getNextStartedActivity());

		type(edit, R.id.editPortal, "");
		type(edit, R.id.editUsername, "robert");
		type(edit, R.id.editPassword1, "pw9");
		type(edit, R.id.editPassword2, "pw9");
		edit.findViewById(R.id.editSavePassword).performClick();
		// A blank portal is accepted on edit, and the row shows Robert, the new user name with a
		// capital, in the portal's place.
		assertEquals(List.of("Robert / robert"), rows(start(AllListedPassword.class, edit)));
		// The edit changes the stored record at index 1 instead of adding one, and the new
		// password is encrypted under the master password.
		assertEquals("pw9", Encryption.decrypt(Password.listAll(Password.class).get(1).getPassword(), "secret123"));
	}

	@Test
	public void deleteAsksFirstAndRemovesOnlyOnYes() {
		AllListedPassword list = add(add(MainActivityTest.logIn(), "github", "bob", "pw1", "pw1"), "mail", "carol", "pw2", "pw2");
		tap(list, 0).findViewById(R.id.deleteButton).performClick();
		assertEquals("Are you sure you want to Delete?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Three records, the master and both entries, remain after No.
		assertEquals(3, Password.listAll(Password.class).size());

		// The detail still shows github, so the second click deletes the same entry. Yes removes
		// it, and the list restarted afterwards shows only mail.
		list.findViewById(R.id.deleteButton).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Mail / carol"), rows(start(AllListedPassword.class, list)));
	}
}
