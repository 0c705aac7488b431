/*
 * Gives the text filter the same five strings that ColumnFormat2 shows: leg flag, display name,
 * leg description, leg base and leg suffix. Typed filter text is therefore checked against the
 * displayed values, and the suffix is included whether or not its column is shown.
 */
package app.ui;

import ca.odell.glazedlists.TextFilterator;

import java.util.ArrayList;
import java.util.List;

final class FilterStringProvider implements TextFilterator
{
	
	private FilterStringProvider(ContractListPanel2 listPanel)
	{ }
	
	@Override
	public final void getFilterStrings(List list, Object element){
		Contract c = (Contract)element;
		List addList= new ArrayList();
		addList.add(c.getLegFlag());
		addList.add(c.getDisplayName());
		addList.add(c.getLegDescription());
		addList.add(c.getLegBase());
		addList.add(c.getLegSuffix());
		list.addAll(addList);
  }
	
	FilterStringProvider(ContractListPanel2 listPanel, byte marker)
	{
		this(listPanel);
	}
}
