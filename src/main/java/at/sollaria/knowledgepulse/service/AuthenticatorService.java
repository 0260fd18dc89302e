package at.sollaria.knowledgepulse.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service that returns its authenticator's binder to the system; one authenticator is
 * created per service instance.
 */
public class AuthenticatorService extends Service {
    // Instance field that stores the authenticator object
    private KPAuthenticator mAuth;
    @Override
    public void onCreate() {
        super.onCreate();
        // Create a new authenticator object
        mAuth = new KPAuthenticator(this);
    }
    /*
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mAuth.getIBinder();
    }
}
