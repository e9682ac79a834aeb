/*
 * Shows the detail of one pushed message. onCreate reads the id from the intent and, when online,
 * loadPushInfo requests it with the stored credentials. A PushInfoDetailLoader is given the body,
 * title and date views to fill. The return button is bound whatever the network state, so the
 * screen can always be closed.
 */
package com.syvaza.hyeyservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.syvaza.common.NetworkChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PushInfoDetailActivity extends Activity{
	/**
	 * Encodes the value for a query string as UTF-8; a null value first becomes the text "null",
	 * and the catch returns the raw text only if UTF-8 were unavailable.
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
    	Button btnReturn=(Button) findViewById(R.id.btn_return_pushinfodetail);
    	btnReturn.setOnClickListener(new PushDetailCloseListener(this));        
    }
     
    private void loadPushInfo(String id){
    	TextView tvTitle=(TextView) findViewById(R.id.tv_title_pushinfodetail),
    			 tvInfo=(TextView) findViewById(R.id.tv_info_pushinfodetail);
    	TextView tvDateTime=(TextView) findViewById(R.id.tv_datetime_pushinfodetail);
    	
    	// This uses the same request resource as the notice detail screen, with the id taken from
    	// this activity's intent.
    	String url=getString(R.string.GetNoticeDetail_url);
    	url+="&userName="+LoginActivity.userName+"&passkey="+LoginActivity.passkey+
    			"&id="+encodeParam(id);
    	
    	PushInfoDetailLoader task = new PushInfoDetailLoader(this);    	
    	task.bindViews(tvInfo, tvTitle, tvDateTime);
    	task.execute(url);    		
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushinfodetail);
        String id = this.getIntent().getStringExtra("id");        
        
        NetworkChecker checker = new NetworkChecker();
    	if(!checker.isNetworkAvailable(this)){
    	}
    	else{
    		loadPushInfo(id);
    	}
    	// This is bound even when the network check skipped the load.
    	bindButtons();
    }

}
