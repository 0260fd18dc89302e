/*
 * Base card view for a learning session. It inflates a shared card layout, lets each subclass
 * build and refresh its own answer area, and shows an optional context section that the user
 * scrolls to with a toggle button. refreshCardView is the main entry: it rebuilds the context,
 * question and interaction views from the current CardState and reapplies the skin.
 * displayMultimedia needs setActivity to be called first. Until the toggle button is clicked, a
 * Handler keeps bouncing it, and window attach and detach restart or cancel that loop.
 */
package at.sollaria.knowledgepulse.feature.cards.card_views;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Multimedia;
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState;
import at.sollaria.knowledgepulse.feature.cards.model.CardModel;
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaView;
import at.sollaria.knowledgepulse.gui.helpers.HtmlSupportTextView;
import at.sollaria.knowledgepulse.gui.helpers.NeoMultimediaDisplayHelper;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import timber.log.Timber;

public abstract class NeoAbstractLearnCardView<CARDSTATE extends CardState> extends FrameLayout {
	protected View view;
	
	protected CardModel.CardType cardType = CardModel.CardType.UNDEFINED;
	/**
	 * uiContextPossible is set when the card has context text or media, and uiContextShown flips
	 * on each toggle. The arrow points up only when both hold.
	 */
	protected boolean uiContextPossible = false;
	protected boolean uiContextShown = false;
	/**
	 * Once true, the bounce loop stops and is not restarted on reattach.
	 */
	private boolean contextViewButtonClicked = false;
	
	private NestedScrollView cardScrollContainer;
	
	protected HtmlSupportTextView htmlText;
	
	private ViewGroup contextView;
	private AppCompatButton contextViewButton;
	private TextView contextToggleViewTitle;
	private ImageView contextToggleViewImage;
	protected HtmlSupportTextView htmlContextText;
	
	protected CARDSTATE cardState;
	public NeoMultimediaView multimediaView;
	public NeoMultimediaView contextToggleViewMultimedia;
	
	
	public boolean scrollingEnabled;
	private FrameLayout interactionSpaceContainer;
	private FragmentActivity activity;
	private Handler toggledHandler;
	private Runnable toggledRunnable;
	
	/**
	 * With this constructor cardState stays null, so createViews skips the initial interaction
	 * refresh.
	 */
	public NeoAbstractLearnCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createViews();
	}
	
	public NeoAbstractLearnCardView(final Context context, final CardModel.CardType cardType, final CARDSTATE cardState) {
		super(context, null);
		
		this.cardType = cardType;
		// cardState is stored before createViews because createInteractionSpace and the initial
		// refresh both read it.
		this.cardState = cardState;
		
		createViews();
	}
	
	public CardState getCardState(){
		return cardState;
	}
	
	/**
	 * Runs inside the superclass constructor, so subclass overrides of createInteractionSpace run
	 * before the subclass's own field initializers. Fields they assign must have no initializer,
	 * or those values would be overwritten.
	 */
	protected void createViews() {
		final View rootView = getRoot();
		
		cardScrollContainer = rootView.findViewById(R.id.cardScrollContainer);
		
		htmlText = rootView.findViewById(R.id.htmlText);
		
		contextView = rootView.findViewById(R.id.contextView);
			contextViewButton = rootView.findViewById(R.id.contextViewButton);
			contextToggleViewTitle = rootView.findViewById(R.id.contextToggleViewTitle);
			contextToggleViewImage = rootView.findViewById(R.id.contextToggleViewImage);
	
		htmlContextText = rootView.findViewById(R.id.htmlContextText);
		
		multimediaView = rootView.findViewById(R.id.multimediaView);
		contextToggleViewMultimedia = rootView.findViewById(R.id.contextToggleViewMultimedia);
		
		contextViewButton.setOnClickListener(v -> onClickContextImage());
		
		interactionSpaceContainer = rootView.findViewById(R.id.interactionView);
		
		createInteractionSpace(interactionSpaceContainer);
		if(cardState != null){
			refreshInteractionSpace(cardState.getStatePhase());
		}
		
		updateButtonIcon(uiContextPossible && uiContextShown);
		
		// Animating CHANGING lets the scroll content resize smoothly when the context section is
		// shown or hidden.
		LayoutTransition lt = cardScrollContainer.getLayoutTransition();
		lt.enableTransitionType(LayoutTransition.CHANGING);
		
		createToggledHandler();
	}

	protected abstract void createInteractionSpace(final ViewGroup addViewTo);
	
	protected void createDivider(final LinearLayout container){
		final View view = new View(container.getContext(), null, R.style.LearningDivider);
		
		// Converts 1 dp to whole pixels by truncation: density 2.0 gives 2 px, and density 1.5
		// gives 1 px.
		float dpi = getResources().getDisplayMetrics().density;
		float heightInDp = 1;
		int height = (int)(heightInDp * dpi);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		
		view.setBackgroundColor(container.getResources().getColor(R.color.neo_gray_medium));
		view.setLayoutParams(layoutParams);
		container.addView(view);
	}

	/**
	 * Scrolling down targets the toggle button below the interaction area. Scrolling up targets a
	 * point above the question text, higher by a third of the media height. For example, with
	 * media 300 px tall the target is 100 px above the question's top.
	 */
	public void onClickContextImage() {
		contextViewButtonClicked = true;
		
		uiContextShown = !uiContextShown;
		
		final int target;
		
		//for the case we are scrolling UP, prepare movement by going to the end of the view and then scrolling up.
		if(uiContextPossible && uiContextShown){
			target = interactionSpaceContainer.getBottom() + contextViewButton.getTop();
		}
		else{
			target = htmlText.getTop() - (multimediaView.getHeight()/3);
		}
		// Posted so that the scroll runs after the current click handling has returned.
		cardScrollContainer.post(() -> cardScrollContainer.smoothScrollTo(0, target));

		updateButtonIcon(uiContextPossible && uiContextShown);
	}

	private void updateButtonIcon(final boolean isUp){
		final Drawable resource;
		
		if(isUp){
			resource = getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp);
		}
		else{
			resource = getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp);
		}
		
		// The arrow goes in the bottom compound drawable slot, and skinning runs again after each
		// replacement.
		contextViewButton.setCompoundDrawablesWithIntrinsicBounds(null,null,null,resource);
		
		NeoSkinningHelper.Companion.getInstance().skinPerTag(contextViewButton);
	}

	protected void refreshSwipeState() {
		cardState.refreshState();
	}

	/**
	 * Empty hook called on every refresh just before refreshSwipeState; subclasses may override
	 * it.
	 */
	protected void createSwipeState(){
	
	}
	
	public void refreshCardView(final CARDSTATE cardState, final NeoMultimediaDisplayHelper helper) {
		this.cardState = cardState;
		refreshCardView(helper);
	}
	
	/**
	 * Order matters here. The context section sets uiContextPossible before anything reads it, the
	 * interaction area is refreshed before the swipe state is recomputed, and the skin is applied
	 * last so it covers every view set above.
	 */
	public void refreshCardView(final NeoMultimediaDisplayHelper helper) {
		refreshExplanationHintContext(helper, cardState.getStatefulContextText());
		refreshQuestion();
		
		refreshInteractionSpace(cardState.getStatePhase());
		createSwipeState();
		refreshSwipeState();

		this.cardScrollContainer.setVisibility(VISIBLE);
		
		NeoSkinningHelper.Companion.getInstance().applySkinToView(this);
	}
	
	/**
	 * Uses the activity from setActivity. The main media and the context media are fetched from
	 * the card state and each is shown in its own widget.
	 */
	public void displayMultimedia(NeoMultimediaDisplayHelper helper, final boolean autostartVideoAllowed) {
		Multimedia multimedia = cardState.getStatefulMultimedia(helper);
		Multimedia context_multimedia = cardState.getStatefulContextMultimedia(helper);
		
		helper.showMultimediaInWidget(activity, multimediaView, multimedia, autostartVideoAllowed);
		helper.showMultimediaInWidget(activity, contextToggleViewMultimedia, context_multimedia, autostartVideoAllowed);
	}
	
	protected abstract void refreshInteractionSpace(final CardState.StatePhase phase);

	private void refreshQuestion() {
		final String question;
		
		// On the first state, a card without a question leaves htmlText untouched, keeping
		// whatever text the layout or an earlier refresh put there.
		if(cardState.isFirstState()){
			if(cardState.hasQuestion()){
				question = cardState.getSafeQuestionText();
				htmlText.setText(question);
				htmlText.setOnClickListener(null);
			}
		}
		else{
			question = cardState.getSafeQuestionText();
			htmlText.setText(question);
			htmlText.setOnClickListener(null);
		}
	}

	private void refreshExplanationHintContext(NeoMultimediaDisplayHelper helper, final String displayMe) {
		Multimedia multimedia = cardState.getStatefulContextMultimedia(helper);
		
		// The section is hidden only when there is neither context text nor context media; either
		// one alone is enough to show it.
		final boolean contextSwitchPossible = !(displayMe.isEmpty() && multimedia == null);
		uiContextPossible = contextSwitchPossible;
		final int buttonIcon;
		final int buttonTitle;
		
		if(contextSwitchPossible) {
			buttonTitle = cardState.getStatefulContextTitleStringId();
			buttonIcon = cardState.getStatefulContextImageId();
			
			contextView.setVisibility(VISIBLE);
			
			htmlContextText.setText(displayMe);
			htmlContextText.setOnClickListener(null);
			
			Drawable drawable = getContext().getResources().getDrawable(buttonIcon);
			
			contextToggleViewImage.setImageDrawable(drawable);
			contextToggleViewTitle.setText(buttonTitle);
			
			NeoSkinningHelper.Companion.getInstance().skinPerTag(contextToggleViewTitle);
			NeoSkinningHelper.Companion.getInstance().skinPerTag(contextToggleViewImage);
		}
		else {
			contextView.setVisibility(GONE);
		}
	}
	
	
	/**
	 * Inflates the card layout into this view only once; inflate attaches the layout and returns
	 * this view, which is cached in view.
	 */
	public View getRoot(){
		if(view == null){
			view = inflate(getContext(), R.layout.view_neo_cardlearning_default_card, this);
		}
		
		return view;
	}
	
	public View getContent() {
		return cardScrollContainer;
	}
	
	/**
	 * Both this and beforeToggleSolved stop playback in the main and context media widgets before
	 * the card changes.
	 */
	public void beforeDismissed() {
		Timber.i("Card will be dismissed");
		
		multimediaView.stopAllMedia();
		contextToggleViewMultimedia.stopAllMedia();
	}
	
	public void beforeToggleSolved() {
		Timber.i("Card will be toggleSolved");
		
		multimediaView.stopAllMedia();
		contextToggleViewMultimedia.stopAllMedia();
	}
	
	public void beforeEvaluation() {
		Timber.i("Card will be evaluated");
	}
	
	public FragmentActivity getActivity() {
		return activity;
	}
	
	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}

	public void resetVideos() {
		if(multimediaView != null){
			multimediaView.resetVideo();
		}

		if(contextToggleViewMultimedia != null){
			contextToggleViewMultimedia.resetVideo();
		}
	}
	
	// bounce the context button repeatedly until the user has clicked it
	private void createToggledHandler(){
		final Handler handler = new Handler();
		toggledHandler = handler;
		toggledRunnable = new Runnable() {
			@Override
			public void run() {
				// The click flag is checked on each run, so the loop ends on the first tick after
				// a click even though the callback is never removed there.
				if(!contextViewButtonClicked){
					contextViewButton.animate();
					final float og = contextViewButton.getTranslationY();

					// Seven keyframes move the button 30 px down and back three times over 600 ms,
					// starting and ending at its current offset.
					final ObjectAnimator translationYAnimatorA = ObjectAnimator.ofFloat(contextViewButton, View.TRANSLATION_Y,  og, og+30, og, og + 30, og, og+30, og);

					translationYAnimatorA.setDuration(600);

					translationYAnimatorA.start();

					// Reschedules itself every 4 s, after a first delay of 8 s.
					handler.postDelayed(this, 4000);
				}
			}
		};
		handler.postDelayed(toggledRunnable, 8000);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reattaching restarts the 8 s delay rather than resuming the loop. Removing the callback
		// first avoids a second queued run.
		if(toggledHandler != null && !contextViewButtonClicked){
			toggledHandler.removeCallbacks(toggledRunnable);
			toggledHandler.postDelayed(toggledRunnable, 8000);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if(toggledHandler != null){
			// Removing the pending run on detach keeps the loop from firing while the view is off
			// screen.
			toggledHandler.removeCallbacks(toggledRunnable);
		}
		super.onDetachedFromWindow();
	}
}
