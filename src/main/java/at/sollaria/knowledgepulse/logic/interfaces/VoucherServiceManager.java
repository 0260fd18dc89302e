/*
 * Declares voucher redemption by code and retrieval of courses newly subscribed since a given
 * check time. Both report failure as KPBaseException.
 */
package at.sollaria.knowledgepulse.logic.interfaces;

import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException;

import java.util.Collection;

public interface VoucherServiceManager {
    void redeemVoucher(String voucherCode) throws KPBaseException;

    Collection<Course> getNewSubscribedCourses(long lastVoucherCheckTime) throws KPBaseException;
}
