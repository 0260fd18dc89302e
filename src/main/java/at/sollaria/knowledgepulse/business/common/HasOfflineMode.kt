package at.sollaria.knowledgepulse.business.common

/**
 * Annotation is used to mark functions/properties
 * to distinguish their behavior in offline mode
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class HasOfflineMode(val value: OfflineMode)
