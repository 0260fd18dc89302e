package at.sollaria.knowledgepulse.skinning;

import at.sollaria.knowledgepulse.helpers.SkinIconType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.caches.NeoIconCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds all skin parameters and an icon cache.
 */
public class KPSkinImpl {
	/**
	 * One cache per skin, created with the object and never replaced, so every caller of
	 * getIconCache shares the same cached drawables and bitmaps.
	 */
	private NeoIconCache				iconCache	= new NeoIconCache();

	/**
	 * Filled for every SkinIconType in the constructor, so each type has an entry unless
	 * setPathOfIcon later stored null for it.
	 */
	private Map<SkinIconType, String>	mSkinIconPaths;

	/**
	 * relative paths (relative to the skin directory) of all icon files used by the application
	 * it describes a name, not an access path
	 */
	public KPSkinImpl() {
		// 100 is only the initial capacity. The map still grows if more icon types are added; with
		// the default load factor it resizes after 75 entries.
		mSkinIconPaths = new HashMap<SkinIconType, String>(100);
		// Every enum constant gets a default path before any skin-specific path is set. This way
		// getPathOfIcon has a value for each type even when a skin overrides none.
		for (SkinIconType type : SkinIconType.values()) {
			// The type computes its own path for the "/shippedSkin" name. A later setPathOfIcon
			// call for the same type replaces this entry.
			mSkinIconPaths.put(type, type.getRelativePathForSkin("/shippedSkin"));
		}
	}

	/**
	 * @return instance of the icon cache to get drawables / bitmaps for given relative icon paths
	 */
	public NeoIconCache getIconCache() {
		return iconCache;
	}

	/**
	 * map icon type to relative path
	 * 
	 * @param type
	 * @param relPath
	 */
	public void setPathOfIcon(SkinIconType type, String relPath) {
		// Replaces the default from the constructor, and the last call for a type wins. A null
		// path is stored as is, and getPathOfIcon then returns null for that type.
		mSkinIconPaths.put(type, relPath);
	}

	/**
	 * get relative skin path to icon
	 * 
	 * @param type
	 * @return
	 */
	public String getPathOfIcon(SkinIconType type) {
		// Returns null only for a null type, or for a type whose path was set to null.
		return mSkinIconPaths.get(type);
	}

	/**
	 * All skin values below are plain strings. Image fields hold paths and default to an empty
	 * string, meaning the skin has set no image. Setters store whatever is passed, with no check
	 * for null or format.
	 */
	private String	splashScreenImage								= "";
	private String	titleBarIcon									= "";
	/**
	 * Colors are hex strings. "#RRGGBB" is fully opaque, and "#AARRGGBB" puts the alpha byte
	 * first. Hex digits ignore case, so "#6bba29" and "#6BBA29" are the same green used for the
	 * title bar, buttons and progress bar.
	 */
	private String	titleBarTextColor								= "#ffffff";
	private String	titleBarBackgroundColorStart					= "#6bba29";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	titleBarBackgroundColorEnd						= "#6bba29";
	/**
	 * Exam mode reverses the regular title bar scheme. It has a light background ("#f1efee"), and
	 * the regular bar green ("#6bba29") becomes its text color.
	 */
	private String	examModeTitleBarColorStart						= "#f1efee";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	examModeTitleBarColorEnd						= "#f1efee";
	private String	examModeTitleBarTextColor						= "#6bba29";
	private String	courseTitleBarBackgroundImage					= "";
	private String	mainMenuBannerBackgroundImage					= "";
	private String	launchBannerImage								= "";
	private String	cockpitBannerImage								= "";
	/**
	 * Unlike the colors above, the cockpit and launch colors default to an empty string instead of
	 * a hex value. No color is given until a skin sets one, so code reading them has to handle the
	 * empty case.
	 */
	private String	cockpitBackgroundColor							= "";
	private String	cockpitTextColor								= "";
	private String	cockpitIconColor								= "";
	private String	cockpitDividerColor								= "";
	private String	launchBackgroundColor							= "";
	private String	launchTextColor									= "";
	private String	launchIconColor									= "";
	private String	launchDividerColor								= "";

	/**
	 * The button bar and separators share the same mid gray, "#808080", which is 128 on each
	 * channel.
	 */
	private String	buttonBarBackgroundColorStart					= "#808080";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	buttonBarBackgroundColorCenter					= "#808080";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	buttonBarBackgroundColorEnd						= "#808080";
	private String	separatorColorStart								= "#808080";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	separatorColorCenter							= "#808080";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	separatorColorEnd								= "#808080";
	private String	buttonBackgroundColor							= "#6BBA29";
	/**
	 * Same RGB as buttonBackgroundColor ("#6BBA29") with alpha 0xCC = 204 of 255, i.e. about 80%
	 * opaque.
	 */
	private String	buttonBackgroundColor_focussed					= "#CC6BBA29";
	private String	buttonTextColor									= "#ffffff";
	/**
	 * "#00000000" has alpha 0, so an unfocussed course list item is fully transparent and shows
	 * whatever is drawn behind it. The focussed color "#AFE388" has no alpha byte and is therefore
	 * opaque.
	 */
	private String	courseListItemBackgroundColorFrom				= "#00000000";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	courseListItemBackgroundColorTo					= "#00000000";
	private String	courseListItemBackgroundColorFrom_focussed		= "#AFE388";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	courseListItemBackgroundColorTo_focussed			= "#8FC267";
	private String	courseListItemTextColor							= "#000000";
	/**
	 * Unfocussed and wrong-answer backgrounds are both fully transparent by default, so a wrong
	 * answer's background looks like an unanswered one. Only the focussed ("#AFE388") and correct
	 * ("#C4E3A9") states are filled.
	 */
	private String	cardSolutionBackgroundColor						= "#00000000";
	private String	cardSolutionBackgroundColor_focussed			= "#AFE388";
	private String	cardSolutionBackgroundColor_correctAnswer		= "#C4E3A9";
	private String	cardSolutionBackgroundColor_wrongAnswer			= "#00000000";
	private String	cardSolutionTextColor							= "#000000";
	private String	cardSolutionTextColor_correctAnswer				= "#000000";
	/**
	 * All three card solution text colors default to black, so correct and wrong answers are told
	 * apart by background only unless a skin changes these.
	 */
	private String	cardSolutionTextColor_wrongAnswer				= "#000000";
	private String	cardSolutionSeparatorColor						= "#D2D2D2";
	private String	progressBarBackgroundColor						= "#FFFFFF";
	private String	progressBarBorderColor							= "#EFEFEF";
	private String	progressBarProgressColor						= "#6bba29";
	private String	scrollbarColor									= "#75bf36";
	private String	inputFieldBorderColor							= "#E5E5E5";
	private String	inputFieldBorderColorFocussed					= "#6BB92A";
	private String	inputFieldTextColor								= "#000000";
	private String	inputFieldTextColorDisabled						= "#848084";
	private String	inputFieldBackgroundColor						= "#ffffff";
	private String	inputFieldBackgroundColorDisabled				= "#E5E5E5";
	private String	sideBarTitleBackgroundColor						= "#333333";
	private String	sideBarTitleTextColor							= "#FFFFFF";
	private String	sideBarItemBackgroundColor						= "#4d4d4d";
	/**
	 * Read through getSideBarItemTextColorSideBarItemTextColor and written through
	 * setSideBarItemTextColor. The two accessor names differ but both use this one field.
	 */
	private String	sideBarItemTextColorSideBarItemTextColor		= "#FFFFFF";
	private String	sideBarActiveCourseItemTextColor				= "#89c854";
	private String	testresultProgressBarBorderColor				= "#D2D2D2";
	/**
	 * Correct results start at light green ("#AFDD8A") and wrong results at red ("#FF2F50"). The
	 * progress screen chunk below reuses the same light green.
	 */
	private String	testresultCorrectColorStart						= "#AFDD8A";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	testresultCorrectColorEnd						= "#58A71A";
	private String	testresultWrongColorStart						= "#FF2F50";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	testresultWrongColorEnd							= "#A04800";
	private String	progressScreenProgressBarBorderColor			= "#D2D2D2";
	private String	progressScreenProgressBarBackgroundColorStart	= "#ffffff";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	progressScreenProgressBarBackgroundColorEnd		= "#ffffff";
	private String	progressScreenProgressBarChunkBackgroundColorStart	= "#AFDD8A";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	progressScreenProgressBarChunkBackgroundColorEnd	= "#58A71A";
	/**
	 * Unfinished cards are gray and finished cards green. Each has a border a little darker than
	 * its background, e.g. "#6BBA29" with border "#4F9712".
	 */
	private String	progressScreenUnfinishedCardsBackgroundColor		= "#999999";
	private String	progressScreenUnfinishedCardsBorderColor			= "#8F8f8F";
	private String	progressScreenFinishedCardsBackgroundColor		= "#6BBA29";
	private String	progressScreenFinishedCardsBorderColor			= "#4F9712";
	/**
	 * Fully transparent by default, like the course list items.
	 */
	private String	clcBackgroundColorStart							= "#00000000";

	/**
	 * @deprecated use start color only
	 */
	@Deprecated
	private String	clcBackgroundColorEnd							= "#00000000";
	private String	clcTextColor									= "#000000";

	/**
	 * @return the path of the skin-specific course title bar background image
	 */
	public String getCourseTitleBarBackgroundImage() {
		// Returns an empty string when no skin has set this image.
		return courseTitleBarBackgroundImage;
	}

	public void setCourseTitleBarBackgroundImage(String courseTitleBarBackgroundImage) {
		this.courseTitleBarBackgroundImage = courseTitleBarBackgroundImage;
	}

	/**
	 * option to provide different main menu banner image for each skin
	 * 
	 * @return the path of the skin-specific main menu banner image
	 */
	public String getMainMenuBannerBackgroundImage() {
		return mainMenuBannerBackgroundImage;
	}

	public void setMainMenuBannerBackgroundImage(String mainMenuBannerBackgroundImage) {
		this.mainMenuBannerBackgroundImage = mainMenuBannerBackgroundImage;
	}

	/**
	 * option to provide a different banner image for launch screen
	 * 
	 * @return the path of the skin-specific launch screen banner image
	 */
	public String getLaunchBannerImage() {
		return launchBannerImage;
	}

	public void setLaunchBannerImage(String launchBannerImage) {
		this.launchBannerImage = launchBannerImage;
	}

	/**
	 * option to provide a different image banner for cockpit
	 * 
	 * @return the path of the skin-specific cockpit banner image
	 */
	public String getCockpitBannerImage() {
		return cockpitBannerImage;
	}

	public void setCockpitBannerImage(String cockpitBannerImage) {
		this.cockpitBannerImage = cockpitBannerImage;
	}

	/**
	 * @return background color of cockpit screen
	 */
	public String getCockpitBackgroundColor() {
		return cockpitBackgroundColor;
	}

	public void setCockpitBackgroundColor(String cockpitBackgroundColor) {
		this.cockpitBackgroundColor = cockpitBackgroundColor;
	}

	/**
	 * @return color of cockpit text
	 */
	public String getCockpitTextColor() {
		return cockpitTextColor;
	}

	public void setCockpitTextColor(String cockpitTextColor) {
		this.cockpitTextColor = cockpitTextColor;
	}

	/**
	 * @return the color of the cockpit items' icons
	 */
	public String getCockpitIconColor() {
		return cockpitIconColor;
	}

	public void setCockpitIconColor(String cockpitIconColor) {
		this.cockpitIconColor = cockpitIconColor;
	}

	/**
	 * @return color of divider lines in cockpit screen
	 */
	public String getCockpitDividerColor() {
		return cockpitDividerColor;
	}

	/**
	 * Only the cockpit and launch values start out empty. Setting one here replaces the empty
	 * default.
	 */
	public void setCockpitDividerColor(String m_cockpitDividerColor) {
		this.cockpitDividerColor = m_cockpitDividerColor;
	}

	public String getLaunchBackgroundColor() {
		return launchBackgroundColor;
	}

	public void setLaunchBackgroundColor(String m_launchBackgroundColor) {
		this.launchBackgroundColor = m_launchBackgroundColor;
	}

	public String getLaunchTextColor() {
		return launchTextColor;
	}

	public void setLaunchTextColor(String m_launchTextColor) {
		this.launchTextColor = m_launchTextColor;
	}

	public String getLaunchIconColor() {
		return launchIconColor;
	}

	public void setLaunchIconColor(String m_launchIconColor) {
		this.launchIconColor = m_launchIconColor;
	}

	public String getLaunchDividerColor() {
		return launchDividerColor;
	}

	public void setLaunchDividerColor(String m_launchDividerColor) {
		this.launchDividerColor = m_launchDividerColor;
	}

	/**
	 * @return start background color of button bar
	 */
	public String getButtonBarBackgroundColorStart() {
		return buttonBarBackgroundColorStart;
	}

	/**
	 * Sets only the start color. The button bar has no setter for a center or end color.
	 */
	public void setButtonBarBackgroundColorStart(String m_buttonBarBackgroundColorStart) {
		buttonBarBackgroundColorStart = m_buttonBarBackgroundColorStart;
	}

	/**
	 * @return path of splash screen image
	 */
	public String getSplashScreenImage() {
		return splashScreenImage;
	}

	public void setSplashScreenImage(String splashScreenImage) {
		this.splashScreenImage = splashScreenImage;
	}

	/**
	 * @return start color of title bar gradient
	 */
	public String getTitleBarBackgroundColorStart() {
		return titleBarBackgroundColorStart;
	}

	public void setTitleBarBackgroundColorStart(String titleBarBackgroundColorStart) {
		this.titleBarBackgroundColorStart = titleBarBackgroundColorStart;
	}

	/**
	 * @return start color of the title bar color in exam mode
	 */
	public String getExamModeTitleBarColorStart() {
		return examModeTitleBarColorStart;
	}

	public void setExamModeTitleBarColorStart(String examModeTitleBarColorStart) {
		this.examModeTitleBarColorStart = examModeTitleBarColorStart;
	}

	/**
	 * @return start color of gradient of line separating several screen items
	 */
	public String getSeparatorColorStart() {
		return separatorColorStart;
	}

	public void setSeparatorColorStart(String separatorColorStart) {
		this.separatorColorStart = separatorColorStart;
	}

	/**
	 * @return start color of the gradient of the background of list items (evaluated from top to bottom)
	 */
	public String getCourseListItemBackgroundColorFrom() {
		return courseListItemBackgroundColorFrom;
	}

	public void setCourseListItemBackgroundColorFrom(String courseListItemBackgroundColorFrom) {
		this.courseListItemBackgroundColorFrom = courseListItemBackgroundColorFrom;
	}

	/**
	 * @return start color of the gradient of the background of list items for focussed item (evaluated from top to
	 * 		bottom)
	 */
	public String getCourseListItemBackgroundColorFrom_focussed() {
		return courseListItemBackgroundColorFrom_focussed;
	}

	public void setCourseListItemBackgroundColorFrom_focussed(String courseListItemBackgroundColorFrom_focussed) {
		this.courseListItemBackgroundColorFrom_focussed = courseListItemBackgroundColorFrom_focussed;
	}

	/**
	 * @return background color of card solutions inside the list (not focussed)
	 */
	public String getCardSolutionBackgroundColor() {
		return cardSolutionBackgroundColor;
	}

	public void setCardSolutionBackgroundColor(String cardSolutionBackgroundColor) {
		this.cardSolutionBackgroundColor = cardSolutionBackgroundColor;
	}

	/**
	 * @return color of card solutions inside the list (focussed)
	 */
	public String getCardSolutionBackgroundColor_focussed() {
		return cardSolutionBackgroundColor_focussed;
	}

	public void setCardSolutionBackgroundColor_focussed(String cardSolutionBackgroundColor_focussed) {
		this.cardSolutionBackgroundColor_focussed = cardSolutionBackgroundColor_focussed;
	}

	/**
	 * @return color of correct answer inside list
	 */
	public String getCardSolutionBackgroundColor_correctAnswer() {
		return cardSolutionBackgroundColor_correctAnswer;
	}

	public void setCardSolutionBackgroundColor_correctAnswer(String cardSolutionBackgroundColor_correctAnswer) {
		this.cardSolutionBackgroundColor_correctAnswer = cardSolutionBackgroundColor_correctAnswer;
	}

	/**
	 * @return color of wrong answer inside list
	 */
	public String getCardSolutionBackgroundColor_wrongAnswer() {
		return cardSolutionBackgroundColor_wrongAnswer;
	}

	public void setCardSolutionBackgroundColor_wrongAnswer(String cardSolutionBackgroundColor_wrongAnswer) {
		this.cardSolutionBackgroundColor_wrongAnswer = cardSolutionBackgroundColor_wrongAnswer;
	}

	/**
	 * @return text color of possible answers inside list
	 */
	public String getCardSolutionTextColor() {
		return cardSolutionTextColor;
	}

	public void setCardSolutionTextColor(String cardSolutionTextColor) {
		this.cardSolutionTextColor = cardSolutionTextColor;
	}

	/**
	 * @return text color of correct answers inside list
	 */
	public String getCardSolutionTextColor_correctAnswer() {
		return cardSolutionTextColor_correctAnswer;
	}

	public void setCardSolutionTextColor_correctAnswer(String cardSolutionTextColor_correctAnswer) {
		this.cardSolutionTextColor_correctAnswer = cardSolutionTextColor_correctAnswer;
	}

	/**
	 * @return text color of wrong answers inside list
	 */
	public String getCardSolutionTextColor_wrongAnswer() {
		return cardSolutionTextColor_wrongAnswer;
	}

	public void setCardSolutionTextColor_wrongAnswer(String cardSolutionTextColor_wrongAnswer) {
		this.cardSolutionTextColor_wrongAnswer = cardSolutionTextColor_wrongAnswer;
	}

	/**
	 * @return background color of progress bars
	 */
	public String getProgressBarBackgroundColor() {
		return progressBarBackgroundColor;
	}

	public void setProgressBarBackgroundColor(String progressBarBackgroundColor) {
		this.progressBarBackgroundColor = progressBarBackgroundColor;
	}

	/**
	 * @return border color of progress bars
	 */
	public String getProgressBarBorderColor() {
		return progressBarBorderColor;
	}

	public void setProgressBarBorderColor(String progressBarBorderColor) {
		this.progressBarBorderColor = progressBarBorderColor;
	}

	/**
	 * @return background color of foreground part of progress bar
	 */
	public String getProgressBarProgressColor() {
		return progressBarProgressColor;
	}

	public void setProgressBarProgressColor(String progressBarProgressColor) {
		this.progressBarProgressColor = progressBarProgressColor;
	}

	/**
	 * @return color of Android-drawn scrollbars
	 */
	public String getScrollbarColor() {
		return scrollbarColor;
	}

	public void setScrollbarColor(String scrollbarColor) {
		this.scrollbarColor = scrollbarColor;
	}

	/**
	 * @return background color of buttons
	 */
	public String getButtonBackgroundColor() {
		return buttonBackgroundColor;
	}

	public void setButtonBackgroundColor(String buttonBackgroundColor) {
		this.buttonBackgroundColor = buttonBackgroundColor;
	}

	/**
	 * @return icon in title bar on all regular (non-exam-mode) screens
	 */
	public String getTitleBarIcon() {
		return titleBarIcon;
	}

	public void setTitleBarIcon(String titleBarIcon) {
		this.titleBarIcon = titleBarIcon;
	}

	/**
	 * @return color of the background part of a focussed button
	 */
	public String getButtonBackgroundColor_focussed() {
		return buttonBackgroundColor_focussed;
	}

	public void setButtonBackgroundColor_focussed(String buttonBackgroundColor_focussed) {
		this.buttonBackgroundColor_focussed = buttonBackgroundColor_focussed;
	}

	/**
	 * @return color of title bar text (non-exam-mode)
	 */
	public String getTitleBarTextColor() {
		return titleBarTextColor;
	}

	public void setTitleBarTextColor(String titleBarTextColor) {
		this.titleBarTextColor = titleBarTextColor;
	}

	/**
	 * @return text color of all buttons
	 */
	public String getButtonTextColor() {
		return buttonTextColor;
	}

	public void setButtonTextColor(String buttonTextColor) {
		this.buttonTextColor = buttonTextColor;
	}

	/**
	 * @return text color of items inside the course list
	 */
	public String getCourseListItemTextColor() {
		return courseListItemTextColor;
	}

	public void setCourseListItemTextColor(String courseListItemTextColor) {
		this.courseListItemTextColor = courseListItemTextColor;
	}

	/**
	 * @return text color of title bar in exam mode
	 */
	public String getExamModeTitleBarTextColor() {
		return examModeTitleBarTextColor;
	}

	public void setExamModeTitleBarTextColor(String examModeTitleBarTextColor) {
		this.examModeTitleBarTextColor = examModeTitleBarTextColor;
	}

	/**
	 * @return color of separator line between card item and solutions
	 */
	public String getCardSolutionSeparatorColor() {
		return cardSolutionSeparatorColor;
	}

	public void setCardSolutionSeparatorColor(String cardSolutionSeparatorColor) {
		this.cardSolutionSeparatorColor = cardSolutionSeparatorColor;
	}

	/**
	 * @return border color of input fields
	 */
	public String getInputFieldBorderColor() {
		return inputFieldBorderColor;
	}

	public void setInputFieldBorderColor(String inputFieldBorderColor) {
		this.inputFieldBorderColor = inputFieldBorderColor;
	}

	/**
	 * @return border color of focussed input fields
	 */
	public String getInputFieldBorderColorFocussed() {
		return inputFieldBorderColorFocussed;
	}

	public void setInputFieldBorderColorFocussed(String inputFieldBorderColorFocussed) {
		this.inputFieldBorderColorFocussed = inputFieldBorderColorFocussed;
	}

	/**
	 * @return text color of input fields
	 */
	public String getInputFieldTextColor() {
		return inputFieldTextColor;
	}

	public void setInputFieldTextColor(String inputFieldTextColor) {
		this.inputFieldTextColor = inputFieldTextColor;
	}

	/**
	 * @return text color of disabled input fields
	 */
	public String getInputFieldTextColorDisabled() {
		return inputFieldTextColorDisabled;
	}

	public void setInputFieldTextColorDisabled(String inputFieldTextColorDisabled) {
		this.inputFieldTextColorDisabled = inputFieldTextColorDisabled;
	}

	/**
	 * @return background color of input fields
	 */
	public String getInputFieldBackgroundColor() {
		return inputFieldBackgroundColor;
	}

	public void setInputFieldBackgroundColor(String inputFieldBackgroundColor) {
		this.inputFieldBackgroundColor = inputFieldBackgroundColor;
	}

	/**
	 * @return background color of disabled input fields
	 */
	public String getInputFieldBackgroundColorDisabled() {
		return inputFieldBackgroundColorDisabled;
	}

	public void setInputFieldBackgroundColorDisabled(String inputFieldBackgroundColorDisabled) {
		this.inputFieldBackgroundColorDisabled = inputFieldBackgroundColorDisabled;
	}

	/**
	 * @return background color of side bar title area
	 */
	public String getSideBarTitleBackgroundColor() {
		return sideBarTitleBackgroundColor;
	}

	public void setSideBarTitleBackgroundColor(String sideBarTitleBackgroundColor) {
		this.sideBarTitleBackgroundColor = sideBarTitleBackgroundColor;
	}

	/**
	 * @return text color of side bar title area
	 */
	public String getSideBarTitleTextColor() {
		return sideBarTitleTextColor;
	}

	public void setSideBarTitleTextColor(String sideBarTitleTextColor) {
		this.sideBarTitleTextColor = sideBarTitleTextColor;
	}

	/**
	 * @return background color of side bar items
	 */
	public String getSideBarItemBackgroundColor() {
		return sideBarItemBackgroundColor;
	}

	public void setSideBarItemBackgroundColor(String sideBarItemBackgroundColor) {
		this.sideBarItemBackgroundColor = sideBarItemBackgroundColor;
	}

	/**
	 * @return default text color of side bar items
	 */
	public String getSideBarItemTextColorSideBarItemTextColor() {
		// Pairs with setSideBarItemTextColor, not with a setter of the same name.
		return sideBarItemTextColorSideBarItemTextColor;
	}

	/**
	 * Writes the field read by getSideBarItemTextColorSideBarItemTextColor.
	 */
	public void setSideBarItemTextColor(String sideBarItemTextColorSideBarItemTextColor) {
		this.sideBarItemTextColorSideBarItemTextColor = sideBarItemTextColorSideBarItemTextColor;
	}

	/**
	 * @return text color of active course items in the side bar
	 */
	public String getSideBarActiveCourseItemTextColor() {
		return sideBarActiveCourseItemTextColor;
	}

	public void setSideBarActiveCourseItemTextColor(String sideBarActiveCourseItemTextColor) {
		this.sideBarActiveCourseItemTextColor = sideBarActiveCourseItemTextColor;
	}

	/**
	 * @return border color of progress bar on test result screen
	 */
	public String getTestresultProgressBarBorderColor() {
		return testresultProgressBarBorderColor;
	}

	public void setTestresultProgressBarBorderColor(String testresultProgressBarBorderColor) {
		this.testresultProgressBarBorderColor = testresultProgressBarBorderColor;
	}

	/**
	 * @return start color of gradient of correct answers (after finishing test)
	 */
	public String getTestresultCorrectColorStart() {
		return testresultCorrectColorStart;
	}

	/**
	 * @param m_testresultCorrectColorStart start color of gradient of correct answers (after finishing test)
	 */
	public void setTestresultCorrectColorStart(String m_testresultCorrectColorStart) {
		// Stores the value as given. An invalid hex string is not rejected here.
		this.testresultCorrectColorStart = m_testresultCorrectColorStart;
	}

	/**
	 * @return start color of gradient of wrong answers (after finishing test)
	 */
	public String getTestresultWrongColorStart() {
		return testresultWrongColorStart;
	}

	/**
	 * @param m_testresultWrongColorStart start color of gradient of wrong answers (after finishing test)
	 */
	public void setTestresultWrongColorStart(String m_testresultWrongColorStart) {
		this.testresultWrongColorStart = m_testresultWrongColorStart;
	}

	/**
	 * @return border color of progress bar on cards progress screen
	 */
	public String getProgressScreenProgressBarBorderColor() {
		return progressScreenProgressBarBorderColor;
	}

	public void setProgressScreenProgressBarBorderColor(String progressScreenProgressBarBorderColor) {
		this.progressScreenProgressBarBorderColor = progressScreenProgressBarBorderColor;
	}

	public String getProgressScreenProgressBarBackgroundColorStart() {
		return progressScreenProgressBarBackgroundColorStart;
	}

	public void setProgressScreenProgressBarBackgroundColorStart(String progressScreenProgressBarBackgroundColorStart) {
		this.progressScreenProgressBarBackgroundColorStart = progressScreenProgressBarBackgroundColorStart;
	}

	public String getProgressScreenProgressBarChunkBackgroundColorStart() {
		return progressScreenProgressBarChunkBackgroundColorStart;
	}

	public void setProgressScreenProgressBarChunkBackgroundColorStart(
		String progressScreenProgressBarChunkBackgroundColorStart) {
		this.progressScreenProgressBarChunkBackgroundColorStart = progressScreenProgressBarChunkBackgroundColorStart;
	}

	public String getProgressScreenUnfinishedCardsBackgroundColor() {
		return progressScreenUnfinishedCardsBackgroundColor;
	}

	public void setProgressScreenUnfinishedCardsBackgroundColor(String progressScreenUnfinishedCardsBackgroundColor) {
		this.progressScreenUnfinishedCardsBackgroundColor = progressScreenUnfinishedCardsBackgroundColor;
	}

	public String getProgressScreenUnfinishedCardsBorderColor() {
		return progressScreenUnfinishedCardsBorderColor;
	}

	public void setProgressScreenUnfinishedCardsBorderColor(String progressScreenUnfinishedCardsBorderColor) {
		this.progressScreenUnfinishedCardsBorderColor = progressScreenUnfinishedCardsBorderColor;
	}

	public String getProgressScreenFinishedCardsBackgroundColor() {
		return progressScreenFinishedCardsBackgroundColor;
	}

	public void setProgressScreenFinishedCardsBackgroundColor(String progressScreenFinishedCardsBackgroundColor) {
		this.progressScreenFinishedCardsBackgroundColor = progressScreenFinishedCardsBackgroundColor;
	}

	public String getProgressScreenFinishedCardsBorderColor() {
		return progressScreenFinishedCardsBorderColor;
	}

	public void setProgressScreenFinishedCardsBorderColor(String progressScreenFinishedCardsBorderColor) {
		this.progressScreenFinishedCardsBorderColor = progressScreenFinishedCardsBorderColor;
	}

	/**
	 * @return start background color of clc items
	 */
	public String getClcBackgroundColorStart() {
		return clcBackgroundColorStart;
	}

	public void setClcBackgroundColorStart(String clcBackgroundColorStart) {
		this.clcBackgroundColorStart = clcBackgroundColorStart;
	}

	/**
	 * @return text color of clc items
	 */
	public String getClcTextColor() {
		return clcTextColor;
	}

	public void setClcTextColor(String clcTextColor) {
		this.clcTextColor = clcTextColor;
	}
}
