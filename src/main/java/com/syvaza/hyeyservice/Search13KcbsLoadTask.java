/*
 * Fetches one URL off the UI thread and applies the JSON reply to Search13KcbsActivity. In add
 * mode it only toasts whether StateCode was 0 and reloads nothing, and a reply that fails to parse
 * counts as a failure. In list mode each Data element becomes a string map in activity.items, with
 * a derived isRetailCN. Page 1 rebuilds the adapter and sets SearchItemClickListener, while later
 * pages notify the existing adapter. bind must come before a list-mode execute, since only bind
 * sets listView.
 */
package com.syvaza.hyeyservice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.syvaza.common.HttpUtil;
import com.syvaza.common.RefMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 13库存查询数据加载类
 */
class Search13KcbsLoadTask extends AsyncTask
{
	/**
	 * Null until bind or setAddMode runs.
	 */
	Context context=null;	
	RefMoreListView listView=null;
	final Search13KcbsActivity activity;
	
	/**
	 * 判断请求方式，false为刷新，true为加入购物车
	 */
	boolean isAddRequest=false;

    Search13KcbsLoadTask(Search13KcbsActivity activity)
    {
    	this.activity=activity;
    }
	/**
	 * 向服务器发送请求并返回结果
	 * @param params 请求地址
	 */
	protected String requestData(String... params) 
	{
		return HttpUtil.fetchText(params[0], true);
	}	
	
	/**
	 * 组件初始化
	 * @param context 环境参数
	 * @param listView 处理的列表
	 */
	public void bind(Context context,RefMoreListView listView)
	{
		this.context=context;
		this.listView=listView;
	}	
	
	/**
	 * 是否为加入购物车请求
	 * @param context 环境参数
	 * @param isAdd boolean
	 */
	public void setAddMode(Context context,boolean isAdd)
	{
		this.context=context;
		this.isAddRequest=isAdd;
	}
	
	/**
	 * 处理服务器的响应
	 * @param result 返回的文本数据
	 */
	@SuppressWarnings("unchecked")	
	protected void handleResponse(String result) 
	{	
		//如果为添加到购物车的请求
		if(isAddRequest)
		{
			try
			{ 
				// Unlike the cart operations, a successful add does not trigger a list reload.
				JSONObject jo=new JSONObject(result);
     	        int stateCode=jo.getInt("StateCode");	               
  	            if(stateCode==0)
  	               Toast.makeText(context,"已经成功加入购物车！",Toast.LENGTH_SHORT).show();     	               
  	            else
  	               Toast.makeText(context,"加入购物车失败！",Toast.LENGTH_SHORT).show(); 	            
  	            return;
			}	
			catch(JSONException e)
			{
				e.printStackTrace();	
				// A reply that cannot be parsed gets the same failure toast as a nonzero
				// StateCode.
				Toast.makeText(context,"加入购物车失败！",Toast.LENGTH_SHORT).show();
				return;
			}					
		}
		
		
		int recSize=0; //记录加载记录条数以便判断
	    
		// Page 1 replaces items, so a new search drops earlier results. Other pages append.
		if(activity.page==1) 
		activity.items=new ArrayList<HashMap<String,String>>(); //刷新数据
										
		try{
	        JSONObject jo=new JSONObject(result);
			JSONArray ja=jo.getJSONArray("Data"); //库存数据
			// Counted before the loop, so a row that fails to parse still counts, and the rows
			// before it stay in items.
			recSize=ja.length();
			
			for(int i=0;i<ja.length();i++) 
			{
				JSONObject subjo=(JSONObject)ja.opt(i); 
				HashMap<String,String> hm=new HashMap<String,String>();
				
				String cdmclong=subjo.getString("CDMC");
				hm.put("cdmclong",cdmclong);
				// Longer names are cut to their first 6 characters, so a 7-character name shows 6.
				// The long keys keep the full text.
				if(cdmclong.length()>6) cdmclong=cdmclong.substring(0,6);
				hm.put("cdmc",cdmclong);							
				
				String ypmclong=subjo.getString("YPMC");
				hm.put("ypmclong", ypmclong);	
				if(ypmclong.length()>6) ypmclong=ypmclong.substring(0,6);
				hm.put("ypmc",ypmclong);
				
				hm.put("gg",subjo.getString("GG"));
				hm.put("dw",subjo.getString("DW"));
				hm.put("bz",subjo.getString("BZ"));
				hm.put("id",subjo.getString("ID"));
				hm.put("zbz",subjo.getString("ZBZ"));
				hm.put("ph",subjo.getString("PH"));
				hm.put("dj",subjo.getString("DJ"));
				hm.put("lsj",subjo.getString("LSJ"));
				hm.put("yxq",subjo.getString("YXQ"));
				hm.put("pzwh",subjo.getString("PZWH"));
				hm.put("rq",subjo.getString("RQ"));
				hm.put("isRetail",subjo.getString("ISRETAIL"));
				// Only an ISRETAIL of exactly "1" shows 是. Any other value, including an empty
				// one, shows 否.
				if(subjo.getString("ISRETAIL").equals("1"))
					hm.put("isRetailCN","是");
				else
					hm.put("isRetailCN","否");
				hm.put("sl",subjo.getString("SL"));
				
				activity.items.add(hm);
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
				
		if(activity.page==1) //刷新数据加载
		{	 				
	        //把已经刷新数据赋值给列表,如果列表为空，就提示信息
	        if(recSize==0)
	        {
	        	// A placeholder row holding every row key as an empty string, with the message in
	        	// cdmc.
	        	HashMap<String, String> hm=new HashMap<String, String>();
				hm.put("sl", "");				
				hm.put("cdmclong", "");					
				hm.put("cdmc","无数据,下拉刷新");
				hm.put("ypmclong", "");	
				hm.put("ypmc", "");	
				hm.put("gg", "");	
				hm.put("dw", "");	
				hm.put("bz", "");	
				hm.put("id", "");	
				hm.put("zbz", "");	
				hm.put("ph", "");	
				hm.put("dj", "");	
				hm.put("lsj", "");	
				hm.put("yxq", "");	
				hm.put("pzwh", "");	
				hm.put("rq", "");	
				hm.put("sl", "");	
				hm.put("isRetail","");
				hm.put("isRetailCN","");
				
	        	activity.items.add(hm);   	        	 

		   		// The item click listener is not replaced here, so one set by an earlier load
		   		// stays on the list.
		   		activity.adapter=new SimpleAdapter(context, activity.items, R.layout.searchkcbslayout, 
		   	        		new String[]{"ypmc","cdmc","gg", "dj","isRetailCN"}, 
		   	        		new int[]{R.id.tvypmc_searchkcbs,R.id.tvcdmc_searchkcbs,R.id.tvgg_searchkcbs,R.id.tvdj_searchkcbs,R.id.tvcl_searchkcbs });
				listView.setAdapter(activity.adapter);	
				
				listView.onRefreshComplete();			  
	        }
	        else
	        {
	        	//加载数据并显示
   	            activity.adapter=new SimpleAdapter(context,activity.items, R.layout.searchkcbslayout, 
   	        		new String[]{"ypmc","cdmc","gg", "dj","isRetailCN"}, 
   	        		new int[]{R.id.tvypmc_searchkcbs,R.id.tvcdmc_searchkcbs,R.id.tvgg_searchkcbs,R.id.tvdj_searchkcbs,R.id.tvcl_searchkcbs });
				listView.setAdapter(activity.adapter);    			
	    
				//点击后添加到购物车
				listView.setOnItemClickListener(new SearchItemClickListener(this));		
							
				listView.onRefreshComplete(); 
	        }	  
		}
		else  //加载更多数据
		{
			listView.hideFooterLoading();
			activity.adapter.notifyDataSetChanged();  
			// With pageSize 20, a page of 20 rows keeps the footer, while one of 7 rows (7 % 20 =
			// 7) hides it.
			if(recSize==0||recSize%activity.pageSize>0)
				listView.hideFooter();
		}  
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The varargs array is cast to String[], so execute must receive a String array. Only the
		// first element is read.
		return requestData((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// onPostExecute runs on the UI thread, so the toasts and adapter changes are made there.
		handleResponse((String)result);
	}	
}
