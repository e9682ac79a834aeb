/*
 * Checks the purchase quantity typed into the search item dialog and, if it passes, sends an
 * add-to-cart request through Search13KcbsLoadTask. It keeps the dialog open after a failed check
 * by writing the dialog's mShowing field through reflection, and CancelDialogListener sets that
 * field back before it closes the dialog.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.HashMap;

class AddToCartClickListener implements DialogInterface.OnClickListener
{
	/**
	 * Gives access to the loader's context and activity, which the toasts and the add task need.
	 */
	final SearchItemClickListener parent;
	private final EditText quantityInput;
	private final HashMap item;

	AddToCartClickListener(SearchItemClickListener parent, EditText quantityInput, HashMap item)
	{
		this.parent=parent;
		this.quantityInput = quantityInput;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try
		{
			//通过反射设置mShowing，设为false时点击按钮后对话框不关闭
			Field field = dialog.getClass().getSuperclass().getDeclaredField(
				"mShowing" );
                field.setAccessible( true ); 
                // This is set to true first, so a quantity that passes both checks lets the dialog
                // close as usual after the click.
                field.set(dialog,true);     
			
			String numStr=quantityInput.getText().toString();
			int numInt=Integer.parseInt(numStr);
			
			String stock = (String) this.item.get("sl");
			// bz is the pack size. With isRetail "0", bz 10 and a quantity of 25, 25 % 10 is 5, so
			// the quantity is refused.
			int packSize = Integer.parseInt((String) this.item.get("bz"));
			//不拆零时采购数量须为包装数的整数倍
			if(((String) this.item.get("isRetail")).equals("0") && numInt%packSize > 0)
			{
				Toast.makeText(parent.loader.context,"采购数量必须为整件！",Toast.LENGTH_SHORT).show();
				field.set(dialog,false);  
				return;
			}
			// The stock text 充足 skips the limit. Any other sl is parsed as a number, so with sl
			// "30" a quantity of 40 is refused.
			if(!stock.equals("充足") && numInt > Integer.parseInt(stock))
			{
				Toast.makeText(parent.loader.context,"采购数量不能大于"+stock+"！",Toast.LENGTH_SHORT).show();
				field.set(dialog,false);  
				return;
			}
			
			//请求增加到购物车的查询
			String strLoad=parent.loader.context.getString(R.string.addcart_url)+"&drugid="+item.get("id");
			strLoad+="&sl="+numInt+"&dj="+item.get("dj");
			strLoad+="&orderType=1&userName="+LoginActivity.userName+"&passkey="+LoginActivity.passkey;
		    Search13KcbsLoadTask addTask=new Search13KcbsLoadTask(parent.loader.activity);
		    addTask.setAddMode(parent.loader.context,true);
		    addTask.execute(new String[]{strLoad}); 
			
		}
		catch(Exception e)
		{
			
			// Any exception in the steps above lands here, including parseInt on an empty or
			// non-numeric quantity.
			Toast.makeText(parent.loader.context,"请输入数字！",Toast.LENGTH_SHORT).show();
		}	  
	}
}
