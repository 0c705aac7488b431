package app.ui;

import java.awt.Color;

/**
 * A CellStyle defines how a particular cell should be rendered within a table.
 * A renderer can access the rule object to decide whether or not to highlight
 * the cell. At the same time, the renderer can access and set the actual
 * rendered colours and cell value.
 */
public final class CellStyle
{
	
	private Object value;
	private Color foreground;
	private Color background;
	private CellRule rule;
	
	public final Object getValue()
	{
		return value;
	}
	
	public final void setValue(Object value)
	{
		this.value = value;
	}
	
	public final Color getForeground()
	{
		return foreground;
	}
	
	public final void setForeground(Color foreground)
	{
		this.foreground = foreground;
	}
	
	public final Color getBackground()
	{
		return background;
	}
	
	public final void setBackground(Color background)
	{
		this.background = background;
	}
	
	public final void setRule(CellRule rule)
	{
		this.rule = rule;
	}

	/**
	 * The argument is ignored; the rule is always disabled. A null rule makes this throw.
	 */
	public final void disableRule(boolean isAllowed)
	{
		this.rule.setCustomEnabled(false);
	}

	/**
	 * With no rule the cell is always allowed; otherwise the rule's custom flag decides.
	 */
	public final boolean isAllowed()
	{
		boolean b = true;
		
		if (this.rule == null)
			return true;
		else
			b = this.rule.isCustomEnabled();
		return b;
	}
	
	public final CellRule getRule()
	{
		return this.rule;
	}
	
}
