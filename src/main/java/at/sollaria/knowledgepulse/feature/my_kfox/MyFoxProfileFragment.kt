/*
 * Shows and edits the signed-in user's profile inside a NeoMyKFoxScreen activity, whose model
 * supplies the data and carries out every action. onViewCreated first takes the host activity,
 * then wires the widgets, then subscribes to the model's LiveData, which fills the fields. The
 * order matters: both later steps read screen.model, and the observers write into lateinit widgets
 * that initWidgets must assign first. Saving checks the aux data against the server rules before
 * updateMyUserProfile runs, and may then open the cockpit screen. Logout and the match switch go
 * straight to the model.
 */
package at.sollaria.knowledgepulse.feature.my_kfox

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen
import at.sollaria.knowledgepulse.gui.helpers.DialogHelper
import at.sollaria.knowledgepulse.gui.helpers.ToastManager
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.parents.BaseFoxFragment
import at.sollaria.parents.IntentBundleArgs

import org.koin.android.ext.android.inject

import timber.log.Timber

class MyFoxProfileFragment : BaseFoxFragment() {
    companion object {
        /**
         * Takes the simple class name, so the value is "MyFoxProfileFragment".
         */
        val FOX_FRAGMENT_ID: String = MyFoxProfileFragment::class.java.simpleName
    }

    /**
     * Assigned by casting the host activity, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    private lateinit var screen: NeoMyKFoxScreen

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_neo_my_fox_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        screen = activity as NeoMyKFoxScreen
        initWidgets()
        observeModel()
    }

    private val settingsManager: SettingsManager by inject()

    private lateinit var fragmentContent: NestedScrollView

    private lateinit var firstNameTextView: EditText
    private lateinit var lastNameTextView: EditText
    private lateinit var nicknameTextView: EditText
    private lateinit var auxDataTextView: EditText

    private lateinit var switchMatchEnabled: SwitchCompat

    /**
     * These hold each field's text as of the last save click, whether or not the update was
     * accepted.
     */
    private var mTempFirstName = ""
    private var mTempLastName = ""
    private var mTempNickname = ""

    private var mTempAuxData = ""
    private fun initWidgets() {
        // The thank-you banner stays visible only when the launching intent carries isAfterLogin
        // set to true; a missing extra reads as false.
        val isAfterLogin = requireActivity().intent.getBooleanExtra("isAfterLogin", false)
        if (!isAfterLogin) {
            val thankForRegister = requireView().findViewById<View>(R.id.profile_thanksForRegister)
            thankForRegister.visibility = View.GONE
        }

        fragmentContent = requireView().findViewById(R.id.fragment_content)

        firstNameTextView = requireView().findViewById(R.id.profile_EditGivenName)
        lastNameTextView = requireView().findViewById(R.id.profile_EditFamilyName)
        nicknameTextView = requireView().findViewById(R.id.profile_EditNickname)

        auxDataTextView = requireView().findViewById(R.id.auxDataTextView)

        if(screen.model.shouldShowNickname()) {
            nicknameTextView.visibility = View.VISIBLE
        } else {
            nicknameTextView.visibility = View.GONE
        }

        if(screen.model.serverInfo.isAuxDataEnabled()) {
            auxDataTextView.visibility = View.VISIBLE
        } else {
            auxDataTextView.visibility = View.GONE
        }

        switchMatchEnabled = requireView().findViewById(R.id.switchMatchEnabled)

        val saveButton = requireView().findViewById<Button>(R.id.profile_saveButton)
        val logoutButton = requireView().findViewById<Button>(R.id.profile_LogoutButton)

        // The first-name field gets no listener; focusing any of the other three scrolls the
        // content to the save button.
        lastNameTextView.onFocusChangeListener = scrollToButton(saveButton)
        nicknameTextView.onFocusChangeListener = scrollToButton(saveButton)
        auxDataTextView.onFocusChangeListener = scrollToButton(saveButton)

        saveButton.setOnClickListener {
            IntentBundleArgs.hideKeyboardFrom(context, view)

            val parsedAuxData = checkAuxData(auxDataTextView.text.toString())
            // The navigation decision below uses the profile as it was before this save. The elvis
            // binds tighter than &&, so with requiresCompletedProfile true, a stored auxData of ""
            // or a null profile gives true, while a non-empty stored value gives false.
            val privateUserProfile = screen.model.liveUserProfile.value as PrivateUserProfile?

            val doNavToCockpit = settingsManager.requiresCompletedProfile() && privateUserProfile?.auxData?.isEmpty() ?: true

            // checkAuxData returns "" when aux data is disabled, so the update still runs; null
            // means the user has already seen an error dialog.
            if (parsedAuxData != null) { //updating the profile only when the aux data is valid
                val success = screen.model.updateMyUserProfile(
                    firstNameTextView.text.toString(),
                    lastNameTextView.text.toString(),
                    nicknameTextView.text.toString(),
                    parsedAuxData
                )

                if(success) {
                    ToastManager.showInfo(requireContext(), R.string.preference_saved)

                    if (doNavToCockpit) {
                        startActivity(Intent(context, NeoCockpitScreen::class.java))
                    }
                }
            } else {
                Timber.w("Could not update privateUserProfile due to invalid auxdata")
            }

            // These copies happen after the update attempt, even when invalid aux data skipped the
            // update.
            if (firstNameTextView.text != null) {
                mTempFirstName = firstNameTextView.text.toString()
            }

            if (lastNameTextView.text != null) {
                mTempLastName = lastNameTextView.text.toString()
            }

            // The nickname and aux text are copied only when those features are on; otherwise the
            // previous values stay.
            if (screen.model.shouldShowNickname()) {
                if (nicknameTextView.text != null) {
                    mTempNickname = nicknameTextView.text.toString()
                }
            }

            if (screen.model.isAuxDataEnabled()) {
                if (auxDataTextView.text != null) {
                    mTempAuxData = auxDataTextView.text.toString()
                }
            }
        }

        logoutButton.setOnClickListener {
            DialogHelper.showConfirmLogoutDialog(
                requireContext(),
                {
                    // screen.logout runs only as the callback, after the model's logout completes.
                    screen.model.logout {
                        screen.logout()
                    }
                },
                {
                    Timber.i("Logout canceled!")
                }
            )
        }

        switchMatchEnabled.setOnClickListener {
            val enabled = switchMatchEnabled.isChecked

            // Each toggle saves at once, without waiting for the save button.
            screen.model.enableKMatchAndSafe(enabled)
        }

        // Putting focus on the button and hiding the soft keyboard keeps an EditText from grabbing
        // focus and opening the keyboard when the screen appears.
        saveButton.requestFocus()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun observeModel() {

        // Every observer is tied to viewLifecycleOwner, so updates stop when the view is destroyed
        // even though the fragment lives on.
        screen.model.liveUserUpdateResource.observe(viewLifecycleOwner) { res ->
            if (res.isSuccess) {
                ToastManager.showInfo(requireContext(), R.string.preference_saved)
            }
        }

        screen.model.firstname.observe(viewLifecycleOwner) { firstname -> firstNameTextView.setText(firstname) }
        screen.model.lastname.observe(viewLifecycleOwner) { lastname -> lastNameTextView.setText(lastname)}
        screen.model.nickName.observe(viewLifecycleOwner) { nickname -> nicknameTextView.setText(nickname)}

        screen.model.auxData.observe(viewLifecycleOwner) { auxData -> auxDataTextView.setText(auxData)}
        // A null value leaves the switch unchecked.
        screen.model.matchEnabled.observe(viewLifecycleOwner) { matchEnabled -> switchMatchEnabled.isChecked = matchEnabled == true }

        // Social users cannot edit their first or last name; null counts as not social, so editing
        // stays on.
        screen.model.isSocialUser.observe(viewLifecycleOwner) { socialUser -> enableEditing(socialUser != true) }
    }

    /**
     * A known length n gives the length message formatted with the title and n; a null length
     * falls back to the generic message.
     */
    private fun showAuxDataError(auxDataLength: Int?) {
        val builder: KPAlertDialog.Builder = KPAlertDialog.Builder(this.context)
        val title: String = requireContext().getString(R.string.profile_auxData)
        val text: String = auxDataLength?.let {
            requireContext().getString(
                R.string.profile_auxData_n_length_error,
                title,
                it
            )
        } ?: requireContext().getString(R.string.profile_auxData_error, title)

        builder.apply {
            setTitle(title)
            setMessage(text)
            setNeutralButton(R.string.btn_ok, null)
        }.run { show(SkinDialogHelper.getInstance()) }
    }

    private fun scrollToButton(saveButton: Button): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The button's y is relative to its parent, so that offset is scrolled to the top
                // of the view.
                fragmentContent.scrollTo(0, saveButton.y.toInt())
            }
        }
    }

    private fun enableEditing(enable: Boolean) {
        firstNameTextView.isEnabled = enable
        lastNameTextView.isEnabled = enable
    }

    /**
     * Returns "" when aux data is disabled, the text when it is valid, and null after showing an
     * error when it is not. The length-pattern branch falls through to the final return when the
     * text is valid.
     */
    private fun checkAuxData(auxDataText: String?): String? {
        val serverInfo = screen.model.serverInfo
        if (!serverInfo.isAuxDataEnabled()) {
            return ""
        } else if (serverInfo.isAuxDataPatternLengthMatcher()) {
            if(!serverInfo.isValidNAuxData(auxDataText)) {
                showAuxDataError(serverInfo.extractNAuxDataPatternN())
                return null
            }
        } else {
            if (serverInfo.isValidRegexAuxData(auxDataText)) {
                return auxDataText
            } else {
                showAuxDataError(null)
                return null
            }
        }
        return auxDataText
    }
}
