/*
 * Keeps a local SQLite table of sponsor ads in step with a remote list and with push messages.
 * pushAddAdsSpot stores the Context in a static field and starts FetchAdsJsonTask. Its background
 * step posts to the ads URL, parses the JSON into SponsorAdItem objects, then updates rows whose
 * target URL already exists and inserts the rest. Push update and remove messages edit or delete a
 * single row, and every query matches rows by the target_url column. The public database methods
 * are static synchronized, so they share one class lock.
 */
package common.Moreapp.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import common.Moreapp.adapter.config.SettingsPreferences;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import common.Moreapp.db.DBHelper;
import common.Moreapp.db.DatabaseInfo;
import common.Moreapp.db.DatabaseInfo.SponsorAdsColumn;
import common.Moreapp.model.SponsorAdItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdsSpotManager
{

	/**
	 * Separates the key-value pairs in a push message. String.split treats it as a regex, and '#'
	 * has no special meaning there, so it splits literally.
	 */
	public static final String PUSH_MESSAGE_SEPARATOR = "####";
	/**
	 * Each pair is split at every '-', so populateSponsorAdItem rejoins all parts after the first
	 * to keep hyphens inside values.
	 */
	public static final String PUSH_KEY_VALUE_SEPARATOR = "-";
	public static final String PUSH_KEY_TITLE = "title";
	public static final String PUSH_KEY_ICONURL = "iconurl";
	public static final String PUSH_KEY_TARGETURL = "target_url";
	public static final String PUSH_KEY_CLICKS = "clicks";
	public static final String PUSH_KEY_CATEGORY = "category";
	public static final String PUSH_KEY_PACKAGENAME = "packagename";
	public static final String DATE_FORMAT = "dd-MM-yyyy kk:mm:ss";
	public static final String ADVERTISEMENT_ID = "advertisement_id";
	private static final String GET_ADS = "get_ads";

	/**
	 * Set by pushAddAdsSpot and read by the background task and populateAds; populateAds does
	 * nothing while it is null.
	 */
	private static Context mContext;
	/**
	 * Result of the last fetch, written on the background thread; it is null when the request or
	 * the parsing failed.
	 */
	private static ArrayList<SponsorAdItem> mSponsorAdItemsList;
	/**
	 * The task started last; startLoadTask requests its cancellation before starting another.
	 */
	private static FetchAdsJsonTask mFetchAdsJson;

	/**
	 * Null contexts are ignored. The method is synchronized, so two calls cannot interleave the
	 * cancel-and-start in startLoadTask.
	 */
	public static synchronized void pushAddAdsSpot(Context context)
	{
		if (context != null)
		{
			mContext = context;
			Logging.d("TEST", "pushAddAdsSpot start fetch");
			startLoadTask();
		}
	}

	/**
	 * Does nothing unless both strings are non-empty. aStatus serves as the target URL of the row
	 * to update, and the message is parsed into the new field values.
	 */
	public static synchronized void pushUpdateAdsSpot(Context aContext,
			String aStatus, String aMessage)
	{

		if (TextUtils.isEmpty(aMessage) || TextUtils.isEmpty(aStatus))
		{
			return;
		}

		// This is never null here, because splitting a non-empty string yields at least one
		// element.
		SponsorAdItem adsItem = populateSponsorAdItem(aMessage);

		updateSponsorAdItem(aContext, aStatus, adsItem);

	}

	/**
	 * aStatus carries the target URL of the row to delete; aMessage is not read.
	 */
	public static synchronized void pushRemoveAdsSpot(Context aContext,
			String aStatus, String aMessage)
	{

		if (TextUtils.isEmpty(aStatus)) { return; }
		removeSponsorAd(aContext, aStatus);

	}

	/**
	 * Inserts one row inside a transaction and returns true only when both execute and
	 * setTransactionSuccessful are reached. Any exception, including one from opening the
	 * database, is logged and yields false.
	 */
	public static synchronized boolean addSponsorAdItem(Context context,
			SponsorAdItem sponsorAdItem)
	{
		DatabaseUtils.InsertHelper insertHelper = null;
		boolean status = false;
		try
		{
			SQLiteDatabase db = DBHelper.getInstance(context).getSqLiteDb();

			db.beginTransaction();
			insertHelper = new DatabaseUtils.InsertHelper(db,
					DatabaseInfo.SPONSORADS_TABLE);
			try
			{
				// Locking is turned off only for this insert and is turned back on in finally,
				// whether or not the insert succeeds.
				db.setLockingEnabled(false);
				insertHelper.prepareForInsert();
				insertHelper.bind(
						insertHelper
								.getColumnIndex(DatabaseInfo.SponsorAdsColumn.TITLE),
						sponsorAdItem.getTitle());
				insertHelper
						.bind(insertHelper
								.getColumnIndex(DatabaseInfo.SponsorAdsColumn.ID),
								sponsorAdItem.getId());
				insertHelper
						.bind(insertHelper
								.getColumnIndex(DatabaseInfo.SponsorAdsColumn.ICONURL),
								sponsorAdItem.getIconurl());
				insertHelper.bind(insertHelper
						.getColumnIndex(DatabaseInfo.SponsorAdsColumn.TARGETURL),
						sponsorAdItem.getTargeturl());
				insertHelper.bind(insertHelper
						.getColumnIndex(DatabaseInfo.SponsorAdsColumn.CLICKS),
						sponsorAdItem.getClicks());
				insertHelper
						.bind(insertHelper
								.getColumnIndex(DatabaseInfo.SponsorAdsColumn.CATEGORY),
								sponsorAdItem.getCategory());
				insertHelper
						.bind(insertHelper
								.getColumnIndex(DatabaseInfo.SponsorAdsColumn.PACKAGENAME),
								sponsorAdItem.getPackagename());

				insertHelper.execute();
				db.setTransactionSuccessful();
				status = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Logging.d("addSponsorAdItem ERR->" + e.getMessage());
			}
			finally
			{
				if (insertHelper != null)
				{
					insertHelper.close();
				}
				// endTransaction commits only if setTransactionSuccessful was reached; otherwise
				// the insert is rolled back.
				db.setLockingEnabled(true);
				db.endTransaction();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logging.d("addSponsorAdItem ERR->" + e.getMessage());
		}

		Logging.d("addSponsorAdItem result->" + status);

		return status;
	}

	/**
	 * Updates the rows whose target_url equals aTargeturl, copying only the non-empty title,
	 * advertisement id, icon URL and category. Clicks, target URL and package name are left
	 * unchanged. Example: an item with only a title set updates just the title column.
	 */
	public static synchronized void updateSponsorAdItem(Context aContext,
			String aTargeturl, SponsorAdItem sponsorAdItem)
	{

		String whereClause = SponsorAdsColumn.TARGETURL + "=?";
		String[] whereArgs = new String[] { String.valueOf(aTargeturl) };

		ContentValues updateValues = new ContentValues();

		if (!TextUtils.isEmpty(sponsorAdItem.getTitle()))
		{
			updateValues.put(SponsorAdsColumn.TITLE, sponsorAdItem.getTitle());
		}

		if (!TextUtils.isEmpty(sponsorAdItem.getId()))
		{
			updateValues.put(SponsorAdsColumn.ID, sponsorAdItem.getId());
		}

		if (!TextUtils.isEmpty(sponsorAdItem.getIconurl()))
		{
			updateValues.put(SponsorAdsColumn.ICONURL,
					sponsorAdItem.getIconurl());
		}

		if (!TextUtils.isEmpty(sponsorAdItem.getCategory()))
		{
			updateValues.put(SponsorAdsColumn.CATEGORY,
					sponsorAdItem.getCategory());
		}

		int count = DBHelper.getInstance(aContext).update(
				DatabaseInfo.SPONSORADS_TABLE, updateValues, whereClause, whereArgs);

		if (count > 0)
		{
			Logging.d("updateSponsorAdItem result true->");
		}
		else
		{
			Logging.d("updateSponsorAdItem result false->");
		}
	}

	/**
	 * Raises the stored click count by one. Clicks are kept as text, so the item's value is parsed
	 * first. Example: "4" is written back as "5". A non-numeric value throws
	 * NumberFormatException, which is caught before any update, so the row stays unchanged.
	 */
	public static synchronized void updateSponsorAdItemInstallClick(
			Context aContext, String aTargeturl, SponsorAdItem sponsorAdItem)
	{
		try
		{
			String whereClause = SponsorAdsColumn.TARGETURL + "=?";
			String[] whereArgs = new String[] { String.valueOf(aTargeturl) };
			ContentValues updateValues = new ContentValues();
			if (!TextUtils.isEmpty(sponsorAdItem.getClicks()))
			{
				int clicks = Integer.parseInt(sponsorAdItem.getClicks());
				clicks = clicks + 1;
				updateValues.put(SponsorAdsColumn.CLICKS, String.valueOf(clicks));
				sponsorAdItem.setClicks(String.valueOf(clicks));
			}

			DBHelper.getInstance(aContext).update(
					DatabaseInfo.SPONSORADS_TABLE, updateValues, whereClause,
					whereArgs);
		}
		catch (NumberFormatException e)
		{

		}
	}

	/**
	 * Returns true when at least one row has the given target URL. A non-null cursor is closed
	 * before returning.
	 */
	public static synchronized boolean isAdsExist(Context context, String aTargeturl)
	{
		Cursor cursor = null;
		boolean status = false;
		String whereClause = SponsorAdsColumn.TARGETURL + "=?";
		String[] whereArgs = new String[] { String.valueOf(aTargeturl) };

		cursor = DBHelper.getInstance(context).select(
				DatabaseInfo.SPONSORADS_TABLE, null, whereClause, whereArgs, null,
				null, null);

		if (cursor != null && cursor.getCount() > 0)
		{
			status = true;
		}
		if (cursor != null && !cursor.isClosed())
		{
			cursor.close();
		}

		return status;
	}

	/**
	 * Deletes every row whose target_url equals the argument and returns true if any row was
	 * removed. Empty input returns false without touching the database.
	 */
	public static synchronized boolean removeSponsorAd(Context aContext,
			String aTargeturl)
	{
		boolean status = false;
		if (!TextUtils.isEmpty(aTargeturl))
		{

			getSponsorAdsItem(aContext, aTargeturl);

			String whereClause = SponsorAdsColumn.TARGETURL + "=?";
			String[] whereArgs = new String[] { aTargeturl };

			int count = DBHelper.getInstance(aContext).delete(
					DatabaseInfo.SPONSORADS_TABLE, whereClause, whereArgs);

			if (count > 0)
			{
				status = true;
			}
		}
		return status;
	}

	/**
	 * Reads every row. It returns null rather than an empty list when the table is empty or the
	 * query gives no cursor.
	 */
	public static synchronized ArrayList<SponsorAdItem> getSponsorAdsList(
			Context context)
	{

		Cursor cursor = DBHelper.getInstance(context).select(
				DatabaseInfo.SPONSORADS_TABLE, null, null, null, null, null,
				null);

		ArrayList<SponsorAdItem> sponsorAds = populateSponsorAdsList(context,
				cursor);

		if (cursor != null)
		{
			cursor.close();
		}

		return sponsorAds;
	}

	/**
	 * Walks the cursor from the first row and builds one item per row; a row that throws is logged
	 * and skipped. Package name is not read here. The redirect link formats REDIRECT_BANNER_URL
	 * with the advertisement id first and the target URL second.
	 */
	private static ArrayList<SponsorAdItem> populateSponsorAdsList(
			Context context, Cursor cursor)
	{
		ArrayList<SponsorAdItem> sponsorAdsItems = null;

		if (cursor != null && cursor.getCount() > 0)
		{
			sponsorAdsItems = new ArrayList<SponsorAdItem>();

			ArrayList<String> packageNames = new ArrayList<String>();
			SponsorAdItem sponsorAdItem;
			int size = cursor.getCount();

			Logging.d("populateSponsorAdsList size->" + size);

			cursor.moveToFirst();

			for (int i = 0; i < size; i++)
			{
				try
				{
					sponsorAdItem = new SponsorAdItem();
					sponsorAdItem
							.setTitle(cursor.getString(cursor
									.getColumnIndex(SponsorAdsColumn.TITLE)));

					sponsorAdItem
							.setId(cursor.getString(cursor
									.getColumnIndex(SponsorAdsColumn.ID)));

					sponsorAdItem
							.setIconurl(cursor.getString(cursor
									.getColumnIndex(SponsorAdsColumn.ICONURL)));

					sponsorAdItem.setTargeturl(cursor.getString(cursor
							.getColumnIndex(SponsorAdsColumn.TARGETURL)));

					sponsorAdItem
							.setClicks(cursor.getString(cursor
									.getColumnIndex(SponsorAdsColumn.CLICKS)));

					sponsorAdItem
							.setCategory(cursor.getString(cursor
									.getColumnIndex(SponsorAdsColumn.CATEGORY)));
					sponsorAdItem
							.setRedirectLink(String.format(SyncConstants.REDIRECT_BANNER_URL,
									sponsorAdItem.getId(),
									sponsorAdItem.getTargeturl()));
					sponsorAdsItems.add(sponsorAdItem);

				}
				catch (Exception e)
				{
					e.printStackTrace();
					Logging.d("populateSponsorAdsList ERR-->" + e.getMessage());

				}
				// Advances outside the try, so a failing row does not leave the cursor one row
				// behind the loop index.
				cursor.moveToNext();

			}
		}
		return sponsorAdsItems;
	}

	/**
	 * Loads the first row that matches the target URL into an item. It returns null when no row
	 * matches, and any exception while reading is swallowed.
	 */
	private static SponsorAdItem getSponsorAdsItem(Context aContext,
			String aTargeturl)
	{
		SponsorAdItem sponsorAdItem = null;

		String whereClause = SponsorAdsColumn.TARGETURL + "=?";
		String[] whereArgs = new String[] { String.valueOf(aTargeturl) };

		Cursor cursor = DBHelper.getInstance(aContext).select(
				DatabaseInfo.SPONSORADS_TABLE, null, whereClause, whereArgs, null,
				null, null);

		if (cursor != null)
		{
			try
			{
				if (cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					sponsorAdItem = new SponsorAdItem();
					sponsorAdItem.setTargeturl(aTargeturl);

					sponsorAdItem
							.setPackagename(cursor.getString(cursor
									.getColumnIndex(SponsorAdsColumn.PACKAGENAME)));

					sponsorAdItem
							.setTitle(cursor.getString(cursor
									.getColumnIndex(SponsorAdsColumn.TITLE)));

					sponsorAdItem
							.setId(cursor.getString(cursor
									.getColumnIndex(SponsorAdsColumn.ID)));

					sponsorAdItem
							.setIconurl(cursor.getString(cursor
									.getColumnIndex(SponsorAdsColumn.ICONURL)));

					sponsorAdItem.setTargeturl(cursor.getString(cursor
							.getColumnIndex(SponsorAdsColumn.TARGETURL)));

					sponsorAdItem
							.setClicks(cursor.getString(cursor
									.getColumnIndex(SponsorAdsColumn.CLICKS)));

					sponsorAdItem
							.setCategory(cursor.getString(cursor
									.getColumnIndex(SponsorAdsColumn.CATEGORY)));
					sponsorAdItem
							.setRedirectLink(String.format(SyncConstants.REDIRECT_BANNER_URL,
									sponsorAdItem.getId(),
									sponsorAdItem.getTargeturl()));
				}
			}
			catch (Exception e)
			{

			}
		}

		if (cursor != null)
		{
			cursor.close();
		}

		return sponsorAdItem;

	}

	// parses a push message of the form "key-value####key-value..."
	private static SponsorAdItem populateSponsorAdItem(String aMessage)
	{
		SponsorAdItem adsItem = null;
		// Example: "title-My-App####clicks-3" splits into "title-My-App" and "clicks-3". These
		// become key title with value My-App, and key clicks with value 3. Unknown keys, including
		// iconurl and advertisement_id, are ignored, and an item is returned even if no key
		// matched.
		String[] values = aMessage.split(PUSH_MESSAGE_SEPARATOR);

		if (values != null && values.length > 0)
		{
			adsItem = new SponsorAdItem();

			String key, value;

			int size = values.length;
			for (int i = 0; i < size; i++)
			{
				String[] keyValue = values[i].split(PUSH_KEY_VALUE_SEPARATOR);
				if (keyValue != null)
				{
					// A pair with no '-', or one ending in '-', gives its key an empty value,
					// because split drops trailing empty strings.
					key = keyValue[0];
					value = "";
					// Rebuilds the value from every part after the key, putting the separator back
					// between parts but not after the last one.
					for (int j = 1; j < keyValue.length; j++)
					{
						value = value + keyValue[j];
						if (j != keyValue.length - 1)
						{
							value = value + PUSH_KEY_VALUE_SEPARATOR;
						}
					}

					if (PUSH_KEY_TITLE.equalsIgnoreCase(key))
					{
						adsItem.setTitle(value);
					}
					if (PUSH_KEY_TARGETURL.equalsIgnoreCase(key))
					{
						adsItem.setTargeturl(value);
					}
					else if (PUSH_KEY_CATEGORY.equalsIgnoreCase(key))
					{
						adsItem.setCategory(value);
					}
					else if (PUSH_KEY_CLICKS.equalsIgnoreCase(key))
					{
						adsItem.setClicks(value);
					}
					else if (PUSH_KEY_PACKAGENAME.equalsIgnoreCase(key))
					{
						adsItem.setPackagename(value);
					}
					else if (PUSH_KEY_PACKAGENAME.equalsIgnoreCase(key))
					{
						adsItem.setPackagename(value);
					}
				}
			}
		}
		return adsItem;
	}

	/**
	 * Callers reach this through pushAddAdsSpot, which holds the class lock, so the replacement of
	 * mFetchAdsJson cannot race.
	 */
	private static void startLoadTask()
	{
		if (mFetchAdsJson != null)
		{
			mFetchAdsJson.cancel(true);
			mFetchAdsJson = null;
		}
		mFetchAdsJson = new FetchAdsJsonTask();
		mFetchAdsJson.execute();

	}

	/**
	 * Merges the fetched list into the table. Rows matching an item's target URL are updated, and
	 * other items are inserted unless their package name equals this app's own. After processing a
	 * non-empty list, it calls setSponserAdsFetch with false. The method is not synchronized
	 * itself, but each database call it makes takes the class lock.
	 */
	private static void populateAds()
	{

		if (mContext != null && mSponsorAdItemsList != null
				&& mSponsorAdItemsList.size() > 0)
		{

			int size = mSponsorAdItemsList.size();
			SponsorAdItem item;
			for (int i = 0; i < size; i++)
			{
				item = mSponsorAdItemsList.get(i);
				if (isAdsExist(mContext, item.getTargeturl()))
				{
					updateSponsorAdItem(mContext, item.getTargeturl(), item);
				}
				else
				{

					// skip ads for this app itself
					if (item != null
							&& !mContext.getPackageName().equalsIgnoreCase(
									item.getPackagename()))
					{
						addSponsorAdItem(mContext, item);
					}
				}
			}

			SettingsPreferences.setSponserAdsFetch(mContext, false);
		}
	}

	/**
	 * Posts a form with get_ads=get_ads to GET_ADS_JSON_URL and parses the reply as an object that
	 * holds a MoreApp array. It returns null when the request fails or the body is empty or
	 * exactly "[]"; otherwise it returns a list, which may be empty.
	 */
	public static ArrayList<SponsorAdItem> getBannerJson(Context aContext)
	{

		ArrayList<SponsorAdItem> adItems = null;
		try
		{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(SyncConstants.GET_ADS_JSON_URL);
			Logging.d("GET_ADS_JSON_URL-->" + SyncConstants.GET_ADS_JSON_URL);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(GET_ADS, GET_ADS));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			String responseFromServer = EntityUtils.toString(response
					.getEntity());
			Logging.d("TEST", "getBannerJson response:" + responseFromServer);

			if (!TextUtils.isEmpty(responseFromServer)
					&& !responseFromServer.equalsIgnoreCase("[]"))
			{

				adItems = new ArrayList<SponsorAdItem>();

				JSONObject json_our_apps = new JSONObject(responseFromServer);

				if (json_our_apps != null)
				{

					JSONArray jMoreApp = json_our_apps.getJSONArray("MoreApp");
					if (jMoreApp != null && jMoreApp.length() > 0)
					{
						for (int i = 0; i < jMoreApp.length(); i++)
						{
							try
							{
								// Each entry is read in its own try, so a malformed entry is
								// logged and skipped without losing the others. getString throws
								// when a key is missing, so an entry is kept only if all seven
								// keys are present.
								JSONObject jsonApp = jMoreApp.getJSONObject(i);
								if (jsonApp != null)
								{

									SponsorAdItem item = new SponsorAdItem();

									String title = jsonApp.getString("title");
									if (!TextUtils.isEmpty(title))
									{
										item.setTitle(title);
									}

									String targeturl = jsonApp.getString("target_url");
									if (!TextUtils.isEmpty(targeturl))
									{
										item.setTargeturl(targeturl);
									}

									String clicks = jsonApp.getString("clicks");
									if (!TextUtils.isEmpty(clicks))
									{
										item.setClicks(clicks);
									}

									String category = jsonApp.getString("category");
									if (!TextUtils.isEmpty(category))
									{
										item.setCategory(category);
									}

									String packagename = jsonApp.getString("packagename");
									if (!TextUtils.isEmpty(packagename))
									{
										item.setPackagename(packagename);
									}
									
									String advertisement_id = jsonApp.getString("advertisement_id");
									if (!TextUtils.isEmpty(advertisement_id))
									{
										item.setId(advertisement_id);
									}

									String iconurl = jsonApp.getString("iconurl");
									if (!TextUtils.isEmpty(iconurl))
									{
										// The icon path from the JSON is made absolute by
										// prefixing it. Example: "icons/a.png" becomes
										// GET_ADS_JSON_BASE_URL followed by "icons/a.png".
										iconurl = SyncConstants.GET_ADS_JSON_BASE_URL
												+ iconurl;
										item.setIconurl(iconurl);
									}
									
									
									
									  // Built the same way as in the database readers, from the
									  // advertisement id and then the target URL.
									  item.setRedirectLink(String.format(SyncConstants.REDIRECT_BANNER_URL,
												item.getId(),item.getTargeturl()));
										
										
									  Logging.d("REDIRECT_BANNER_URL-->" + item.getRedirectLink());
									
									
									Logging.d("iconUrl-->" + item.getIconurl());

									adItems.add(item);

								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								Logging.d("TEST" ,"SPonser err->"+e.getMessage());
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Logging.d("TEST" ,"SPonser err->"+ex.getMessage());
		}

		return adItems;
	}

	/**
	 * Runs the cleanup, the fetch and the merge in doInBackground. It returns false only if an
	 * exception escapes them; getBannerJson catches its own errors.
	 */
	public static class FetchAdsJsonTask extends
			AppAsyncTask<Void, Void, Boolean>
	{

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			try
			{
				// 1000 * 3600 * 24 is one day in milliseconds, 86,400,000, well within int range.
				UrlImageViewHelper.cleanup(mContext, 1000 * 3600 * 24);
				mSponsorAdItemsList = getBannerJson(mContext);
				populateAds();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{

			// Skips the superclass step when no context was ever stored.
			if (mContext == null)
			{
				return;
			}

			super.onPostExecute(result);
		}

	}

}
