/*
 * Callback through which Connection passes its progress messages to the caller.
 */
package com.evtano.encryption;

public interface Bridge {
	void report(String message);
}
