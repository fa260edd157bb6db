package com.milatia.passwordwallet;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
	static Cipher CIPHER;
	static String IV = "AAAAAAAAAAAAAAAA";

	/* Encrypting an input string and a key using AES ENCRYPTION ALGORITHM */
	public static String encrypt(String plainText, String encryptionKey)
			throws Exception {
		byte[] key = new byte[16];
		byte[] b = encryptionKey.getBytes("UTF-8");

		int len = b.length;
		if (len > key.length)
			len = key.length;
		System.arraycopy(b, 0, key, 0, len);

		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(key);
		CIPHER = Cipher.getInstance("AES/CBC/PKCS5Padding");
		CIPHER.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		byte[] results = CIPHER.doFinal(plainText.getBytes("UTF-8"));

		// BASE-64 Encoding...
		BASE64Encoder encoder = new BASE64Encoder();
		return encoder.encode(results);
	}

	/* Decrypting an input string and a key using the same Algorithm */
	public static String decrypt(String cipherText, String encryptionKey)
			throws Exception {
		byte[] key = new byte[16];
		byte[] b = encryptionKey.getBytes("UTF-8");
		int len = b.length;
		if (len > key.length)
			len = key.length;
		System.arraycopy(b, 0, key, 0, len);
		SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

		IvParameterSpec ivSpec = new IvParameterSpec(key);
		CIPHER = Cipher.getInstance("AES/CBC/PKCS5Padding");
		CIPHER.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

		// BASE-64 Decoding of the encrypted value
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] temp = decoder.decodeBuffer(cipherText);

		byte[] results = CIPHER.doFinal(temp);

		return new String(results, "UTF-8");

	}

	// To Return Requested Object From Database
	public static List<Password> getAllEncryptedEntries() {
		return Password.listAll(Password.class);
	}

	// To Decrypt Each Object and return complete list of objects
	public static List<Password> getAllEntries() throws Exception {
		List<Password> listDecrypted = new ArrayList<Password>();

		// Getting All Encrypted Entries from Database
		List<Password> listEncrypted = Encryption.getAllEncryptedEntries();

		for (int i = 0; i < listEncrypted.size(); i++) {

			// Object from list
			Password obj = listEncrypted.get(i);
			Password objectDecrypted = new Password();
            
			//First Entry of Master Password
			if (i == 0) {

				objectDecrypted.setId(obj.getId());
				objectDecrypted.setPortal("MASTER PASSWORD");
				objectDecrypted.setPassword(Encryption.decrypt(
						obj.getPassword(), "1234567890"));
				objectDecrypted.setUserName(Encryption.decrypt(
						obj.getUserName(), "1234567890"));
			}

			// All Other Entries than first
			else {
				objectDecrypted.setId(obj.getId());
				objectDecrypted.setPortal(Encryption.decrypt(obj.getPortal(),
						MainActivity.MASTER_PASSWORD));
				objectDecrypted.setPassword(Encryption.decrypt(
						obj.getPassword(), MainActivity.MASTER_PASSWORD));
				objectDecrypted.setUserName(Encryption.decrypt(
						obj.getUserName(), MainActivity.MASTER_PASSWORD));
			}

			Log.d(" password object id", " " + objectDecrypted.getId());
			Log.d("object url:", " " + objectDecrypted.getId());
			listDecrypted.add(objectDecrypted);
		}
		Log.d("list:", " " + listDecrypted);
		return listDecrypted;

	}
}
