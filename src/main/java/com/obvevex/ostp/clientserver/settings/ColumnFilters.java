package com.obvevex.ostp.clientserver.settings;

import java.io.Serializable;

/**
 * Wrapper class for a list of filters that correspond to a column.
 */
public class ColumnFilters extends Settings implements Serializable {
	/**
	 * Both fields are left at their defaults by the no-argument constructor, giving index 0 and
	 * null filters.
	 */
	private static final long serialVersionUID = 8591918836607907408L;

	private int modelIndex;
	private String[] filters;

	/**
	 * Constructs an empty ColumnFilters.
	 * <p>
	 * There isn't a setModelIndex or setFilters interface provided.
	 */
	public ColumnFilters() {
	}
	
	/**
	 * Constructs a ColumnFilters for a given column of data.
	 * 
	 * @param modelIndex - column index to which this filter is to be applied.
	 * @param filters - list of filters.
	 */
	public ColumnFilters(int modelIndex, String[] filters) {
		// The filters array is kept by reference, so later changes by the caller show through
		// getFilters.
		this.modelIndex = modelIndex;
		this.filters = filters;
	}

	/**
	 * Returns the model index of the column this filter applies to.
	 */
	public int getModelIndex() {
		return modelIndex;
	}

	/**
	 * Returns the list of filters applied to {@link #getModelIndex()}.
	 * 
	 * @return the filters associated to {@link #getModelIndex()}.
	 */
	public String[] getFilters() {
		// Returns null for an instance made with the no-argument constructor.
		return filters;
	}

}
