/*
 * Top-level constants, exposed to Java as static fields of AppDatabaseKt.
 */
@file:JvmName("AppDatabaseKt")

package at.sollaria.knowledgepulse.business.persistence

const val APP_DATABASE_VERSION = 55_600
const val APP_LOCAL_SUFFIX = 3
