/*
 * Two-way mapping between a domain type and its stored form, both nullable.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

interface KFoxTypeConverter<DOMAIN, DATABASE> {
    fun toDatabase(domain: DOMAIN?): DATABASE?
    fun fromDatabase(raw: DATABASE?): DOMAIN?
}
