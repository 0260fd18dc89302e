/*
 * Declares a social login flow. setConfiguration takes a provider, and startAuthenticationFlow
 * takes an activity and a listener that receives either user data or an error. Extending
 * ActivityResultListener lets implementations receive activity results.
 */
package at.sollaria.knowledgepulse.logic.interfaces;

import androidx.appcompat.app.AppCompatActivity;

import at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider;
import at.sollaria.knowledgepulse.common.SocialLoginUserData;
import at.sollaria.knowledgepulse.gui.interfaces.ActivityResultObservable;

public interface ISocialLoginProviderManager extends ActivityResultObservable.ActivityResultListener {

    public interface SocialLoginListener {
        public void onSocialSuccess(SocialLoginUserData userData);
        public void onSocialError(Throwable err);
    }

    public void setConfiguration(SocialLoginProvider type);
    public void startAuthenticationFlow(SocialLoginListener socialLoginListener, AppCompatActivity activity);

}
