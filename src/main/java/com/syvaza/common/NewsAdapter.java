/*
 * Builds the rows of the news list. Position 0 always shows a fixed banner layout and image. Every
 * other position shows the item's title and info text plus its image, taken straight from
 * ImageLoadTask's shared cache while still held, or else shown as a placeholder that an
 * ImageLoadTask replaces later. The context must be an Activity, and the list an ArrayList of
 * HashMaps with title, info and img keys.
 */
package com.syvaza.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvaza.hyeyservice.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsAdapter extends SimpleAdapter {
	Context context = null;
	LayoutInflater inflater = null;
	int layoutResId = 0;
	ArrayList items = null;

	public NewsAdapter(Context context, List list,
			int resource, String[] from, int[] to) {
		super(context, list, resource, from, to);

		this.context = context;
		inflater = ((Activity) context).getLayoutInflater(); 
		layoutResId = resource;
		items = (ArrayList) list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HashMap item = (HashMap) items.get(position);
		// convertView is never reused, so every call inflates a fresh row and a pending image task
		// only ever writes into the row it was started for.
		View newView = null;
		if (position == 0) {
			newView = inflater.inflate(R.layout.newsonelayout, null);
			ImageView imgadv = (ImageView) newView.findViewById(R.id.img_newsone);
			imgadv.setImageResource(R.drawable.firstnews);

		} else {
			newView = inflater.inflate(layoutResId, null);
			ImageView iv = (ImageView) newView
					.findViewById(R.id.img_news);
			iv.setImageResource(R.drawable.picloading);
			TextView tvTitle = (TextView) newView
					.findViewById(R.id.title_news);
			tvTitle.setText(item.get("title").toString());
			TextView tvInfo = (TextView) newView
					.findViewById(R.id.info_news);
			tvInfo.setText(item.get("info").toString());

			boolean shouldLoadImage = true;
			String imgUrl = item.get("img").toString();
			if (ImageLoadTask.bitmapCache.containsKey(imgUrl)) {
				SoftReference<Bitmap> refBitmap = (SoftReference<Bitmap>) ImageLoadTask.bitmapCache
						.get(imgUrl);
				Bitmap bitmap = refBitmap.get();
				if (bitmap == null) {
					// Cache expired
					shouldLoadImage = true;
				} else {
					iv.setImageBitmap(bitmap);
					shouldLoadImage = false;
				}
			}

			if (shouldLoadImage) {
				// The URL goes into the view's tag and the task receives an empty string, which
				// makes loadBitmap read the URL back from this tag.
				iv.setTag(item.get("img"));
				ImageLoadTask task = new ImageLoadTask();
				task.setImageTarget(iv);
				task.execute(new String[]{""});
			}
		}
		return newView;
	}
}
