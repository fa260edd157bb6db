/*
 * Entity that SugarRecord persists, holding a portal, user name and password as strings behind
 * plain getters and setters; the tests read the user name and password fields back still
 * encrypted.
 */
package com.milatia.passwordwallet;

import com.orm.SugarRecord;

// One stored entry; the first record holds the master password
public class Password extends SugarRecord {
	String portal;
	String userName;
	String password;

	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
