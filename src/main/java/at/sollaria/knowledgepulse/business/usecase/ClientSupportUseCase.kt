package at.sollaria.knowledgepulse.business.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import at.sollaria.knowledgepulse.BuildConfig
import at.sollaria.knowledgepulse.business.model.dto.SupportStatus
import at.sollaria.knowledgepulse.business.repository.ClientSupportInfoRepository
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager

import timber.log.Timber

/**
 * Asks the server whether this client version is still supported, and remembers when the user
 * last put off the "still supported" notice.
 */
class ClientSupportUseCase(
    private val repository: ClientSupportInfoRepository,
    private val knowledgePulseAppManager: KnowledgePulseAppManager
) {

    /**
     * The server's verdict for this version; null while loading, on a failed request and for a
     * status this client does not know.
     */
    fun checkVersionAndShowDialog(language: String, osRelease: String): LiveData<SupportStatus?> =
        Transformations.map(repository.getClientSupportInfo(BuildConfig.VERSION_NAME, language, osRelease)) { resource ->
            val info = if (resource.isSuccess) resource.data else null
            SupportStatus.values().firstOrNull { it.name == info?.supportStatus }.also {
                Timber.i("Client support %s: %s", BuildConfig.VERSION_NAME, it)
            }
        }

    /**
     * True when the notice was never put off, or last put off a day or more ago.
     */
    fun shouldShowStillSupportedDialog(): Boolean =
        System.currentTimeMillis() - knowledgePulseAppManager.lastTimeOfStillSupportDialog >= STILL_SUPPORTED_DIALOG_PAUSE

    fun saveShownStillSupportDialog() {
        knowledgePulseAppManager.lastTimeOfStillSupportDialog = System.currentTimeMillis()
    }

    companion object {
        private const val STILL_SUPPORTED_DIALOG_PAUSE = 24L * 60 * 60 * 1000
    }
}
