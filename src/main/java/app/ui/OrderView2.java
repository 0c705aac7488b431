package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerValidity;
import com.obvevex.ostp.clientserver.order.BuySell;

import java.util.Date;

/**
 * Generic interface for an order, for use in UI components.
 */
public interface OrderView2 {
	
	BuySell getBuySell();
	
	int getOrderQuantity();
	
	Contract getProduct();
	
	ClearingExchange getAccount();
	
	Modality getModality();
	
	OrderValidity getValidity();
	
	TriggerValidity getExecutionType();
	
	Date getCreatedDate();
	
	Date getExpiryDate();
	
	int getFilledQuantity();
	
	String getDescription();
	
	/**
	 * Return a field from the underlying order, in case there is no getter method
	 * for it.
	 */
	String getFieldValue(int id);
	
	/**
	 * Return truth if this is a working order, false otherwise
	 */
	boolean isWorking();
	
	/**
	 * Null when the order carries no limit price; the boxed type lets callers tell absent from
	 * zero.
	 */
	Double getLimitPrice();
	
	Double getStopPrice();
	
	/**
	 * Return 'truth' if this is a market order, false if otherwise.
	 */
	boolean isMarketOrder();
	
	/**
	 * Return 'truth' if this should be hidden from the order list, false otherwise.
	 */
	boolean isHidden();
	
	/**
	 * Return the contract notes of this order, if any.
	 */
	ContractNotes getContractNotes();
	
	boolean isReadOnly();
	
	/**
	 * A marker for when the order changes.
	 */
	int getVersion();

}
