/*
 * Lets an implementer show or hide its loading view; a null view is ignored.
 */
package at.sollaria.knowledgepulse.feature.common

import android.view.View

interface IsLoadingFragment {
    fun getLoadingView(): View?

    fun indicateLoading(showLoading: Boolean) {
        getLoadingView()?.apply {
            visibility = if (showLoading) View.VISIBLE else View.GONE
        }
    }
}
