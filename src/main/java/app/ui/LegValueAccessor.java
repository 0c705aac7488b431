package app.ui;

/**
 * Supplies the leg code of the strategy contract at an index, read through a LegView.
 */
final class LegValueAccessor implements ValueProvider {

	private LegView view;
	
	LegValueAccessor(LegView view) {
		this.view = view;
	}
	
	@Override
	public final Object valueAt(int index) {
		return view.strategy.getContractAt(index).getLegCode();
	}

}
