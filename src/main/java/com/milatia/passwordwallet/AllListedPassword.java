/*
 * Loads every stored record through Encryption.getAllEntries, which decrypts them, drops the first
 * (master) record and shows the rest through MyArrayAdapter. Tapping a row swaps the content view
 * to a detail layout on this same activity, and one shared listener then routes edit, delete and
 * add actions, with passwordObject carrying the selected record between those steps. flag tells
 * onBackPressed whether something other than the plain list is showing, so that back leads to the
 * list. Like the other screens it finishes itself on pause, so every return builds a new instance.
 */
package com.milatia.passwordwallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class AllListedPassword extends Activity {

	AlertDialog dialog;

	String[] list_portal = {};
	// Decleration
	ListView lv;
	List<Password> passwordList = null;
	Button addEntry, exit,changePassword;
	EditText searchPortalEditText;
	long id = 1;
	Password passwordObject;
	Button addNewEntry;
	/**
	 * True while the list is shown; set false when the detail view or the add screen is opened,
	 * and read by onBackPressed.
	 */
	boolean flag = true;

	private Context cntx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flag = true;

		cntx = getApplicationContext();
		setContentView(R.layout.list_all);

		final ListView lv = (ListView) findViewById(R.id.list_all_item);
		addNewEntry = (Button) findViewById(R.id.addNew);
		addNewEntry.setOnClickListener(listener);

		// fetching password list from DB
		try {
			// getAllEntries decrypts the first record with a fixed key and the rest with
			// MASTER_PASSWORD; if any decryption throws, a toast is shown and the screen closes
			// rather than listing part of the data.
			passwordList = Encryption.getAllEntries();
		} catch (Exception e) {
			Log.d("Exception", " " + passwordList);
			e.printStackTrace();
			Toast.makeText(cntx, "Unable to read the entries", Toast.LENGTH_SHORT).show();
			finish();
			// The return keeps the code below from running on a null list after finish().
			return;
		}
		Log.d("objects saved in list :", " " + passwordList.size());

		// first entry is the master password and is not listed
		passwordList.remove(0);
		final MyArrayAdapter adapter = new MyArrayAdapter(
				getApplicationContext(), R.layout.simple_row, passwordList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes passwordList directly because the adapter wraps that same list;
				// for example, tapping row 0 picks the second stored record.
				passwordObject = passwordList.get(position);
				Log.d("in click :", " " + passwordObject.getId());
				Log.d("in click :", " " + position);
				// The layout is replaced in place rather than opening a new activity, and the
				// values shown are the decrypted copies from getAllEntries.
				setContentView(R.layout.password_item_view);
				flag = false;

				Button editButton = (Button) findViewById(R.id.editButton);
				Button delete = (Button) findViewById(R.id.deleteButton);
				TextView portal = (TextView) findViewById(R.id.item_view_portal);
				TextView userName = (TextView) findViewById(R.id.item_view_username);
				TextView password = (TextView) findViewById(R.id.item_view_password);
				portal.setText(passwordObject.getPortal());
				userName.setText(passwordObject.getUserName());
				password.setText(passwordObject.getPassword());
				// All five views share one listener, which acts on the passwordObject chosen by
				// this click.
				editButton.setOnClickListener(listener);
				delete.setOnClickListener(listener);
				portal.setOnClickListener(listener);
				userName.setOnClickListener(listener);
				password.setOnClickListener(listener);
			}
		});
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The edit button or any of the three detail fields opens the editor with the
			// decrypted values; EditEntry uses the id to fetch the stored row again.
			if (v.getId() == R.id.editButton || v.getId() == R.id.item_view_portal || v.getId() == R.id.item_view_username || v.getId() ==R.id.item_view_password) {
				
				Intent intent = new Intent(cntx, EditEntry.class);
				intent.putExtra("id", passwordObject.getId());
				intent.putExtra("portal", passwordObject.getPortal());
				intent.putExtra("username", passwordObject.getUserName());
				intent.putExtra("password", passwordObject.getPassword());
				startActivity(intent);
			} else if (v.getId() == R.id.deleteButton) {
				showDialogBox();
			}else if(v.getId()==R.id.addNew){
				Intent intent=new Intent(cntx,AddEntry.class);
				flag=false;
				startActivity(intent);
			}
		}
	};

	/**
	 * Asks for confirmation, then deletes the selected record and starts a new list so it is
	 * reloaded without that record.
	 */
	protected void showDialogBox() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle("Delete")
				.setMessage("Are you sure you want to Delete?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Call for Delete
								Password password = Password.findById(
										Password.class, passwordObject.getId());
								password.delete();
								Intent intent = new Intent(cntx,
										AllListedPassword.class);
								// The new list instance starts in list mode; this instance
								// finishes itself on pause.
								flag = true;
								startActivity(intent);
								dialog.dismiss();
							}

						}).setNegativeButton("No", null).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.addNew:
			Intent intent=new Intent(this,AddEntry.class);
			flag=false;
			startActivity(intent);
			break;
		// Opens the master password screen; this list finishes on pause and is rebuilt when
		// reopened.
		case R.id.optionChangeMasterPassword:
			Intent intent1=new Intent(getApplicationContext(), MasterPassword.class);
			startActivity(intent1);
			break;
		case R.id.exit:
			this.endApplication(this);
			break;
		default:
			break;
		}
		// Returns true for every item, including ids not handled above.
		return true;
	}

	/**
	 * On Yes only this activity finishes; the login screen below it in the back stack stays.
	 */
	protected void endApplication(Context cntxt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cntxt)
				.setIcon(R.drawable.icon).setTitle("Exit")
				.setMessage("Are you sure you want to Logout ?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}

				}).setNegativeButton("No", null);

		dialog = builder.create();
		dialog.show();

	}

	// Back Button handling
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this instance; when the detail view or add screen was in
		// use (flag false), a new list is started so that back leads to the list instead of out.
		if (flag == false) {
			Intent intent = new Intent(getApplicationContext(),
					AllListedPassword.class);
			startActivity(intent);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means leaving for another screen always ends this instance; returning
		// goes through an explicit new intent.
		super.finish();
		Log.v("TAG", "onPause");
	}
}
