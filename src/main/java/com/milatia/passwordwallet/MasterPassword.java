/*
 * Lets the user replace the master password after confirming the old one and typing the new one
 * twice. The click handler decrypts the stored record with id 1 using the fixed literal key and
 * compares it with the typed old password. On a match with equal new entries, it re-encrypts the
 * entries, then updates the shared MainActivity.MASTER_PASSWORD and closes.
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

public class MasterPassword extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		Button changePassword=(Button)findViewById(R.id.changeMasterPassword);
		
		
		changePassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				EditText oldPassword=(EditText)findViewById(R.id.changeMasterPasswordOrignle);
				EditText newPassword1=(EditText)findViewById(R.id.changeMasterPasswordNew1);
				EditText newPassword2=(EditText)findViewById(R.id.changeMasterPasswordNew2);
				
				// If decryption below throws, this initial value stays as the stored password, so
				// the old-password check then passes only if the typed text equals it.
				String p="`";
				
				//use find by id to get the password object with primary key 1 which is the real password
				Password masterPassword=Password.findById(Password.class, 1L);
				try {
					p=Encryption.decrypt(masterPassword.getPassword(), "1234567890");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(p.equals(oldPassword.getText().toString())){
					
					// Both new fields must match exactly, or nothing is changed.
					if(newPassword1.getText().toString().equals(newPassword2.getText().toString())){
						try {
							changeMasterPassword(newPassword1.getText().toString());
							// Set only after changeMasterPassword returns, because that method
							// decrypts existing entries with the old MASTER_PASSWORD value.
							MainActivity.MASTER_PASSWORD=newPassword1.getText().toString();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getBaseContext(), "Password not changed", Toast.LENGTH_SHORT).show();
							return;
						}
						// Reached only when re-encryption finished without throwing.
						finish();
						Toast.makeText(getBaseContext(), "Login with New password", Toast.LENGTH_LONG).show();
					}
					
					else{
						Toast.makeText(getBaseContext(), "Password Not matching", Toast.LENGTH_SHORT).show();
					}
				}
				
					
				else
					Toast.makeText(getBaseContext(), "Incorrect password", Toast.LENGTH_SHORT).show();
					
				
			}
		});
	}
	/**
	 * The first entry of the list is handled as the master record: its portal and username go back
	 * under the same fixed literal key, and only its password field becomes the new master
	 * password. Each later entry is decrypted with MainActivity.MASTER_PASSWORD and re-encrypted
	 * with the new one, so this must run before that field changes.
	 */
	protected void changeMasterPassword(String masterPassword) throws Exception {
		
		//We dont change the master password used for encrytion only we change the password i.e the real password not the key which is used to encrypt
		
		List<Password> allList=Encryption.getAllEntries();
		
		for(int i=0;i<allList.size();i++){
			Password p=Password.findById(Password.class,allList.get(i).getId());
			Log.d("object saved :"," "+p.getId());
			
			//Encryption MASTER is the encryption key
			
			if(i==0){
				String portal=Encryption.decrypt(p.getPortal(), "1234567890");
			
				String username=Encryption.decrypt(p.getUserName(), "1234567890");
			
			
				p.setPortal(Encryption.encrypt(portal, "1234567890"));
				p.setUserName(Encryption.encrypt(username, "1234567890"));
				p.setPassword(Encryption.encrypt(masterPassword, "1234567890"));
				
			p.save();}
			else{
				String portal=Encryption.decrypt(p.getPortal(), MainActivity.MASTER_PASSWORD);
				
				String username=Encryption.decrypt(p.getUserName(), MainActivity.MASTER_PASSWORD);
				
				String password=Encryption.decrypt(p.getPassword(), MainActivity.MASTER_PASSWORD);
			
				p.setPortal(Encryption.encrypt(portal, masterPassword));
				p.setUserName(Encryption.encrypt(username, masterPassword));
				p.setPassword(Encryption.encrypt(password, masterPassword));
				
				p.save();
			// Logs the whole table after each save, one full query per entry.
			Log.d("object saved :"," "+Password.listAll(Password.class));}
		}
		
		
		
	}
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
    
	    // After the default back handling, opens the password list screen.
	    Intent i=new Intent(getBaseContext(), AllListedPassword.class);
		startActivity(i);
	    }
}
