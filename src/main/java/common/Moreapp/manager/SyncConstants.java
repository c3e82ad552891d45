/*
 * Holds the ads endpoint URLs, each built from BASE_API_CALL once, when the class initializes.
 */
package common.Moreapp.manager;

public class SyncConstants {
    public static String REDIRECT_BANNER_URL;

    public static final String ARRAY_KEY = "MoreApp";

    public static String BASE_API_CALL = "http://moreapps.example/";

    static {
        REDIRECT_BANNER_URL = BASE_API_CALL + "MoreApp/load_ads.php?advertisement_id=%s&target_url=%s";
    }

    /**
     * Fixed at class load, so later changes to BASE_API_CALL do not update this value.
     */
    public static final String GET_ADS_JSON_URL = BASE_API_CALL + "MoreApp/get_ads_json.php?get_ads";
    public static final String GET_ADS_JSON_BASE_URL = BASE_API_CALL + "MoreApp/";

}
