/*
 * Collects a portal, username and password, checks that all three are filled and that the password
 * matches its confirmation, then encrypts each value with the master password and stores them as a
 * new Password record before opening the list screen. The activity finishes itself whenever it is
 * paused, so each visit starts from a new form, and a back press reopens the list.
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

public class AddEntry extends Activity {
	// Declarations
	EditText password,confirmPassword,userName,portal;
	EditText url;
	Button save;
	List<Object> encryptedPasswordObjects;
	Encryption encryption=new Encryption();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_entry);
		save=(Button)findViewById(R.id.addPassword);
		portal=(EditText)findViewById(R.id.addPortal);
		userName=(EditText)findViewById(R.id.addUsername);
		password=(EditText)findViewById(R.id.addPassword1);
		confirmPassword=(EditText)findViewById(R.id.addPassword2);
	
		 /*Add Event when data saved*/ 
		 save.setOnClickListener(new View.OnClickListener()
		 {
			 @Override
			 public void onClick(View v) {
				 
				 Password passwordObject=new Password();
				 
				 // To Check all fields should not be empty
				 if(password.length()!=0&&userName.length()!=0&&portal.length()!=0){
					 
					 // To Check password and its confirmation is same 
					 if(password.getText().toString().equals(confirmPassword.getText().toString())){
						 try {
							// Each value is encrypted with MainActivity.MASTER_PASSWORD, which is
							// set when the login screen decrypts the first stored record.
							// Encryption.encrypt copies up to 16 UTF-8 bytes of that key into a
							// 16-byte array used as both AES key and IV, and returns Base64 text.
							String encryptedUsername=Encryption.encrypt(userName.getText().toString(), MainActivity.MASTER_PASSWORD);
							String encryptedPortal=Encryption.encrypt(portal.getText().toString(), MainActivity.MASTER_PASSWORD);
							String encryptedPassword=Encryption.encrypt(password.getText().toString(),MainActivity.MASTER_PASSWORD);
							
							//setting the encrypted value which is in ENCODED form
							passwordObject.setPortal(encryptedPortal);
							passwordObject.setUserName(encryptedUsername);
							passwordObject.setPassword(encryptedPassword);
							
							// save() runs only after all three encryptions succeed; an exception
							// in any of them jumps to the catch, so no half-filled record is
							// stored.
							passwordObject.save();
							
							// A new list instance is started because AllListedPassword finishes
							// itself on pause; the new one rereads and decrypts every record.
							Intent intent=new Intent(getBaseContext(),AllListedPassword.class);
							startActivity(intent);
							
							password.setText("");
							userName.setText("");
							
						} catch (Exception e) {
							Log.d("exception:", " in encryption");
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),"Entry not saved", Toast.LENGTH_SHORT).show();
						}
						 
					 }else{
						 // if password and its confirmation not matching
				    	 Toast.makeText(getApplicationContext(),"Passwords are not matching", Toast.LENGTH_SHORT).show();
					 }
				 }
				 else {
					 Toast.makeText(getApplicationContext(),"Portal,Username and Password are mandetory fields", Toast.LENGTH_SHORT).show();
				 }
			 }
		 });
		
	}

	 @Override
		public void onPause(){
			super.onPause();
			// Finishing on pause closes this form once another screen covers it, so returning here
			// always goes through a new instance.
			super.finish();
			Log.v("TAG", "onPause");
		}
	 @Override
	   public void onBackPressed() {
	      // super.onBackPressed finishes this activity; the list is started again because its
	      // earlier instance finished itself on pause.
	      super.onBackPressed();
		  Intent intent=new Intent(getBaseContext(),AllListedPassword.class);
		  startActivity(intent);
	   }
	
}
