/*
 * Receives drop results; both drag-state hooks do nothing by default, so implementers must handle
 * only contract drops and list drops.
 */
package app.ui;

import java.util.List;
import java.util.Map;

public interface DropCallback {
	
	default void setDragging(boolean dragging) { }
	default void draggedContracts(Map contract) { }
	
    void contractsDropped(Contract[] contracts);
    
    void listDropped(List list);
}
