/*
 * Creates a PositionViewer2 for the given order submitter.
 */
package app.ui;

import com.obvevex.ostp.frontend.OrderSubmitter;

public interface PositionViewerFactory2  {
   public PositionViewer2 create(OrderSubmitter orderSubmitter);
}
