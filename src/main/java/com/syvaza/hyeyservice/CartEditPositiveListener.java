package com.syvaza.hyeyservice;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Edit button of the cart item dialog. It checks the quantity, then sends the change through
 * CartLoadTask.
 */
class CartEditPositiveListener implements DialogInterface.OnClickListener{
	final CartItemClickListener outer;
	private final EditText quantityInput;
	private final HashMap itemData;
	
	CartEditPositiveListener(final CartItemClickListener outer, final EditText quantityInput, 
			final HashMap itemData){
		this.outer = outer;
		this.quantityInput = quantityInput;
		this.itemData = itemData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			// true lets the dialog close after this click, and false keeps it open. If the field
			// is not found, no request is sent.
			Field field = dialog.getClass().getSuperclass().getDeclaredField(  
	        "mShowing");  
	        field.setAccessible(true);  
	        field.set(dialog, true);
	        
	        // Empty or non-numeric input throws. The catch asks for a number, the dialog closes
	        // and nothing is sent.
	        int quantity = Integer.parseInt(quantityInput.getText().toString());
	        // An sl of "充足" removes the limit. Otherwise the quantity may be at most sl, and equal
	        // passes.
	        String kucun = (String) itemData.get("sl");
	        // When isRetail is "0", the quantity must be a multiple of bz. For example, bz 12
	        // accepts 24 and rejects 30.
	        int baozhuang = Integer.parseInt((String) itemData.get("bz"));
	        
	        //必须整件
	        if(((String)itemData.get("isRetail")).equals("0") && (quantity % baozhuang) > 0){
	        	Toast.makeText(outer.outer.context, "采购数量必须为整件！", Toast.LENGTH_SHORT).show();
	        	field.set(dialog, false);
	        }
	        else if(kucun.equals("充足") || quantity <= Integer.parseInt(kucun)){
        		//请求服务器
				String url = outer.outer.context.getString(R.string.editcart_url) +
						"&drugid=" + (String) itemData.get("drugid") + 
						"&sl=" + quantity +
						"&dj=" + (String) itemData.get("dj") + 
						"&userName=" + LoginActivity.userName +
						"&passkey=" + LoginActivity.passkey;
					
				CartLoadTask task = new CartLoadTask(outer.outer.activity);
				// showToast makes the task show the reply's status and then reload the cart.
				task.setRequest(outer.outer.context, true);
				task.execute(url);
	        }
	        else{
	        	Toast.makeText(outer.outer.context, "采购数量不能大于" + kucun + "！", Toast.LENGTH_SHORT).show();
	        	field.set(dialog, false);
	        }
		}
		catch (Exception e) {
	        e.printStackTrace();  
	        Toast.makeText(outer.outer.context, "请输入数字！", Toast.LENGTH_SHORT).show();
		}
	}
}
