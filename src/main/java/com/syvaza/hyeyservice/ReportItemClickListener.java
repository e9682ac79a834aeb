/*
 * Shows a read-only details dialog for a tapped row of the monthly summary list that
 * MonthSumLoader holds. The dialog text is built from that row's map. The dialog has only a cancel
 * button, which ReportDialogCancelListener handles.
 */
package com.syvaza.hyeyservice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class ReportItemClickListener implements AdapterView.OnItemClickListener
{
	final MonthSumLoader loader;
	ReportItemClickListener(MonthSumLoader loader)
	{
		this.loader=loader;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,long id) 
	{
		ListView listView=(ListView) parent; 
	    
	    // The row map should hold every key read below. A missing key is joined into the message
	    // as the text null and does not throw.
	    HashMap itemMap=(HashMap) listView.getItemAtPosition(position);
	    String message="";
	    message+="月份："+(String) itemMap.get("monthlong")+"\n";
	    message+="品名："+(String) itemMap.get("ypmclong")+"\n";
	    message+="产地："+(String) itemMap.get("cdmclong")+"\n";
	    message+="规格："+(String) itemMap.get("gg")+"\n";
	    message+="单价："+(String) itemMap.get("dj")+"\n";
	    message+="数量："+(String) itemMap.get("sl")+"\n";
	    message+="金额："+(String) itemMap.get("je")+"\n";
	    message+="渠道："+(String) itemMap.get("xm")+"\n";
	    message+="进价："+(String) itemMap.get("jj")+"\n";
	    message+="成本："+(String) itemMap.get("cb")+"\n";
	    message+="利润："+(String) itemMap.get("yl")+"\n";
	    message+="管理费："+(String) itemMap.get("glf")+"\n";
	    message+="增值税："+(String) itemMap.get("zzs")+"\n";
	    message+="所得税："+(String) itemMap.get("sds")+"\n";
	    message+="费用合计："+(String) itemMap.get("fyhj");
	    
        // Each tap builds and shows a new dialog, and nothing here tracks or reuses an earlier
        // one.
        AlertDialog.Builder builder = new AlertDialog.Builder(loader.context);  
	    builder.setIcon(android.R.drawable.ic_dialog_alert);   
	    builder.setTitle("信息详情");
	    builder.setMessage(message);
	    
	    builder.setNegativeButton("取消", new ReportDialogCancelListener(this));    
	    
	    builder.create();
	    builder.show(); 
		
	}	
}
