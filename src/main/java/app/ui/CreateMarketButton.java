/*
 * Small icon button that opens the create-market view for whatever target its ActionTargetProvider
 * gives at click time. The static factory adds the button to the parent only when create-market is
 * enabled. Otherwise it returns null, so callers must check the result.
 */
package app.ui;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;

public final class CreateMarketButton extends BorderedButton implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Loaded once for the class and scaled to 10 by 10.
	 */
	private static Icon icon = UiResources.loadScaledIcon( CreateMarketButton.class, "images/createMarket.png", 10, 10 );
	private static Font font = Fonts.dialogBold5;

	private final ActionTargetProvider contractSource;

	public static CreateMarketButton create( JComponent parent, ActionTargetProvider contractSource )
	{
		CreateMarketButton button = null;

		if( AppUtils.isCreateMarketEnabled() )
			parent.add( button = new CreateMarketButton( contractSource ));
		
		return button;
	}

	private CreateMarketButton( ActionTargetProvider contractSource )
	{
		// Required, because every click calls the provider.
		AppUtils.requireNonNull( contractSource );
		this.contractSource = contractSource;

		setIcon( icon );
		setFont( font );

		addActionListener( this );
		setEnabled( true );
	}

	@Override
	public final Border defaultBorder()
	{
		return createDefaultBorder();
	}

	@Override
	public final void actionPerformed( ActionEvent e )
	{
		// Asked on each click, so the view gets the provider's target at that moment, not at
		// construction.
		StrategyContext2 strategyContext = contractSource.getTarget();
		ContextHolder.getContext().showCreateMarket( strategyContext );
	}
}
