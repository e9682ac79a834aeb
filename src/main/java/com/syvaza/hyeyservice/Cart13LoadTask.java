/*
 * Fetches one URL off the UI thread and applies the JSON reply to Cart13Activity, in one of two
 * modes. In operation mode, set by setAddMode with true, it toasts the outcome from StateCode and
 * ErrorMessage and then calls activity.loadCart13. In list mode each Data element becomes a string
 * map in activity.dataList. Page 1 gets a new SimpleAdapter and item click listener, and later
 * pages notify the existing adapter. bind must run before a list-mode execute, because only bind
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
 * 13购物车数据加载类，包括购物车操作请求
 */
class Cart13LoadTask extends AsyncTask
{
	/**
	 * Null until bind or setAddMode runs. Used for toasts and adapters.
	 */
	Context context=null;	
	RefMoreListView listView=null;
	final Cart13Activity activity;
	/**
	 * 判断请求方式，false为刷新，true为购物车操作
	 */
	boolean isAddRequest=false;

    Cart13LoadTask(Cart13Activity activity)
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
	 * 是否为购物车操作请求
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
		//如果为购物车操作请求
		if(isAddRequest)
		{
			try
			{ 
				JSONObject jo=new JSONObject(result);
     	        int stateCode=jo.getInt("StateCode");
     	        String errorMessage=jo.getString("ErrorMessage");
     	        // ErrorMessage is read before this check. A reply without it therefore goes to the
     	        // catch and gets neither toast nor reload, even when StateCode is 0.
     	        if(stateCode==0)
  	               Toast.makeText(context,"操作成功！",Toast.LENGTH_SHORT).show();  
					    else
	               Toast.makeText(context,errorMessage,Toast.LENGTH_SHORT).show(); 				    
  	            
  	            //重新加载购物车
  	            activity.loadCart13();
  	            
  	            return; //不再执行下面语句		   				
			}	
			catch(JSONException e)
			{
				e.printStackTrace();
				return;
			}					
		}
		
		int recSize=0; //记录加载记录条数以便判断
	    
		// Page 1 starts a fresh list. Later pages append to the list the current adapter already
		// wraps.
		if(activity.pageNum==1)
		activity.dataList=new ArrayList<HashMap<String,String>>(); //刷新数据
										
		try{
	        JSONObject jo=new JSONObject(result);
			JSONArray ja=jo.getJSONArray("Data"); //购物车数据
			// Counted before the loop, so a row that fails to parse is still counted, and the rows
			// before it stay added.
			recSize=ja.length();		
			for(int i=0;i<ja.length();i++) 
			{
				JSONObject subjo=(JSONObject)ja.opt(i); 
				HashMap<String,String> hm=new HashMap<String,String>();
				
				hm.put("drugid",subjo.getString("drugid"));
				String cdmclong=subjo.getString("cdmc");
				hm.put("cdmclong",cdmclong);
				// Names longer than 8 characters are cut to 6. A 9-character name shows 6, while
				// one of 7 or 8 shows whole. cdmclong keeps the full text.
				if(cdmclong.length()>8) cdmclong=cdmclong.substring(0,6);
				hm.put("cdmc",cdmclong);							
				
				String ypmclong=subjo.getString("ypmc");
				hm.put("ypmclong", ypmclong);	
				if(ypmclong.length()>6) ypmclong=ypmclong.substring(0,6);
				hm.put("ypmc",ypmclong);
				
				hm.put("buysl",subjo.getString("buysl"));
				hm.put("buydj",subjo.getString("buydj"));
				hm.put("je",subjo.getString("je"));
				hm.put("gg",subjo.getString("gg"));
				
				hm.put("dw",subjo.getString("dw"));
				hm.put("bz",subjo.getString("bz"));
				hm.put("ph",subjo.getString("ph"));
				hm.put("dj",subjo.getString("dj"));
				hm.put("sl",subjo.getString("sl"));
				hm.put("slstate",subjo.getString("slstate"));
				hm.put("djstate",subjo.getString("djstate"));
				hm.put("isRetail",subjo.getString("isRetail"));
				
				activity.dataList.add(hm);
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
				
		if(activity.pageNum==1) //刷新数据加载
		{	 				
	        //把已经刷新数据赋值给列表,如果列表为空，就提示信息
	        if(recSize==0)
	        {
	        	// A placeholder row that holds every row key as an empty string, with only cdmc
	        	// carrying the message. Its drugid is empty.
	        	HashMap<String, String> hm=new HashMap<String, String>();
				hm.put("drugid", "");				
				hm.put("cdmclong", "");					
				hm.put("cdmc","无数据，下拉刷新");
				hm.put("ypmclong", "");	
				hm.put("ypmc","");
				hm.put("buysl","");
				hm.put("buydj","");
				hm.put("je","");
				hm.put("gg","");
				hm.put("dw","");
				hm.put("bz","");
				hm.put("ph","");
				hm.put("dj","");
				hm.put("sl","");
			    hm.put("djstate","");
			    hm.put("slstate","");
			    hm.put("isRetail","");
	        	activity.dataList.add(hm);   	        	 

		   		// The item click listener is not replaced here, so one set by an earlier load
		   		// stays on the list.
		   		activity.adapter=new SimpleAdapter(context, activity.dataList, R.layout.cartlayout, 
		   	        		new String[]{"ypmc","cdmc", "buysl","dj","je"}, 
		   	        		new int[]{R.id.tvypmc_cart,R.id.tvcdmc_cart,R.id.tvsl_cart,R.id.tvdj_cart,R.id.tvje_cart });
				listView.setAdapter(activity.adapter);	
				
				listView.onRefreshComplete();			  
	        }
	        else
	        {
	        	//加载数据并显示
   	            activity.adapter=new SimpleAdapter(context,activity.dataList, R.layout.cartlayout, 
   	        		new String[]{"ypmc","cdmc", "buysl","dj","je"}, 
   	        		new int[]{R.id.tvypmc_cart,R.id.tvcdmc_cart,R.id.tvsl_cart,R.id.tvdj_cart,R.id.tvje_cart });
				listView.setAdapter(activity.adapter);    			
	    
				
				listView.setOnItemClickListener(new DrugItemClickListener(this));	  
				listView.onRefreshComplete(); 
	        }	        
		}
		else  //加载更多数据
		{
			listView.hideFooterLoading();
			activity.adapter.notifyDataSetChanged();  
			// With pageSize 20, a page of 5 rows gives 5 % 20 = 5 and hides the footer, while 20
			// rows give 0 and keep it.
			if(recSize==0||recSize%activity.pageSize>0)
				listView.hideFooter();
		}  
	}
	
	
	@Override
	protected Object doInBackground(Object... params) {
		// The varargs array is cast to String[], so execute must receive a String array. Only its
		// first element is used.
		return requestData((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String)result);
	}	
}
