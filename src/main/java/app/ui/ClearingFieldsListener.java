/*
 * Callback that receives an array of clearing exchange fields.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;

public interface ClearingFieldsListener
{

	public void onFields(ClearingExchangeField[] fields);
}
