/*
 * Binds each HashMap row of a drug list to a row view and tints the row by how near its yxq date
 * is. The constructor keeps the same list it passes to SimpleAdapter and needs an Activity context
 * for its inflater. getView reads the fields by key, reuses convertView when one is given, and
 * sets the background on every call.
 */
package com.syvaza.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvaza.hyeyservice.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A SimpleAdapter that marks drugs close to their expiry date with a different background color.
 */
public class DrugListAdapter extends SimpleAdapter {
    Context context = null;
    LayoutInflater inflater = null;
    int layoutRes = 0;
    ArrayList items = null;

    public DrugListAdapter(Context context, List items, int resource,
            String[] from, int[] to) {
        super(context, items, resource, from, to);
        this.context = context;
        // A context that is not an Activity throws ClassCastException here.
        inflater = ((Activity) context).getLayoutInflater();
        layoutRes = resource;
        // The list must be an ArrayList of HashMap<String, String>, or this cast or the one in
        // getView fails.
        this.items = (ArrayList) items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, String> item = (HashMap<String, String>) items.get(position);
        View v = convertView;
        // Reused views keep their old background, so both branches below must always set one.
        if (v == null) {
            v = inflater.inflate(layoutRes, null);
        }
        // getView is overridden, so the from/to mapping given to the superclass is bypassed and
        // each key is read directly; a missing key makes toString() throw.
        TextView tvypmc = (TextView) v.findViewById(R.id.tvypmc);
        tvypmc.setText(item.get("ypmc").toString());
        TextView tvcdmc = (TextView) v.findViewById(R.id.tvcdmc);
        tvcdmc.setText(item.get("cdmc").toString());
        TextView tvsl = (TextView) v.findViewById(R.id.tvsl);
        tvsl.setText(item.get("dj").toString());
        TextView tvje = (TextView) v.findViewById(R.id.tvje);
        tvje.setText(item.get("sl").toString());
        String yxq = item.get("yxq").trim();
        // A 7-character year-month value gets "-01" appended and parses as the first of that
        // month; an empty value is left as is and fails to parse below.
        if (yxq.length() < 8 && yxq.length() > 0) {
            yxq += "-01";
        }
        Date today = new Date();
        try {
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
            Date yxqDate = myFmt.parse(yxq);

            long diff = yxqDate.getTime() - today.getTime();
            // Integer division truncates, so 200 days and 23 hours gives 200; dates already past
            // give negative values.
            long dayDiff = diff / (1000 * 60 * 60 * 24);
            // Anything under 181 whole days away, including dates already past, gets
            // black_overlay.
            if (dayDiff < 181) {
                v.setBackgroundResource(R.color.black_overlay);
            } else {
                v.setBackgroundResource(R.color.white);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // A date that cannot be parsed is treated as not near expiry.
            v.setBackgroundResource(R.color.white);
        }
        return v;
    }
}
