/*
 * Carries a result callback across processes as a Parcelable: writing it puts a binder into the
 * parcel, and reading it back wraps that binder through ResultReceiverStub.asInterface. The side
 * that writes it first creates a LocalResultReceiver, whose onResult hands each result to
 * onReceiveResult, either directly or through a posted ResultRunnable when a handler is set.
 */
package app.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableResultReceiver implements Parcelable {
    /**
     * Null until the first write on the sending side; on a copy rebuilt from a parcel it is the
     * local stub or a proxy, and null if the parcel held no binder.
     */
    ResultReceiverInterface binder;
    final boolean isOneWay = false;
    final Handler handler = null;

    public static final Parcelable.Creator<ParcelableResultReceiver> CREATOR
            = new Parcelable.Creator<ParcelableResultReceiver>() {
        public ParcelableResultReceiver createFromParcel(Parcel in) {
            return new ParcelableResultReceiver(in);
        }

        public ParcelableResultReceiver[] newArray(int size) {
            return new ParcelableResultReceiver[size];
        }
    };

    ParcelableResultReceiver(Parcel in) {
        this.binder = ResultReceiverInterface.ResultReceiverStub.asInterface(in.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock makes concurrent writes create one LocalResultReceiver, so every parcel made
        // from this object carries the same binder.
        synchronized (this) {
            if (this.binder == null)
                this.binder = new LocalResultReceiver();
            out.writeStrongBinder(this.binder.asBinder());
        }
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // does nothing by default; subclasses override it to receive results
        return;
    }

    class LocalResultReceiver extends ResultReceiverInterface.ResultReceiverStub {
        @Override
        public void onResult(int resultCode, Bundle resultData) {
            // Without a handler the result runs on the thread that delivered the call; with one,
            // it is posted to that handler's thread.
            Handler h = handler;
            if (h == null) {
                ParcelableResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
            else {
                h.post(new ResultRunnable(resultCode, resultData));
            }
        }
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            ParcelableResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }
}
