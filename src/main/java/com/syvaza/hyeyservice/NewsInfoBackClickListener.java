package com.syvaza.hyeyservice;

import android.view.View;
import android.widget.Button;

class NewsInfoBackClickListener implements View.OnClickListener {
  final NewsInfoActivity activity;

  NewsInfoBackClickListener(NewsInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Button searhButton = (Button)view;
    // Closes the news screen and goes back to the one below it.
    this.activity.finish();  
  }
}
