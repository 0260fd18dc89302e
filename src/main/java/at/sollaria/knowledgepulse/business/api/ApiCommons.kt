package at.sollaria.knowledgepulse.business.api

object ApiCommons {
  const val PATH_MULTIMEDIA_WS = "/KnowledgePulse/ws/rest/multimedia/3.0/"
  const val PATH_CLIENT_WS = "/KnowledgePulse/ws/rest/client/3.0/"

  /**
   * Separator used to split the scheme from the host and port.
   */
  const val schemePostfix = "://"

  // Prepends https:// when the url has neither an http nor an https scheme
  fun fixUrl(serverUrl: String): String {
    if (!serverUrl.startsWith("https://") && !serverUrl.startsWith("http://")) {
      return "https://$serverUrl"
    } else {
      return serverUrl
    }
  }
}
