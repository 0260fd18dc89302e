/*
 * Fetches client support info for the given client, lang and sdk values and returns it as
 * LiveData. The caller gets the LiveData at once, holding a loading state; the Retrofit callback
 * later posts either success with the body or an error message. Each status code is matched in the
 * callback, and only a 200 with a non-null body counts as success. Network failures reach
 * onFailure and are posted as errors.
 */
package at.sollaria.knowledgepulse.business.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import at.sollaria.knowledgepulse.annotations.Mockable
import at.sollaria.knowledgepulse.business.api.ClientSupportInfoApi
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.model.dto.ClientSupportInfo

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

@Mockable
open class DefaultClientSupportInfoRepository(
	open var api: ClientSupportInfoApi
) : ClientSupportInfoRepository {
	/**
	 * Status codes checked in onResponse; 401 is reported with the same no-endpoint message as
	 * 404.
	 */
	companion object {
		private const val CODE_200_WITH_DATA = 200
		private const val CODE_400_WRONG_INPUT = 400
		private const val CODE_404_NO_ENDPOINT = 404
		private const val CODE_401_NO_ENDPOINT = 401
		private const val CODE_500_BAD_STATE = 500
		private const val CODE_204_NO_DATA = 204
	}

	/**
	 * Get the client support info from the remote Backend API
	 *
	 * @return LiveData<Resource<ClientSupportInfo>> client support info from backend
	 */
	@HasOfflineMode(OfflineMode.ONLINE_ONLY)
	override fun getClientSupportInfo(client: String, lang: String, sdk: String): LiveData<Resource<ClientSupportInfo>> {
		val resultLiveData = MutableLiveData<Resource<ClientSupportInfo>>()
		// postValue is used because the later updates arrive on the callback thread, and it
		// accepts values from any thread.
		resultLiveData.postValue(Resource.loading())

		// enqueue returns at once, so the LiveData is returned before any result is posted.
		api.getClientSupportInfo(client, lang, sdk).enqueue(object: Callback<ClientSupportInfo> {
			override fun onResponse(
				call: Call<ClientSupportInfo>,
				response: Response<ClientSupportInfo>
			) {
				Timber.i("Retrieved response " + response)
				val code = response.code()
				Timber.i("Retrieved response with code $code")

				// A code not matched below is reported as an error.
				when {
					code == CODE_401_NO_ENDPOINT -> {
						this@DefaultClientSupportInfoRepository.handleError("Server has no matching endpoint ", resultLiveData)
					}
					code == CODE_404_NO_ENDPOINT -> {
						this@DefaultClientSupportInfoRepository.handleError("Server has no matching endpoint ", resultLiveData)
					}
					code == CODE_400_WRONG_INPUT -> {
						this@DefaultClientSupportInfoRepository.handleError("Wrong Input data or format:" + response.errorBody()?.string(), resultLiveData)
					}
					code == CODE_500_BAD_STATE -> {
						this@DefaultClientSupportInfoRepository.handleError("Server is misbehaving:" + response.errorBody()?.string(), resultLiveData)
					}
					code == CODE_204_NO_DATA -> {
						// A 204 reply has no body to read, so it is treated as an error.
						this@DefaultClientSupportInfoRepository.handleError("Server is configured indifferently, Endpoint makes no sense:" + response.errorBody(), resultLiveData)
					}
					code == CODE_200_WITH_DATA -> {
						val message: ClientSupportInfo? = response.body()
						Timber.i("Server request has succeed:$message")
						// A 200 with a null body becomes the "ResponseEmpty" error.
						if (message != null) {
							resultLiveData.postValue(Resource.success(message))
						} else {
							this@DefaultClientSupportInfoRepository.handleError("ResponseEmpty", resultLiveData)
						}
					}
					else -> {
						// For example, 403 is posted as "Unexpected response code: 403".
						this@DefaultClientSupportInfoRepository.handleError("Unexpected response code: $code", resultLiveData)
					}
				}
			}

			override fun onFailure(call: Call<ClientSupportInfo>, t: Throwable) {
				// A transport failure has no status code; a null message falls back to the fixed
				// text.
				resultLiveData.postValue(Resource.error(t.message ?: "getClientSupportInfo onFailure"))
			}

		})

		return resultLiveData
	}

	/**
	 * Logs the message and posts it as an error Resource, replacing the loading state.
	 */
	private fun handleError(msg: String, resultLiveData: MutableLiveData<Resource<ClientSupportInfo>>) {
		Timber.e(msg)
		resultLiveData.postValue(Resource.error(msg))
	}
}
