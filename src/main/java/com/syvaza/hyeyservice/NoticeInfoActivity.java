/*
 * Shows the detail of one notice. onCreate reads the notice id from the intent, and when online
 * loadNotice requests it with the stored credentials and the encoded id. A NoticeInfoLoader is
 * given the title, body and date views to fill. The return button is bound in every case, so the
 * screen can be closed even when nothing loaded.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.syvaza.common.NetworkChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NoticeInfoActivity extends Activity {
	/**
	 * Encodes the value for a query string as UTF-8, so "12 3" becomes "12+3"; a null id first
	 * becomes the text "null" through String.valueOf.
	 */
	private static String encodeParam(String value){
		String text=String.valueOf(value);
		try{
			return URLEncoder.encode(text,"UTF-8");
		}catch(UnsupportedEncodingException e){
			return text;
		}
	}

	private void bindButtons(){
    	Button btnReturn=(Button) findViewById(R.id.btn_return_noticeinfo);
    	btnReturn.setOnClickListener(new NoticeInfoCloseListener(this));        
    }

	private void loadNotice(String id){
    	TextView tvTitle=(TextView) findViewById(R.id.tv_title_noticeinfo),
    			 tvInfo=(TextView) findViewById(R.id.tv_info_noticeinfo);
    	TextView tvDateTime=(TextView) findViewById(R.id.tv_datetime_noticeinfo);
    	
    	String url=getString(R.string.GetNoticeDetail_url);
    	url+="&userName="+LoginActivity.userName+"&passkey="+LoginActivity.passkey+
    			"&id="+encodeParam(id);
    	
    	NoticeInfoLoader task = new NoticeInfoLoader(this);    	
    	// The views are passed body first, then title, then date.
    	task.bindViews(tvInfo, tvTitle, tvDateTime);
    	task.execute(url);    	
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeinfo);
        String id = this.getIntent().getStringExtra("id");        
        
        NetworkChecker checker = new NetworkChecker();
    	if(!checker.isNetworkAvailable(this)){
    	}
    	else{
    		loadNotice(id);
    	}
    	// This is bound even when the network check skipped the load.
    	bindButtons();
    }

}
