/*
 * Supplies the two card view models with their dependencies through the lifecycle provider. The
 * constructor looks up the learn manager, settings manager and match manager from Koin once per
 * factory. create hands them to the requested model: the learning model gets all three, and the
 * test result model gets only the learn manager. Any other class is rejected with
 * IllegalArgumentException.
 */
package at.sollaria.knowledgepulse.feature.cards;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.feature.cards.logic.CardLearnManager;
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager;

import org.koin.java.KoinJavaComponent;

public class CardViewModelFactory implements ViewModelProvider.Factory {
    private CardLearnManager cardLearningManager;
    private SettingsManager settingsManager;
    private KnowledgeMatchManager matchManager;

    public CardViewModelFactory() {
        cardLearningManager = KoinJavaComponent.get(CardLearnManager.class);
        settingsManager = KoinJavaComponent.get(SettingsManager.class);
        matchManager = KoinJavaComponent.get(KnowledgeMatchManager.class);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts a supertype of the model class. For example, a request for
        // ViewModel.class matches this first branch and receives a CardLearningViewModel. The cast
        // to T is unchecked.
        if (modelClass.isAssignableFrom(CardLearningViewModel.class)) {
            return (T) new CardLearningViewModel(cardLearningManager, matchManager, settingsManager);
        } else if (modelClass.isAssignableFrom(CardTestResultViewModel.class)) {
            return (T) new CardTestResultViewModel(cardLearningManager);
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
