/*
 * Fetches the text at one URL off the UI thread, then finishes the current Activity and opens
 * MainActivity with that text as the "data" extra.
 */
package com.syvaza.common;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.syvaza.hyeyservice.MainActivity;

class FetchContentTask extends AsyncTask {
    final UpdateManager updater;

    FetchContentTask(UpdateManager updater) {
        this.updater = updater;
    }

    protected String fetchContent(String... params) {
        String result = HttpUtil.fetchText(params[0], true);
        try {
            // The sleep runs in the background after the fetch, so the next screen opens at least
            // 1.5 s after execute.
            Thread.sleep(1500); // 等待1.5s
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * updater.context must be an Activity, which is finished before the next one starts.
     */
    protected void openMainActivity(String data) {
        ((Activity) updater.context).finish();
        Intent intent = new Intent(updater.context, MainActivity.class);
        intent.putExtra("data", data);
        updater.context.startActivity(intent);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // execute must receive a String[] as its varargs array, as loadNewsList passes it, or this
        // cast fails.
        return fetchContent((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        openMainActivity((String) result);
    }
}
