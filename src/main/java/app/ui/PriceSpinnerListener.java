/*
 * Listens to one price spinner in the leg table and, on each change, stores the new price on its
 * leg and notifies the table format.
 */
package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PriceSpinnerListener implements ChangeListener 
{
    private PriceSpinner2 spinner;
    private StrategyLeg leg;
    private int index;
    private LegTableFormat2 format;
    
    PriceSpinnerListener(LegTableFormat2 format, 
                         PriceSpinner2 spinner, 
                         StrategyLeg leg, int index)
    {
        this.format = format;
        this.spinner = spinner;
        this.leg = leg;
        this.index = index;
    }

    @Override
    public final void stateChanged(ChangeEvent event) 
    {
        double price = spinner.getPriceModel().getAmount();
        // The leg is updated before onPriceChanged runs, so the recalculation sees the new price.
        format.setCellValue(leg, spinner, index);
        format.onPriceChanged(price);
    }
}
