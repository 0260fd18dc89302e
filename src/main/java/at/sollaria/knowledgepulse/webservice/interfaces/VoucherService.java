package at.sollaria.knowledgepulse.webservice.interfaces;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The voucher service at the server's voucherServiceUrl: cashes a voucher code for a user of a
 * host. It answers 204 on success and 400 with {errorCode, message} otherwise.
 */
public interface VoucherService {

    @POST("cash")
    Call<Void> cashVoucher(@Body CashPayload payload);

    /**
     * JSON body of cashVoucher; host is the server's host without its scheme.
     */
    class CashPayload {
        final String host;
        final String userName;
        final String voucherCode;

        public CashPayload(String host, String userName, String voucherCode) {
            this.host = host;
            this.userName = userName;
            this.voucherCode = voucherCode;
        }
    }
}
