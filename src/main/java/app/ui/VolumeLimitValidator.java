/*
 * Rejects a leg volume above that leg's share of the order's balance lots, as given by
 * getOrderEntryLegLots, with an error-level result; a volume equal to the limit passes. The
 * component must be a NumericSpinner.
 */
package app.ui;

final class VolumeLimitValidator implements FillValidator
{
	private OrderNode context;
	private int legIndex;


	VolumeLimitValidator(final LegPanel leg, final OrderNode context, final int legIndex)
	{
		this.context = context;
		this.legIndex = legIndex;
	}


	@Override
	public final ValidationResult validate(final EditableValue component)
	{
		if (((NumericSpinner) component).getIntValue() > context.getContractSource().getContractInfo().getOrderEntryLegLots(context.getBalanceLots(), legIndex - 1))
			return new ValidationResult("Can't exceed working volume", ValidationLevel.ERROR);
		return PASS;
	}
}
