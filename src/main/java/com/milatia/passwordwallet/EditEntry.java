/*
 * Opens an editor prefilled from the extras sent by AllListedPassword (the id plus decrypted
 * portal, username and password), and on save re-encrypts the edited values with the master
 * password and writes them onto the stored record with that id. Username and password are required
 * and must match the confirmation, while an empty portal is replaced by the username. The activity
 * finishes itself on pause, and back starts a new list.
 */
package com.milatia.passwordwallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

public class EditEntry extends Activity {
	EditText password,confirmPassword,userName,portal;
	EditText url;
	Button save;
	List<Object> encryptedPasswordObjects;
	Encryption encryption=new Encryption();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Receiving Password object
		Bundle bundle=this.getIntent().getExtras();
		// The id names the stored row to update; it is final so the save handler can capture it.
		final long id=bundle.getLong("id");
		
		// setting the view which is use to edit The Entry
		setContentView(R.layout.edit_entry);
		save=(Button)findViewById(R.id.editSavePassword);
		portal=(EditText)findViewById(R.id.editPortal);
		userName=(EditText)findViewById(R.id.editUsername);
		password=(EditText)findViewById(R.id.editPassword1);
		confirmPassword=(EditText)findViewById(R.id.editPassword2);
	
		// Setting Existing values of objects in editor
		 if(bundle.getString("portal")!="`"){
			 portal.setText(bundle.getString("portal"));
		 }else{
			 portal.setText(bundle.getString("username"));
		 }
		 userName.setText(bundle.getString("username"));
		 password.setText(bundle.getString("password"));
		 // The confirmation starts equal to the password, so saving without touching either passes
		 // the match check.
		 confirmPassword.setText(bundle.getString("password"));
		
		 if(id==1){
			 url.setVisibility(View.INVISIBLE);
			 
		 }
	/*	 Portal,userName,Password,Confirm password  for stored Data*/
		 save.setOnClickListener(new View.OnClickListener()
		 {
			 @Override
			 public void onClick(View v) {
				
				 // To Check for Mandetory fields
				 if(password.length()!=0&&userName.length()!=0){
					 
					 // To Check Password New and its Confirmation both are same
					 if(password.getText().toString().equals(confirmPassword.getText().toString())){
						 
						 // The stored row is loaded so that save() updates it in place rather than
						 // inserting a new record.
						 Password passwordObject=Password.findById(Password.class, id);
						 
						 // To Encrypt all changed fields
						 try {
							Log.d("object before decrypted:", " "+passwordObject.getId());
							Log.d("object before decrypted:", " "+passwordObject.getPassword());
							Log.d("object before decrypted:", " "+passwordObject.getPortal());
							
							// Setting the same id keeps save() pointed at the existing row.
							passwordObject.setId(id);
							passwordObject.setUserName(Encryption.encrypt(userName.getText().toString(),MainActivity.MASTER_PASSWORD) );
							
							// For example, with portal empty and username "bob", the stored portal
							// becomes the encryption of "bob".
							if(portal.length()!=0){
								passwordObject.setPortal(Encryption.encrypt(portal.getText().toString(),MainActivity.MASTER_PASSWORD));
								
							}else{
								passwordObject.setPortal(Encryption.encrypt(userName.getText().toString(), MainActivity.MASTER_PASSWORD));
								
							}
							passwordObject.setPassword(Encryption.encrypt(password.getText().toString(),MainActivity.MASTER_PASSWORD));
							
							// save() runs only after every encryption succeeds; any exception
							// skips it and leaves the stored row unchanged.
							passwordObject.save();
							
							//return Activity of first one 
							Intent intent=new Intent(getBaseContext(),AllListedPassword.class);
							// A new list instance shows the updated values, since this editor and
							// the old list both finish on pause.
							startActivity(intent);
						} catch (Exception e) {
							// On failure the editor stays open with the typed values.
							Log.d("exception:", " in encryption");
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),"Entry not saved", Toast.LENGTH_SHORT).show();
						}
						 	 
					 }else{
				    	Toast.makeText(getApplicationContext(),"Passwords are not matching", Toast.LENGTH_SHORT).show();
					 }
				 }
				 else {
					 //handeling fields which are not allow to proceed further
					 Toast.makeText(getApplicationContext(),"All are mandetory fields", Toast.LENGTH_SHORT).show();
				 }
			 }
		 });

	}

	 @Override
		public void onPause(){
			super.onPause();
			// Finishing on pause makes each edit start from a new instance with fresh extras.
			super.finish();
			Log.v("TAG", "onPause");
		}
	 @Override
	   public void onBackPressed() {
	      // super.onBackPressed finishes the editor without saving; the list is started again
	      // because its previous instance finished itself.
	      super.onBackPressed();
	      Intent intent=new Intent(getBaseContext(),AllListedPassword.class);
		  startActivity(intent);
	   }		
}
