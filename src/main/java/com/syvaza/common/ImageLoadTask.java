/*
 * Downloads a bitmap on a background thread and shows it in an ImageView or as a LinearLayout's
 * background. doInBackground runs loadBitmap, which serves from a process-wide URL-keyed cache of
 * soft references and downloads on a miss. onPostExecute then passes the result to applyBitmap on
 * the UI thread. A target must be set with setImageTarget or setBackgroundTarget before execute is
 * called.
 */
package com.syvaza.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ImageLoadTask extends AsyncTask {
	URL url = null;
	Bitmap bitmap = null;
	String imageUrl =  null;
	int targetMode = 0;
	private ImageView imageView;
	private LinearLayout container;
	private Context context;
	
	/**
	 * Maps an image URL to a SoftReference<Bitmap>; the garbage collector may clear entries under
	 * memory pressure, and NewsAdapter reads this map to skip starting a task while a bitmap is
	 * still held.
	 */
	static HashMap bitmapCache = new HashMap();  
	
	/**
	 * Returns the decoded image, or null when the response is not 200 or the stream cannot be
	 * decoded; it also stores the URL and the result in the task's fields.
	 */
	private Bitmap downloadBitmap(String address) {  
        imageUrl = address;  
        try {  
            url = new URL(imageUrl);  
        } catch (MalformedURLException e1) {  
            e1.printStackTrace();  
        }  
        try {  
            HttpURLConnection urlconn = (HttpURLConnection) url  
                    .openConnection();  
            urlconn.setConnectTimeout(10000);  
            urlconn.setDoInput(true);  
            urlconn.connect();  
            if (urlconn.getResponseCode() == 200) {  
                InputStream is = urlconn.getInputStream();  
                bitmap = BitmapFactory.decodeStream(is);  
  
                is.close();  
            }  

        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return bitmap;  
    }  
  
    protected Bitmap loadBitmap(String... params) {  
        String imageUrl = params[0];  
        // The empty string that NewsAdapter passes means the URL is read from the ImageView's tag,
        // so setImageTarget must have been called and the tag set beforehand.
        if (imageUrl == "") {  
            imageUrl = this.imageView.getTag().toString();  
        }  

        if (bitmapCache.containsKey(imageUrl)) {  
            SoftReference<Bitmap> refBitmap = (SoftReference<Bitmap>) bitmapCache  
                    .get(imageUrl);  
            Bitmap bitmap = refBitmap.get();  
            // A cleared reference, or one that never held an image because the download returned
            // null, triggers a new download and replaces the cache entry.
            if (bitmap == null) {  
                bitmap = downloadBitmap(imageUrl);
                bitmapCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
            }  

            return bitmap;  
        } else {  
            Bitmap bitmap = downloadBitmap(imageUrl);  
            bitmapCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
            return bitmap;  
        }  
    }  
  
    @SuppressLint("NewApi")
	protected void applyBitmap(Bitmap bitmap) {  
    	// Mode 0, set by setImageTarget, puts the bitmap into the image view; mode 2, set by
    	// setBackgroundTarget, wraps it in a BitmapDrawable built with the context's resources and
    	// makes it the container's background.
    	switch(targetMode)
    	{
	    	case 0:
	    		this.imageView.setImageBitmap(bitmap);  
	    		break;
	    	case 1:
	    		this.imageView.setImageBitmap(bitmap);
	    		container.addView(this.imageView);
	    		break;
	    	case 2:
	    		final Resources res = context.getResources();
	    		BitmapDrawable bg = new BitmapDrawable(res, bitmap);
	    		// View.setBackground(Drawable) was added in API level 16, which is what the NewApi
	    		// suppression above covers.
	    		container.setBackground(bg);
	    		break;
    	}
           
    } 
    
    public void setImageTarget(ImageView imageView)   
    {
    	this.imageView = imageView;
    	targetMode = 0;
    }
    
    public void setBackgroundTarget(LinearLayout container, Context context)
    {
    	this.container = container;
    	this.context = context;
    	targetMode = 2;
    	
    }

	@Override
	protected Object doInBackground(Object... params) {
		// Runs on the worker thread; the cast works because callers pass a String[] to execute.
		return loadBitmap((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread, so the target views can be changed here; in mode 0 a null bitmap
		// clears the image.
		applyBitmap((Bitmap)result);
	} 
    
}
