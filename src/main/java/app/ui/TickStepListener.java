/*
 * Steps the fast-amend panel's price by one tick, either from the up and down arrow buttons or
 * from the up and down arrow keys in the price field. Both paths parse the trimmed field text for
 * the order's contract and move it one tick through the market data cache's rounding. The result
 * is written back with setPrice. Nothing is written when the parsed price is null or the event
 * matches no arrow.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

final class TickStepListener extends KeyAdapter implements ActionListener {
    private FastAmendPanel view;

    TickStepListener(FastAmendPanel view) {
        super();
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Action events from any other component are ignored.
        if ( ((source == view.priceUpArrow) || (source == view.priceDownArrow)) ) {
            JTextField field = view.priceField;
            Double     price = adjustPrice(source,
                    Config.getPriceConverter().parseDouble(view.order.getContractSource(), field.getText().trim()));
            // null means the parsed price was null or the source was neither arrow, and in that
            // case the field is left unchanged.
            if (price != null) {
                view.setPrice(price);
            }
        }
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        Object source = e.getSource();
        if ( (source == view.priceField) ) {
            JTextField field = view.priceField;
            Double     price = adjustPrice( source,
                    Config.getPriceConverter().parseDouble(view.order.getContractSource(), field.getText().trim()),
                    e.getKeyCode() );
            if (price != null) {
                view.setPrice(price);
            }
        }
    }

    /**
     * source is not read; the direction comes only from the key.
     */
    private Double adjustPrice( Object source, Double price, int key ) {
        Double result = null;
        if (price != null) {
            if (key == KeyEvent.VK_UP) {
                // A step of +1 in TICK_SIZE mode asks the cache for the price one tick up for this
                // contract; the -1 below gives one tick down.
                result = Config.getMarketDataCache().roundToIncrement( price, 1, PriceMode.TICK_SIZE, view.order.getContractSource() );
            }
            else if (key == KeyEvent.VK_DOWN) {
                result = Config.getMarketDataCache().roundToIncrement( price, -1, PriceMode.TICK_SIZE, view.order.getContractSource() );
            }
        }
        return result;
    }

    private Double adjustPrice( Object source, Double price ) {
        Double result = null;

        if (price != null) {
            // The direction comes from which arrow fired, which is the only way this overload
            // differs from the key-based one.
            if (source == view.priceUpArrow) {
                result = Config.getMarketDataCache().roundToIncrement( price, 1, PriceMode.TICK_SIZE, view.order.getContractSource() );
            }
            else if (source == view.priceDownArrow) {
                result = Config.getMarketDataCache().roundToIncrement( price, -1, PriceMode.TICK_SIZE, view.order.getContractSource() );
            }
        }
        return result;

    }
}
