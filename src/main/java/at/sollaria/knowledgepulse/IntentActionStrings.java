/*
 * Holds the action strings for the inbox and reminder intents.
 */
package at.sollaria.knowledgepulse;

public final class IntentActionStrings {

	public static final String KP_INBOX_INTENT = "at.sollaria.knowledgepulse.inbox";
	public static final String KP_REMINDER_INTENT = "at.sollaria.knowledgepulse.reminder";

}
