/*
 * Back button on the news detail page: a click finishes NewsInfoActivity and returns to the
 * previous screen.
 */
package com.syvaza.hyeyservice;

import android.view.View;

class NewsInfoBackClickListener implements View.OnClickListener {
  final NewsInfoActivity activity;

  NewsInfoBackClickListener(NewsInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.finish();  
  }
}
