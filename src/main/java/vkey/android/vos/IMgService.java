/*
 * Defines a Binder interface with a single remote call, mCheck, which takes an int and returns an
 * int. Stub is the receiving side: it answers descriptor queries and unpacks mCheck transactions
 * into a call on its subclass. Proxy is the calling side: it writes an interface token and the
 * argument into a Parcel, transacts through the remote binder and reads the result back. If the
 * transaction is not handled, Proxy falls back to a registered default implementation. Each side
 * builds its token by decoding its own byte table, and the two tokens must match for
 * enforceInterface to accept a call.
 */
package vkey.android.vos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMgService extends IInterface {
    public static abstract class Stub extends Binder implements IMgService{
        public static final byte[] encodedBytes = {88, 118, 11, 106, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 6, -5, 68,
                -28, -5, -27, 19, -19, -14, -5, 12, 5, -3};
        public static final String DESCRIPTOR = "vkey.android.vos.IMgService";
        public static int seed = 79;
        /**
         * FIRST_CALL_TRANSACTION is the lowest code for user calls, so this code cannot clash with
         * built-in codes such as INTERFACE_TRANSACTION.
         */
        public static final int TRANSACTION_mCheck = Binder.FIRST_CALL_TRANSACTION;

        // Decodes a string from encodedBytes.
        public static String decodeString(int init, int length, int offset) {
            byte[] data = encodedBytes;
            // The output has length*2+27 bytes. The first byte is init*2+118, and each later byte
            // is the previous one minus the next table byte minus 1. Reads start at data[offset+5]
            // because index is incremented before each read.
            int curVal = init * 2 + 118;
            int size = length * 2 + 27;
            int index = offset + 4;
            byte[] arr = new byte[size];
            int pos;
            if (data == null) {
                curVal = size + -curVal - 1;
                pos = 0;
            } else {
                pos = 0;
            }
            while (true) {
                arr[pos] = (byte) curVal;
                pos++;
                index++;
                if (pos == size) {
                    return new String(arr, 0);
                }
                curVal = curVal + -data[index] - 1;
            }
        }

        public Stub() {
            // Registers this object under the decoded descriptor, so that asInterface called in
            // the same process finds it through queryLocalInterface.
            attachInterface(this, decodeString(0, 0, -1).intern());
        }

        public static IMgService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local interface means the binder lives in this process, so the object is used
            // directly and no Parcel round trip is needed.
            IInterface iin = obj.queryLocalInterface(decodeString(0, 0, -1).intern());
            if (((iin != null) && (iin instanceof IMgService))) {
                return ((IMgService) iin);
            }
            // A null, foreign or other-process binder is wrapped in a Proxy, so every call on it
            // becomes a transaction.
            return new IMgService.Stub.Proxy(obj);
        }

        public static IMgService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept. Later calls, and any call with null,
         * return false and leave the stored value unchanged.
         */
        public static boolean setDefaultImpl(IMgService impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor is decoded on every transaction. It is both the reply to
            // INTERFACE_TRANSACTION and the value the caller's token is checked against.
            java.lang.String descriptor = decodeString(0, 0, -1).intern();
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_mCheck:
                {
                    // enforceInterface throws if the token the caller wrote differs from this
                    // descriptor, so mCheck is never reached with a foreign token.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _result = this.mCheck(_arg0);
                    // The no-exception header has to precede the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default:
                {
                    // Unknown codes go to Binder, which handles its own built-in codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IMgService
        {
            public IBinder mRemote;

            /**
             * Static and shared by every Proxy. setDefaultImpl writes it, and mCheck reads it
             * through getDefaultImpl.
             */
            public static IMgService sDefaultImpl;
            public static final byte[] encodedBytes = {65, -41, -41, -20, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 6,
                    -5, 68, -28, -5, -27, 19, -19, -14, -5, 12, 5, -3};
            public static int seed = 236;

            // Decodes a string from encodedBytes.
            public static String decodeString(int length, int offset, int init) {
                byte[] data = encodedBytes;
                int curVal = init * 2 + 118;
                int size = 27 - length * 2;
                int index = offset * 2 + 4;
                byte[] arr = new byte[size];
                int last = size - 1;
                int pos;
                if (data == null) {
                    int next = curVal + -index;
                    index++;
                    curVal = next - 1;
                    pos = 0;
                } else {
                    pos = 0;
                }
                while (true) {
                    arr[pos] = (byte) curVal;
                    int next = pos + 1;
                    if (pos == last) {
                        return new String(arr, 0);
                    }
                    byte step = data[index];
                    index++;
                    curVal = curVal + -step - 1;
                    pos = next;
                }
            }

            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return decodeString(0, 0, 0).intern();
            }

            @Override
            public int mCheck(int value) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // This token must equal the Stub side's descriptor, or enforceInterface on the
                    // receiving side rejects the call.
                    _data.writeInterfaceToken(decodeString(0, 0, 0).intern());
                    _data.writeInt(value);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_mCheck, _data, _reply, 0);

                    // A false status means the remote side did not handle the code. If no default
                    // implementation is set, the reply is read as usual.
                    if (!_status )
                    {
                        if (getDefaultImpl() != null)
                        {
                            // Returning from inside try still runs the finally block, so both
                            // parcels are recycled on this path too.
                            return getDefaultImpl().mCheck(value);
                        }
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    // Parcels taken from the pool with obtain go back on every path, including the
                    // default-implementation return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    int mCheck(int value) throws RemoteException;
    /**
     * Answers mCheck with 0 and has no binder. It is one candidate for setDefaultImpl.
     */
    class Default implements IMgService {
        @Override
        public int mCheck(int value) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
