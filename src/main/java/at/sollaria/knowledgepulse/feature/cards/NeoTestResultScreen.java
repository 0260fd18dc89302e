/*
 * Hosts the test result fragment in the headless root layout with a toolbar. It builds the
 * multimedia helpers and obtains CardTestResultViewModel through the shared CardViewModelFactory,
 * and exposes them through getters. The fragment is added only on first creation and receives the
 * intent extras as arguments. The back key is swallowed.
 */
package at.sollaria.knowledgepulse.feature.cards;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.lifecycle.ViewModelProviders;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao;
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao;
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaHelper;
import at.sollaria.knowledgepulse.gui.helpers.NeoMultimediaDisplayHelper;
import at.sollaria.parents.FoxHeadlessActivity;

import org.koin.java.KoinJavaComponent;

public class NeoTestResultScreen extends FoxHeadlessActivity {
	private NeoMultimediaHelper neoMultimediaHelper;
	private NeoMultimediaDisplayHelper neoMultimediaDisplayHelper;
	private CardTestResultViewModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_neo_headless_root_layout);
		actWithToolbar = true;
		configureToolbar(true, R.string.tutorialTitle);

		// Runs on every creation, including recreation, so the helpers are rebuilt and the model
		// is fetched again before the early return below.
		dependencyInjection();

		if (savedInstanceState == null) {
			NeoTestResultFragment neoTestResultFragment = new NeoTestResultFragment();
			neoTestResultFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, neoTestResultFragment)
					.commit();
		} else {
			// After recreation, the fragment manager has already restored the result fragment, so
			// adding another would stack a second one in the container.
			return;
		}

	}

	private void dependencyInjection() {
		IMultimediaFileDao fileDao = ((KnowledgePulseApplication) getApplication()).getMultimediaDao();
		MultimediaDao mediaDao = KoinJavaComponent.get(MultimediaDao.class);
		neoMultimediaHelper = new NeoMultimediaHelper(fileDao, mediaDao);
		neoMultimediaDisplayHelper = new NeoMultimediaDisplayHelper(neoMultimediaHelper);
		CardViewModelFactory viewModelFactory = new CardViewModelFactory();
		// The test result model receives only the learn manager from the factory, unlike the
		// learning model.
		model = ViewModelProviders.of(this, viewModelFactory).get(CardTestResultViewModel.class);
	}

	public NeoMultimediaHelper getNeoMultimediaHelper() {
		return neoMultimediaHelper;
	}

	public NeoMultimediaDisplayHelper getNeoMultimediaDisplayHelper() {
		return neoMultimediaDisplayHelper;
	}

	public CardTestResultViewModel getModel() {
		return model;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key press here, so it never reaches the default key
		// handling that would close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) //disable Backbutton
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
