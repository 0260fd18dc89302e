package at.sollaria.knowledgepulse.annotations

/**
 * Marks a class that tests may mock; it has no effect at run time.
 */
@Target(AnnotationTarget.CLASS)
annotation class Mockable
