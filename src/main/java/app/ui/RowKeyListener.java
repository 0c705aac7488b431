/*
 * Keeps selectedItems in step with Up/Down arrow navigation. On key release, if the table's
 * selection has not grown past the tracked list, the last tracked item is dropped. Otherwise the
 * list is replaced by the current selection.
 */
package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;

final class RowKeyListener extends KeyAdapter {
    private OrderBookTable table;

    RowKeyListener(OrderBookTable table) {
        this.table = table;
    }

    @Override
    public final void keyReleased(KeyEvent event) {
        // Only the Up and Down arrow keys are handled; other keys are ignored.
        if (event.getKeyCode() != KeyEvent.VK_UP && event.getKeyCode() != KeyEvent.VK_DOWN) {
            return;
        }
        List<OrderHolder> orderNodeList;
        if ((orderNodeList = this.table.getSelectedItems()).size() <= this.table.selectedItems.size()) {
            if (!this.table.selectedItems.isEmpty()) {
                this.table.selectedItems.remove(this.table.selectedItems.size() - 1);
            }
        } else {
            if (event.getKeyCode() == KeyEvent.VK_UP) {
                // Moving up reverses the order, so the last element is the row reached first when
                // moving up.
                Collections.reverse(orderNodeList);
            }
            this.table.selectedItems.clear();
            this.table.selectedItems = orderNodeList;
        }
    }
}
