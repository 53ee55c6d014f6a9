package com.evtano.lpDbManager.databases;

import static org.junit.Assert.*;

import com.evtano.tripleplay.data.DatastoreOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DMBaseTest {

    DMBase db;

    @Before
    public void open() {
        db = new DMBase(new DatastoreOpenHelper(RuntimeEnvironment.getApplication())) { };
    }

    @Test
    public void getOrSetStoresTheDefaultOnlyWhenAbsent() throws MissingEntryException {
        // The first call finds no entry, so it stores the default and returns it.
        assertEquals("0", db.getOrSetSetting("tag", "0"));
        assertEquals("0", db.getOrThrowSetting("tag"));
        // Once an entry exists, the default passed in is ignored.
        assertEquals("0", db.getOrSetSetting("tag", "1"));
    }

    @Test
    public void getOrThrowThrowsForAMissingTag() {
        try {
            db.getOrThrowSetting("nothing");
            fail();
        } catch (MissingEntryException e) {
            assertEquals("No setting exists with tag nothing", e.getMessage());
        }
    }

    @Test
    public void setInsertsANewTagAndUpdatesAnExistingOne() throws MissingEntryException {
        db.setSetting("tag", "a");
        assertEquals("a", db.getOrThrowSetting("tag"));
        db.setSetting("tag", "b");
        assertEquals("b", db.getOrThrowSetting("tag"));
        // After setSetting, getOrSet returns the stored value, not the new default.
        assertEquals("b", db.getOrSetSetting("tag", "c"));
    }
}
