package app.ui;

import java.awt.Color;

/**
 * Colors defined to paint odd and even rows or columns.
 * 
 * @see StripedCellRenderer
 */
public interface StripeColors {

	public Color getFirstColor();

	public Color getSecondColor();

	public Color getThirdColor();

	public Color getFourthColor();

	public void setFirstColor(Color firstColor);

	public void setSecondColor(Color secondColor);

	public void setThirdColor(Color thirdColor);

	public void setFourthColor(Color fourthColor);
}
