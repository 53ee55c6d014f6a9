/*
 * Defines a one-method binder interface that passes an int result code and an optional Bundle,
 * with a receiving stub and a sending proxy that share one wire layout. asInterface chooses
 * between them: a binder from the same process yields the local object, and any other binder is
 * wrapped in ResultReceiverProxy. The proxy writes transaction 1, and the stub's onTransact reads
 * it back and calls onResult.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultReceiverInterface extends IInterface {
    public abstract void onResult(int resultCode, Bundle resultData);

    public abstract static class ResultReceiverStub extends Binder
            implements ResultReceiverInterface {
        public ResultReceiverStub() {
            // Registering the descriptor lets queryLocalInterface find this object when the binder
            // is in the same process, so asInterface skips the proxy.
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static ResultReceiverInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(
                    "android.support.v4.os.IResultReceiver");
            if (((iin != null) && (iin instanceof ResultReceiverInterface))) {
                return (ResultReceiverInterface) iin;
            }
            return new ResultReceiverProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the standard descriptor query so a peer can check which interface this
                // binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
                case 1: {
                    // Layout of transaction 1: interface token, result code, then a flag int; a
                    // nonzero flag means a Bundle follows, and zero means the callback gets null.
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    int _arg0;
                    _arg0 = data.readInt();
                    android.os.Bundle _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onResult(_arg0, _arg1);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class ResultReceiverProxy implements ResultReceiverInterface {
            private IBinder remote;

            ResultReceiverProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int resultCode, Bundle resultData) {
                // Sends the result to the remote side in the layout read by onTransact
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way with no reply parcel: the call returns without waiting for the
                    // receiver, and failures on the receiving side are not reported back here.
                    remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // A failed send is printed and swallowed, so the caller cannot tell it
                    // happened.
                    e.printStackTrace();
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
