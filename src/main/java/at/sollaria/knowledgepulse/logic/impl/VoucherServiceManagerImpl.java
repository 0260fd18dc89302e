/*
 * Redeems voucher codes against a separate voucher service and fetches the courses newly
 * subscribed since a sync time. redeemVoucher builds a Retrofit client from the server info's
 * voucher URL on each call and posts the host, user name and code synchronously. It treats only
 * HTTP 204 as success, turns every other result into a KPBaseException and records analytics
 * events along the way. Dependencies are taken from Koin when the object is created.
 */
package at.sollaria.knowledgepulse.logic.impl;

import android.util.Pair;

import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.feature.analytics.EventVoucherError;
import at.sollaria.knowledgepulse.feature.analytics.EventVoucherInvalid;
import at.sollaria.knowledgepulse.feature.analytics.EventVoucherRedeemed;
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking;
import at.sollaria.knowledgepulse.feature.analytics.KFoxTrackingEvent;
import at.sollaria.knowledgepulse.helpers.CrashHelper;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.logic.interfaces.VoucherServiceManager;
import at.sollaria.knowledgepulse.parsing.KpJsonParser;
import at.sollaria.knowledgepulse.webservice.exception.ExceptionUtil;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;
import at.sollaria.knowledgepulse.webservice.exception.KPNetworkCommunicationException;
import at.sollaria.knowledgepulse.webservice.exception.KPVoucherCouldNotBeValidatedException;
import at.sollaria.knowledgepulse.webservice.interfaces.VoucherService;
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler;

import java.io.IOException;
import java.util.Collection;

import org.koin.java.KoinJavaComponent;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class VoucherServiceManagerImpl implements VoucherServiceManager {

    private final SettingsManager settingsManager = KoinJavaComponent.get(SettingsManager.class);

    private final KFoxTracking tracking = KoinJavaComponent.get(KFoxTracking.class);

    private final WebServiceHandler wsHandler = KoinJavaComponent.get(WebServiceHandler.class);

    private final KnowledgePulseAppManager appMgr = KoinJavaComponent.get(KnowledgePulseAppManager.class);

    @Override
    public void redeemVoucher(String voucherCode) throws KPBaseException {
        String vsUrl = appMgr.getServerInfo().getVoucherServiceUrl();

        // Retrofit rejects a base URL that does not end in '/', so one is added.
        if (!vsUrl.endsWith("/")) {
            vsUrl += "/";
        }

        VoucherService vsService = new Retrofit.Builder().baseUrl(vsUrl).addConverterFactory(GsonConverterFactory.create())
                .build().create(VoucherService.class);

        try {
            // execute runs synchronously, so this must be called off the Android main thread.
            Response<Void> response = vsService.cashVoucher(new VoucherService.CashPayload(getHostString(),
                    settingsManager.getUserName(), voucherCode)).execute();

            if (response.code() != 204) {
                String errorBody = response.errorBody().string();

                // For 400 the body is parsed into an error code and message, and ExceptionUtil is
                // expected to throw for that code; if it returns, the invalid event and the
                // generic exception below still follow.
                if (response.code() == 400) {
                    Pair<Integer, String> pair = KpJsonParser.parseVoucherServiceErrorMsg(errorBody);
                    track(new EventVoucherError(pair.second));
                    ExceptionUtil.throwExceptionForErrorCode(pair.first, pair.second);
                }

                track(new EventVoucherInvalid());
                throw new KPVoucherCouldNotBeValidatedException(errorBody);
            }

        } catch (KPBaseException e) {
            // Rethrown unchanged so that the broader catch below does not wrap the service's own
            // exceptions.
            throw e;
        } catch (IOException e) {
            CrashHelper.getInstance().logException(e);
            // IO failures become network errors; any other failure, such as a parse error, becomes
            // a could-not-validate error.
            throw new KPNetworkCommunicationException(e.getMessage());
        } catch (Exception e) {
            CrashHelper.getInstance().logException(e);
            throw new KPVoucherCouldNotBeValidatedException("Could not parse response error body");
        }

        // Reached only after a 204 response.
        track(new EventVoucherRedeemed());
    }


    private String getHostString() {
        return appMgr.getServerInfo().getServerUrl().replaceFirst(".*://", "");
    }


    @Override
    public Collection<Course> getNewSubscribedCourses(long lastSync) throws KPBaseException {
        return wsHandler.getNewCourses(settingsManager.getActiveServerUrl(), lastSync, true, true);
    }


    private void track(KFoxTrackingEvent ev) {
        try {
            // Tracking errors are only logged, so analytics cannot change the outcome of a
            // redemption.
            tracking.track(ev);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
