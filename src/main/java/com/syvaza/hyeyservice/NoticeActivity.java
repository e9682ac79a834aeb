/*
 * Lists notices. onCreate finds the list view and, if the network is available, loadNotices builds
 * the list URL from the resource and the static credentials on LoginActivity. It then starts a
 * NoticeListLoader bound to the list. With no network the list stays empty.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.syvaza.common.NetworkChecker;

public class NoticeActivity extends Activity {
	ListView noticeList=null;
	
	private void loadNotices(){
    	String url=getString(R.string.GetNoticeList_url);
    	url+="&userName="+LoginActivity.userName+"&passkey="+LoginActivity.passkey;
    	
    	// The loader fills the list itself when its request completes; nothing from the response
    	// is stored here.
    	NoticeListLoader task = new NoticeListLoader(this);    	
    	task.bindViews(this,noticeList);
    	task.execute(url);    	
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        noticeList=(ListView) findViewById(R.id.lvnotice);
        
        NetworkChecker checker = new NetworkChecker();
    	if(!checker.isNetworkAvailable(this)){
    	}
    	else{
    		loadNotices();
    	}
    }
}
