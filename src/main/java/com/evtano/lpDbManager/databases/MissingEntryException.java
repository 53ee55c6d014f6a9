/*
 * Checked exception that DMBase.getOrThrowSetting throws when no setting has the tag.
 */
package com.evtano.lpDbManager.databases;

public class MissingEntryException extends Exception {
    public MissingEntryException(String message) {
        super(message);
    }
}
