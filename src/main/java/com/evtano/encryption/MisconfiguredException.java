/*
 * Checked exception that Connection throws for bad setup or failed encryption.
 */
package com.evtano.encryption;

public class MisconfiguredException extends Exception {
	public MisconfiguredException(String message){
		super(message);
	}
}
