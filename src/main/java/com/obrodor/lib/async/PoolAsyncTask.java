package com.obrodor.lib.async;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks: work in doInBackground, result on the main thread in
 * onPostExecute.
 */
public abstract class PoolAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
