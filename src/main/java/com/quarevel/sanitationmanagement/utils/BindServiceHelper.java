/*
 * Binds to CanBlueService2 and passes the service object to a callback. bindService stores the
 * callback before binding, because the connection uses it: on connect it unwraps the local binder
 * and hands over the service, and on disconnect it passes null. unBindService releases the binding
 * only if the last bind request was accepted.
 */
package com.quarevel.sanitationmanagement.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.quarevel.sanitationmanagement.services.CanBlueService2;

public class BindServiceHelper {
    private final String TAG = BindServiceHelper.class.getName();
    private Context mContext;
    private boolean isBound;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected()......");
            // The cast requires the service to return a CanBlueService2.LocalBinder from its
            // binding.
            CanBlueService2.LocalBinder binder = (CanBlueService2.LocalBinder) service;
            bindServiceCallback.setService(binder.getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected()......");
            // Clears the callback's service reference when the connection is lost.
            bindServiceCallback.setService(null);
        }
    };
    private BindServiceCallback bindServiceCallback;

    public BindServiceHelper(Context context) {
        mContext = context;
    }

    public void bindService(BindServiceCallback callback) {
        bindServiceCallback = callback;
        Intent intent = new Intent(mContext, CanBlueService2.class);
        // isBound records whether the system accepted the bind request.
        isBound = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unBindService() {
        // The guard skips unbindService for a connection that is not bound, which would throw, and
        // makes repeated calls do nothing.
        if (isBound) {
            mContext.unbindService(connection);
            isBound = false;
        }
    }

    /**
     * Receives the bound service, or null after a disconnect.
     */
    public interface BindServiceCallback {
        void setService(CanBlueService2 canBlueService2);
    }
}
