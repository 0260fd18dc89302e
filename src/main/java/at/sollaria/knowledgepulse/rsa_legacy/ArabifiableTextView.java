/*
 * Lets ArabicUtilities mark a text view as showing Arabic text and read that flag back.
 */
package at.sollaria.knowledgepulse.rsa_legacy;

public interface ArabifiableTextView {
	public void setArabic(boolean isArabic);
	public boolean isArabic();
}
