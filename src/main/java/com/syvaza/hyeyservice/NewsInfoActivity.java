/*
 * Shows one news article. onCreate reads the article id and image URL from the intent, and when
 * the network is available loadNews starts two tasks: one downloads the image into the picture
 * view, the other requests the detail and fills the title, body and date views. The return button
 * and the picture's click handler are bound whether or not anything was loaded.
 */
package com.syvaza.hyeyservice;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaza.common.BaseActivity;
import com.syvaza.common.ImageLoadTask;
import com.syvaza.common.NetworkChecker;
import com.syvaza.common.TextSizeEnlarger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NewsInfoActivity extends BaseActivity {
	/**
	 * Holds the URL from the intent's "img" extra, kept on the activity as well as being passed to
	 * loadNews.
	 */
	String imageUrl;
	
	/**
	 * String.valueOf turns a null value into the text "null" before encoding, and the catch
	 * returns the raw text only if UTF-8 were unsupported. For example, "a b&c" becomes "a+b%26c".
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
    	Button btnReturn=(Button) findViewById(R.id.btn_return);
    	btnReturn.setOnClickListener(new NewsInfoBackClickListener(this));  
    	
    	ImageView imageView = (ImageView)findViewById(R.id.img_news);
    	imageView.setOnClickListener(new NewsInfoPicClickListener(this));
    }

	private void loadNews(String id,String url){
    	TextView tvTitle=(TextView) findViewById(R.id.tv_title_news),
    			 tvInfo=(TextView) findViewById(R.id.tv_info_news);
    	TextView tvDateTime=(TextView) findViewById(R.id.tv_datetime_news);
    	
    	ImageView imageView = (ImageView)findViewById(R.id.img_news);
    	
    	String reqUrl=getString(R.string.GetHyNewsDetail_url);
    	reqUrl+="&articleId="+encodeParam(id);
    	
    	ImageLoadTask imageLoadTask = new ImageLoadTask();    	
    	imageLoadTask.setImageTarget(imageView);
    	// The image and the text load as two separate tasks, and either one may finish first.
    	imageLoadTask.execute(new String[] { url });
    	
    	NewsInfoLoadTask task = new NewsInfoLoadTask(this);    	
    	task.bind(tvInfo,tvTitle,tvDateTime);
    	task.execute(new String[] { reqUrl });  
    	
    	TextSizeEnlarger textSizeEnlarger = new TextSizeEnlarger(tvInfo,1.0f);
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsinfo);
        String id = this.getIntent().getStringExtra("id");
        imageUrl = this.getIntent().getStringExtra("img");
        
        NetworkChecker checker = new NetworkChecker();
    	if(!checker.isNetworkAvailable(this)){
    	}
    	else{    		
    		loadNews(id,imageUrl);
    	}
    	// This runs even with no network, so the back button works when nothing was loaded.
    	bindButtons();
    }
}
