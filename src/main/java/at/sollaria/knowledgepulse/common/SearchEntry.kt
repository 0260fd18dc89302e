package at.sollaria.knowledgepulse.common

/**
 * One hit of a search engine: the text shown and the link it opens.
 */
class SearchEntry(val title: String, val description: String, val link: String)
