/*
 * Declares a read view of a clearing exchange: code, name, description, account, currency, status,
 * level, type, priority and fields, with only the code settable.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;

public interface ClearingExchange
{

	public String getCode();

	public String getName();

	public String getDescription();

	public String getAccount();

	public String getCurrency();

	public void setCode(String text);

	public ClearingExchangeField[] getFields();

	public String getStatus();

	public int getLevel();

	public String getType();

	public int getPriority();
}
