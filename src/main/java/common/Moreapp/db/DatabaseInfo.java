/*
 * Gathers the table and column names for the app's SQLite database. AdsSpotManager uses
 * SPONSORADS_TABLE together with SponsorAdsColumn for its sponsor ad rows.
 */
package common.Moreapp.db;

import android.provider.BaseColumns;

/**
 * 
 * @ClassName: DatabaseInfo
 * @PackageName: common.Moreapp.db
 * @Description: this class has all the database related variables
 * @FileName: DatabaseInfo.java
 */
public class DatabaseInfo
{
	/**
	 * table names
	 */

	public static final String USER_TABLE = "user_table";
	public static final String WHITELIST_TABLE = "whitelist_table";
	public static final String SCHEDULE_TABLE = "schedule_table";
	public static final String CALL_MESSAGE_TABLE = "call_message_table";
	public static final String FAVORITE_TABLE = "favorite_table";
	public static final String SPAM_TABLE = "spam_table";
	public static final String BLOCK_TABLE = "block_table";
	public static final String SPONSORADS_TABLE = "sponsorads_table";

	/**
	 * Column names for SPONSORADS_TABLE. Extending BaseColumns adds _ID and _COUNT. ID maps to
	 * advertisement_id, which is separate from _ID, and every lookup in AdsSpotManager matches
	 * rows on TARGETURL rather than on either id.
	 */
	public interface SponsorAdsColumn extends BaseColumns
	{
		public static final String TITLE = "title";
		public static final String ID = "advertisement_id";
		public static final String ICONURL = "iconurl";
		public static final String TARGETURL = "target_url";
		public static final String CLICKS = "clicks";
		public static final String CATEGORY = "category";
		public static final String PACKAGENAME = "packagename";
	}

}
