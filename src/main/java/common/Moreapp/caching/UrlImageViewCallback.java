/*
 * Listener told of the bitmap loaded for a URL into an ImageView, with a flag for cache hits.
 */
package common.Moreapp.caching;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface UrlImageViewCallback {
	public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache);
}
