/*
 * Declares a pluggable downloader. Callers check canDownloadUrl, then call download, which takes a
 * callback for the finished stream and filename and a Runnable for failure.
 */
package common.Moreapp.caching;

import android.content.Context;

import java.io.InputStream;

public interface UrlDownloader {
	public static interface UrlDownloaderCallback {
		public void onDownloadComplete(UrlDownloader downloader, InputStream stream, String filename);
	}

	public void download(Context context, String url, String filename, UrlDownloaderCallback callback, Runnable downloadFailed);
	
	public boolean canDownloadUrl(String url);
	
	// whether downloaded files may be cached
	public boolean allowCache();
}
