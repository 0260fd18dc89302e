/*
 * Voucher-category event for an invalid voucher, built from category and action only.
 */
package at.sollaria.knowledgepulse.feature.analytics

class EventVoucherInvalid : KFoxTrackingNamedCustomEvent(KFoxCustomEventConstants.CATEGORY_VOUCHER, KFoxCustomEventConstants.VOUCHER_INVALID)
