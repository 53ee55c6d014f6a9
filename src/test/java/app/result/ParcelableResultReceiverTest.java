package app.result;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableResultReceiverTest {

    int code;
    Bundle data;

    /** Writes the receiver to a new Parcel and reads it back, as the other side would. */
    static ParcelableResultReceiver copy(ParcelableResultReceiver r) {
        Parcel p = Parcel.obtain();
        r.writeToParcel(p, 0);
        // Rewinds to the start; without this the read would begin after the written data and get
        // nothing.
        p.setDataPosition(0);
        return ParcelableResultReceiver.CREATOR.createFromParcel(p);
    }

    @Test
    public void resultThroughTheCopyReachesTheStub() {
        ResultReceiverInterface.ResultReceiverStub stub = new ResultReceiverInterface.ResultReceiverStub() {
            @Override
            public void onResult(int resultCode, Bundle resultData) {
                code = resultCode;
                data = resultData;
            }
        };
        Parcel p = Parcel.obtain();
        p.writeStrongBinder(stub);
        p.setDataPosition(0);
        Bundle b = new Bundle();
        b.putString("k", "v");

        // The receiver read from the stub's binder is written out and read back once more, and a
        // result sent through the copy's binder must still reach the stub.
        copy(ParcelableResultReceiver.CREATOR.createFromParcel(p)).binder.onResult(7, b);

        assertEquals(7, code);
        assertEquals("v", data.getString("k"));
    }

    @Test
    public void receiverReadFromNullBinderMakesItsOwn() {
        Parcel p = Parcel.obtain();
        p.writeStrongBinder(null);
        p.setDataPosition(0);
        // With a null binder in the parcel the receiver has none of its own, yet its copy must
        // carry one that delivers to this onReceiveResult.
        ParcelableResultReceiver own = new ParcelableResultReceiver(p) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code = resultCode;
                data = resultData;
            }
        };
        assertNull(own.binder);

        copy(own).binder.onResult(3, null);

        assertEquals(3, code);
        assertNull(data);
    }
}
