/*
 * Holds constants shared by the caching code: a logging switch, a log tag and an integer named
 * HONEYCOMB.
 */
package common.Moreapp.caching;

public interface Constants {
	public static final boolean LOG_ENABLED = false;
	public static final String LOGTAG = "UrlImageViewHelper";
	@SuppressWarnings("hiding")
	public static final int HONEYCOMB = 11;
}
