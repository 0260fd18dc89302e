/*
 * Checks the app's account authenticator as the system would find it. The service is resolved by
 * the authenticator action within the app's own package. Its meta-data XML must have an
 * account-authenticator root whose accountType is the package name. Binding the created service
 * must return a binder for the system's authenticator interface.
 */
package at.sollaria.knowledgepulse.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.IBinder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system finds the app's account authenticator by its action, reads its account type and binds it. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest {

    /**
     * Stops Koin after each test.
     */
    @After
    public void tearDown() {
        // Koin's context outlives one test's Application; the next test starts its own.
        GlobalContext.stop();
    }

    @Test
    public void systemBindsTheAuthenticatorOfTheAppsAccountType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the intent to the app's package keeps authenticators of other apps from
        // matching.
        Intent bind = new Intent("android.accounts.AccountAuthenticator").setPackage(app.getPackageName());
        // GET_META_DATA makes serviceInfo carry the meta-data that loadXmlMetaData reads.
        ResolveInfo found = app.getPackageManager().resolveService(bind, PackageManager.GET_META_DATA);
        assertEquals(AuthenticatorService.class.getName(), found.serviceInfo.name);

        XmlResourceParser xml = found.serviceInfo.loadXmlMetaData(app.getPackageManager(), "android.accounts.AccountAuthenticator");
        // Skips the start of the document and any other events up to the root element.
        while (xml.next() != XmlResourceParser.START_TAG) { }
        assertEquals("account-authenticator", xml.getName());
        // accountType sits in the android namespace, so it is looked up with that namespace URI.
        assertEquals(app.getPackageName(), xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType"));

        // Robolectric builds and creates the service, and onBind is called directly with the same
        // intent the system would use.
        IBinder binder = Robolectric.buildService(AuthenticatorService.class, bind).create().get().onBind(bind);
        // The descriptor shows that the binder implements the system's authenticator interface.
        assertEquals("android.accounts.IAccountAuthenticator", binder.getInterfaceDescriptor());
    }
}
