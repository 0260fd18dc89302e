/*
 * Voucher-category error event, passing the error text to the named-event base.
 */
package at.sollaria.knowledgepulse.feature.analytics

class EventVoucherError(error: String) : KFoxTrackingNamedCustomEvent(KFoxCustomEventConstants.CATEGORY_VOUCHER, KFoxCustomEventConstants.VOUCHER_ERROR, error)
