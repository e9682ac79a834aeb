/*
 * Fetches GetSettlement18 data for the logged-in user into a plain ListView once, at start, and
 * skips the request when the network check fails. The request runs in a Settlement18LoadTask given
 * this activity and the list, and nothing in this class reloads it.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.syvaza.common.NetworkChecker;

public class Settlement18Activity extends Activity{
    
    ListView listView;

    private void loadSettlement18() {
        String url = getString(R.string.GetSettlement18_url);
        url += "&userName=" + LoginActivity.userName + "&passkey="
                + LoginActivity.passkey;

        Settlement18LoadTask task = new Settlement18LoadTask(this);
        task.bind(this, listView);
        task.execute(new String[] { url });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);

        listView = (ListView) findViewById(R.id.lv_Amount);

        NetworkChecker helper = new NetworkChecker();
        if (helper.isNetworkAvailable(this)) {
            this.loadSettlement18();
        }

    }

}
