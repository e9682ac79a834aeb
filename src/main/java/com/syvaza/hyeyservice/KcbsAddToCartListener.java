/*
 * Validates the purchase quantity typed into the stock item dialog. If the quantity passes, it
 * sends an add-to-cart request through a new KcbsLoadTask in add-to-cart mode. The row map and the
 * owning KcbsLoadTask come from the KcbsItemClickListener that built the dialog.
 */
package com.syvaza.hyeyservice;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.HashMap;

class KcbsAddToCartListener implements DialogInterface.OnClickListener
{
	private KcbsItemClickListener listener = null;
	private EditText et = null;
	private HashMap<String,String> item = null;
	
	public KcbsAddToCartListener (KcbsItemClickListener listener,EditText et,HashMap<String,String> item)
	{
		this.listener = listener;
		this.et = et;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			// Sets the private mShowing flag of the dialog's superclass to true before any checks;
			// each rejection path below sets it back to false.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			
			field.setAccessible(true);
			
			field.set(dialog, true);
			
			
			// Any failure here or below lands in the catch and shows the enter-a-number toast:
			// non-numeric input, a non-numeric pack size or stock, or a zero pack size in the
			// modulo.
			int quantity = Integer.parseInt(et.getText().toString());
			String stock = item.get("sl");
			int packSize = Integer.parseInt(item.get("bz"));
			
			// Non-retail items ("0") must be bought in whole packs: with bz 10, a quantity of 25
			// leaves 5 and is rejected, while 30 is accepted.
			if((item.get("isRetail")).equals("0") && quantity % packSize > 0)
			{
				Toast.makeText(listener.task.context, "采购数量必须为整件！", Toast.LENGTH_SHORT).show();
				field.set(dialog, false);
			}
			else
			{
				// Stock is either the literal word for plenty, which skips the limit, or a number
				// that the quantity must not exceed.
				if(stock.equals("充足") || quantity <= Integer.parseInt(stock))
				{
					String addCartUrl = listener.task.context.getString(R.string.addcart_url);	
					
					// The request URL is the configured cart URL extended with the item id,
					// quantity, unit price and the login name and passkey held statically on
					// LoginActivity.
					addCartUrl += "&drugid=" + item.get("id");
					addCartUrl += "&" + "sl=" + quantity;
					addCartUrl += "&" + "dj="+ item.get("dj");
					addCartUrl += "&" + "userName=" + LoginActivity.userName;
					addCartUrl += "&" + "passkey=" + LoginActivity.passkey;
					
					KcbsLoadTask task = new KcbsLoadTask(listener.task.activity);
					
					task.setAddToCart(listener.task.context, true);
					
					task.execute(new String[]{addCartUrl});
				}
				else
				{
					Toast.makeText(listener.task.context, "采购数量不能大于"+  stock+ "！", Toast.LENGTH_SHORT).show();
					field.set(dialog, false);
				}
			}
		}
		catch(Exception ex)
		{
			Toast.makeText(listener.task.context, "请输入数字！", Toast.LENGTH_SHORT).show();
		}
	}
}
