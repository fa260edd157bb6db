/*
 * Entry screen that chooses between sign-up and login depending on whether any Password record
 * exists. The first stored record holds the account name and master password, encrypted under a
 * fixed key literal; at launch it is decrypted into the static MASTER_PASSWORD, which the other
 * screens use as the key for every later record. Sign-up writes that first record and restarts
 * this activity so it comes up in login mode, and login compares the typed text with
 * MASTER_PASSWORD before opening the list.
 */
package com.milatia.passwordwallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MainActivity extends Activity {
	TextView loginWelcome;
	Button setPassword;
	EditText username,password1,password2;
	EditText password;
	private Context cntx;
	
	/**
	 * Static and shared with AddEntry, EditEntry and Encryption.getAllEntries. It stays null until
	 * onCreate finds and decrypts the first record, so those screens depend on being reached after
	 * this one.
	 */
	public static String MASTER_PASSWORD;
	
	long id=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		List<Password> passwordList = Password.listAll(Password.class);
		// Any stored record means sign-up is done; the record at index 0 is taken as the sign-up
		// record.
		if (passwordList.size() != 0) {

			// first stored entry holds the master password
			Password passwordObject=passwordList.get(0);
				try {
					Log.d("master password object", " "+passwordObject);
              // A decryption failure is only logged and leaves MASTER_PASSWORD as it was.
              MASTER_PASSWORD=Encryption.decrypt(passwordObject.getPassword(),"1234567890"); 
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			setContentView(R.layout.login);
			loginWelcome = (TextView) findViewById(R.id.passwordView1);
			
			try {
				// The welcome text shows the decrypted sign-up username.
				loginWelcome.setText(Encryption.decrypt(passwordObject.getUserName(), "1234567890") );
			} catch (Exception e) {
				e.printStackTrace();
			} 
			cntx = getApplicationContext();
			Button loginButton=(Button)findViewById(R.id.Login);
			password=(EditText)findViewById(R.id.password);
			password.setText("");
			loginButton.setOnClickListener(listener);
	
	} else {
			setContentView(R.layout.signup);
			username=(EditText)findViewById(R.id.signUpUsername);
			password1=(EditText)findViewById(R.id.signUpPassword1);
			password2=(EditText)findViewById(R.id.signUpPassword2);
			setPassword=(Button)findViewById(R.id.signUpSetPassword);
			setPassword.setOnClickListener(listener);

	}
}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.Login){
				// Empty input shows a prompt instead of comparing.
				if(password.length()!=0){
					try {
						Log.d("original ", " to be compair");
						// The typed text is compared with the decrypted master password. On a
						// match the list opens and the field is cleared, so it is empty if this
						// screen shows again.
						if(MASTER_PASSWORD.equals(password.getText().toString())){
							Intent intent=new Intent(cntx,AllListedPassword.class);
							startActivity(intent);
							password.setText("");
							}else{
						Toast.makeText(getApplicationContext(), "Enter correct password", Toast.LENGTH_SHORT).show(); 
						}
					} catch (Exception e) {
						// If the startup decryption failed, MASTER_PASSWORD is null and the equals
						// call throws; that exception is caught here and login does not proceed.
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getBaseContext(), "Type the password", Toast.LENGTH_SHORT).show();
					} 
			}else if(v.getId()==R.id.signUpSetPassword){
				
				// Only the first password's length is checked: 7 characters are rejected and 8 are
				// accepted. The second entry must then equal the first.
				if(password1.length() <= 7){
					Toast.makeText(getBaseContext(), "Password must be atleast 8 charecter ", Toast.LENGTH_SHORT).show();
				}else {
					if(password1.getText().toString().equals(password2.getText().toString())){
						Password passwordObject=new Password();
						 try {
								// encrypt the message
								passwordObject.setUserName(Encryption.encrypt(username.getText().toString(), "1234567890"));
								// This portal text is stored encrypted, but getAllEntries shows
								// its own label for the first record in its place.
								passwordObject.setPortal(Encryption.encrypt("Master Password", "1234567890"));
							
								passwordObject.setPassword(Encryption.encrypt(password1.getText().toString(),"1234567890"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This becomes the first record, which onCreate and getAllEntries treat as
						// the master entry.
						passwordObject.save();
						// Restarting MainActivity makes onCreate find the new record and show
						// login; finish() removes the sign-up instance from the back stack.
						Intent intent=new Intent(getBaseContext(),MainActivity.class);
						startActivity(intent);
						finish();
						
					}else{
						Toast.makeText(getBaseContext(), "Both Password must be same", Toast.LENGTH_SHORT).show();
					}
				}
			}
			}
		};
	}
