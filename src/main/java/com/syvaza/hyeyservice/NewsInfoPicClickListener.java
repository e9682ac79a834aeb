/*
 * Opens the full picture page for the current news item, passing the activity's imageUrl as the
 * "img" extra.
 */
package com.syvaza.hyeyservice;

import android.content.Intent;
import android.view.View;

class NewsInfoPicClickListener implements View.OnClickListener {
  final NewsInfoActivity activity;

  NewsInfoPicClickListener(NewsInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.activity, PicActivity.class);
    // imageUrl is read at click time, so the extra carries whatever value the activity holds at
    // that moment.
    intent.putExtra("img", this.activity.imageUrl);
    this.activity.startActivity(intent);
  }
}
