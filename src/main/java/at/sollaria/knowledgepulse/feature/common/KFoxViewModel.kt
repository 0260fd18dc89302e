/*
 * Base view model declaring a loading-state enum plus back-press and cleanup hooks that each
 * subclass must supply.
 */
package at.sollaria.knowledgepulse.feature.common

import androidx.lifecycle.ViewModel

abstract class KFoxViewModel : ViewModel() {

    enum class LoadingState {
        INIT,
        LOADING,
        PROGRESS,
        ERROR,
        DONE
    }

    abstract fun handleBackPressedState(): Boolean

    abstract fun cleanup()
}
