package common.Moreapp.manager;

import android.os.AsyncTask;

/**
 * Base of the more-apps background tasks: one at a time, in the order they are started, so that a
 * fetch started before the more-apps screen opens is stored before the screen reads the list.
 */
public abstract class AppAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
