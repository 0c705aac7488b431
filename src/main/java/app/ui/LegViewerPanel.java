/*
 * Swing panel that shows a strategy's legs in a scrollable table built on the given model and
 * relays row selection to registered leg selection listeners. The constructor wires up the table,
 * the scroll pane, the column setup, the selection forwarding and the keyboard shortcuts for
 * contract details and dictionary lookup. It passes itself to both actions and exposes the
 * selected leg's contract through getContractSource.
 */
package app.ui;

import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.ViewInDictionaryAction;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyLeg;
import com.obvevex.ostp.frontend.strategyviewer.table.StrategyViewerTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

public abstract class LegViewerPanel extends JPanel implements ContractSourceHolder
{
	private static final long serialVersionUID = 1L;
	
	protected BaseEventTable table;
	protected LegTableModel3 legModel;
	protected JScrollPane scrollPane;
	/**
	 * Leg selection listeners, guarded by synchronizing on the list itself, both here and in
	 * LegSelectionListener.
	 */
	protected final List listeners;

	public LegViewerPanel(LegTableModel3 model)
	{
		super(new BorderLayout());
		this.table = new StrategyViewerTable(model);
		table.setName("LEG_VIEWER_TABLE_NAME");
		scrollPane = createScrollPane(table);
		add(scrollPane, BorderLayout.CENTER);
		this.legModel = model;
		
		legModel.configureColumns();
		// Must exist before the selection listener is registered on the next line, because that
		// listener reads this list on every selection change.
		this.listeners = new ArrayList();
		table.getSelectionModel().addListSelectionListener(new LegSelectionListener(this));
		
		ContextHolder.getContext().getFrameFactory().bindShortcuts(table, new KeyboardAction[]
				{ 
				new ContractDetailsAction(this, null), 
				new ViewInDictionaryAction(this, null)  
				});
	}

	public void refresh()
	{
		legModel.reset();
	}


	public void setUnderlying(ContractStrategy underlying)
	{
		legModel.setStrategy(underlying);
	}

	/**
	 * Enables only the table and its header; super.setEnabled is not called, so the panel's own
	 * enabled flag stays as it was.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		table.setEnabled(enabled);
		if (table.getTableHeader() != null)
		{
			table.getTableHeader().setEnabled(enabled);
		}
	}

	/**
	 * Called from the constructor, so an override runs before the subclass's own fields are set.
	 */
	protected JScrollPane createScrollPane(JTable table)
	{
		return new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}
	
	public final void addListener(com.obvevex.ostp.frontend.strategyviewer.core.LegSelectionListener l)
	{
		synchronized(listeners)
		{
			listeners.add(l);
		}
	}

	public final void removeListener(com.obvevex.ostp.frontend.strategyviewer.core.LegSelectionListener l)
	{
		synchronized(listeners)
		{
			listeners.remove(l);
		}
	}

	@Override
	public final Contract getContractSource()
	{
		// The selected object must be a StrategyLeg; with no selection the method returns null.
		StrategyLeg strategyLeg = (StrategyLeg) table.getSelectedObject();
		if(strategyLeg != null)
		{
			return strategyLeg.getContract();
		}
		return null;
	}
}
