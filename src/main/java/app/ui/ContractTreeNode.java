/*
 * Base class for the nodes of the contract selector tree. Each node wraps a user object, holds a
 * TreeContext for fonts, static data and selection callbacks, and owns a view component created
 * during construction. Subclasses supply loadChildren, which either builds child nodes or fills
 * the view, and also getLabel and select. They may override the default renderer, filter, leaf and
 * laziness hooks.
 */
package app.ui;

import com.syvaren.dictionary.util.ContractBuilder;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.glwebtrader.contractselector.filter.Filter;
import com.syvaren.glwebtrader.contractselector.filter.FilterTreeModel;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.GLContractDescriptor;
import com.obvevex.ostp.clientserver.staticdata.GLContractLeg;

import java.awt.Component;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base node of the contract selector tree.
 */
public abstract class ContractTreeNode
	extends DefaultMutableTreeNode
{

	protected static final Logger LOG = LoggerFactory.getLogger( ContractTreeNode.class );
	private static final long serialVersionUID = 281311417067522559L;

	/**
	 * Shared context that subclasses use for static data, settings, fonts and for reporting the
	 * selected instrument.
	 */
	protected TreeContext controller;

	/**
	 * Node-level selection flag, separate from the Swing tree's own selection and only touched
	 * through isSelected and setSelected.
	 */
	private boolean selected = false;

	/**
	 * Up to subclass to
	 * set this to descendentClass of JComponent
	 *
	 */
	protected JComponent view;
	/**
	 * Passed to the contract loader by subclasses on each fetch; markLoaded sets it.
	 */
	protected boolean loaded = false;

	public ContractTreeNode( Object behaviour,
										 TreeContext controller )
	{
		super( behaviour );

		this.controller = controller;

		// initView runs inside this constructor, before any subclass field initialisers or
		// constructor body, so overrides may rely only on the data argument and the controller.
		initView( behaviour );
	}

	protected void initView( Object behaviour )
	{
		// The default view is an empty list; nodes that show contracts replace it with a
		// ContractListPanel2.
		view = new JScrollPane( new JList() );
	}

	@Override
	public boolean isLeaf()
	{
		return false;
	}

	abstract public Collection loadChildren( ContractTreeNode parent );

	public abstract String getLabel( ContractSpec spec );

	public Component getRenderer( boolean selected )
	{
		return null;
	}

	public boolean isLazy()
	{
		return false;
	}

	/**
	 * Builds a borderless text field in the controller's font; when selected it takes the
	 * look-and-feel's tree selection colours so it matches the tree.
	 */
	protected final JTextField createLabel( String label, boolean selected )
	{
		JTextField textField = new JTextField( label );
		textField.setBorder( BorderFactory.createEmptyBorder() );
		textField.setFont( controller.getFont() );

		if( selected )
		{
			textField.setBackground( UIManager.getDefaults().getColor( "Tree.selectionBackground" ) );
			textField.setForeground( UIManager.getDefaults().getColor( "Tree.selectionForeground" ) );
		}
		return textField;
	}

	public boolean hasDetails()
	{
		return false;
	}

	public boolean accepts( Filter filter )
	{
		return true;
	}

	public void visit( FilterTreeModel model )
	{
	}

	public final boolean isSelected()
	{
		return selected;
	}

	public final void setSelected( boolean selected )
	{
		this.selected = selected;
	}

	public abstract void select( Contract unit );

	/**
	 * @return the component showing this node's contents
	 */
	public final JComponent getView()
	{
		return view;
	}

	public final void markLoaded( boolean loaded )
	{
		this.loaded = true;
	}

	public static GLContractDescriptor createDescriptor( ObvevexExchange exchange,
																			  MarketLicsym licsym,
																			  String leg,
																			  TradeType strategy )
	{
		// Builds the numeric contract code from the exchange's licsym and the market licsym, then
		// wraps its display form in a descriptor with a single leg carrying the given leg string
		// and the given strategy.
		int[] contractCode = ContractBuilder.buildGlid( exchange.getExchangeLicsym(),
																		licsym );

		return new GLContractDescriptor( ContractBuilder.toDisplayGlid( contractCode ),
												 null,
												 new GLContractLeg[]{ new GLContractLeg( null, leg ) },
												 strategy );
	}

}
