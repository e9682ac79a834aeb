package com.syvaza.hyeyservice;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Edit button of a cart item dialog. It checks the typed quantity and sends the change only if the
 * check passes.
 */
class CartEditConfirmListener implements DialogInterface.OnClickListener{
	final DrugItemClickListener outer;
	private final EditText quantityInput;
	private final HashMap itemData;
	
	CartEditConfirmListener(final DrugItemClickListener outer, final EditText quantityInput, 
			final HashMap itemData){
		this.outer = outer;
		this.quantityInput = quantityInput;
		this.itemData = itemData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			// mShowing is looked up on the dialog's superclass. true lets the dialog close after
			// this click, and false keeps it open. If the lookup fails, no request is sent.
			Field field = dialog.getClass().getSuperclass().getDeclaredField(  
                    "mShowing");  
            field.setAccessible(true);  
            field.set(dialog, true);
            
            // Empty or non-numeric input throws here. The catch asks for a number, mShowing is
            // already true, and no request is sent.
            int quantity = Integer.parseInt(quantityInput.getText().toString());
            // An sl of "充足" removes the upper limit. Any other sl must parse as an int, and a
            // quantity equal to it passes.
            String kucun = (String) itemData.get("sl");
            // When isRetail is "0", the quantity must be a multiple of bz. For example, bz 10
            // accepts 20 but rejects 25.
            int baozhuang = Integer.parseInt((String) itemData.get("bz"));
            
            //必须整件
            if(((String)itemData.get("isRetail")).equals("0") && (quantity % baozhuang) > 0){
            	Toast.makeText(outer.task.context, "采购数量必须为整件！", Toast.LENGTH_SHORT).show();
            	// Setting false keeps the dialog and its input open so the number can be
            	// corrected.
            	field.set(dialog, false);
            }
            else if(kucun.equals("充足") || quantity <= Integer.parseInt(kucun)){
            	//请求服务器
    			String url = outer.task.context.getString(R.string.editcart_url) +
    					"&drugid=" + (String) itemData.get("drugid") + 
    					"&sl=" + quantity +
    					"&dj=" + (String) itemData.get("dj") + 
    					"&userName=" + LoginActivity.userName +
    					"&passkey=" + LoginActivity.passkey;
    				
    			Cart13LoadTask task = new Cart13LoadTask(outer.task.activity);
    			task.setAddMode(outer.task.context, true);
    			task.execute(new String[]{url});
            }
            else{
            	Toast.makeText(outer.task.context, "采购数量不能大于" + kucun + "！", Toast.LENGTH_SHORT).show();
            	field.set(dialog, false);
            }
            
		}
		catch (Exception e) {
            e.printStackTrace();  
            Toast.makeText(outer.task.context, "请输入数字！", Toast.LENGTH_SHORT).show();
		}
	}
}
