/*
 * Base for leaf nodes whose label is computed once, in the constructor, from the spec key via
 * ContractUtil.removeChar with 'F'.
 */
package app.ui;

public abstract class AbstractLeafNode
	extends ContractTreeNode
{

	private static final long serialVersionUID = -1551426707743143205L;

	private String label;

	public AbstractLeafNode( Object data,
							 TreeContext c )
	{
		super( data, c );

		label = ContractUtil.removeChar(
				( (ContractSpec) data ).getKey(),
				'F' );
	}

	@Override
	public final String getLabel( ContractSpec spec )
	{
		return label;
	}

}
