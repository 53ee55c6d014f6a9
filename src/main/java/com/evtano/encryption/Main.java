/*
 * Runs Connection once: loads the DER key from the working directory, prints bridge messages to
 * standard output, forces a new id by passing null and prints the prepared URL.
 */
package com.evtano.encryption;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class Main {
	public static void main(String[] args) throws FileNotFoundException, MisconfiguredException {
		Bridge mb = new Bridge(){
			@Override
			public void report(String message) {
				System.out.println(message);
			}};
		
		Connection e = new Connection("test", new FileInputStream("public_key.der"), mb);
		
		e.loginOrReturnNewId(null);
		
		System.out.println(e.prepareMessage("Hello world!"));
	}
}
