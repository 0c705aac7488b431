/*
 * Holds the saved state of one execution book tab: the decimal display flag, pilot mode, grouping
 * and summary choice, filter flags, table settings, sorted column and hidden fills. Every value is
 * set once through the full constructor. The single-argument constructor builds a default tab
 * around given table settings. The pilot mode and group info getters return NONE values in place
 * of a null field.
 */
package com.obvevex.ostp.clientserver.settings.executionbook;

import com.obvevex.ostp.client.executionbook.group.ExecutionGroupInfo;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.TableSettings;

import java.util.List;

public class ExecutionBookTabSettings extends Settings {
	public static final String MODULE_NAME = "Execution Book";

	private final boolean alwaysDecimal;
	private PilotMode pilotMode;
	private ExecutionGroupInfo executionGroupInfo;
	private ExecutionFilterOption filterOption;
	private TableSettings tableSettings;
	private String sortedColumn;
	/**
	 * Marked transient, so Java serialization leaves it out and a deserialized instance holds null
	 * here; the single-argument constructor also passes null.
	 */
	private final transient List hiddenFills; //a list of hidden fills

	public ExecutionBookTabSettings(final TableSettings tableSettings) {
		// Defaults are integer display, piloting off, no grouping or summary, the default filter
		// option, no sorted column and no hidden fills.
		this(false, PilotMode.NONE, new ExecutionGroupInfo(ExecutionGroupType.NONE, ExecutionSummaryType.NONE), new ExecutionFilterOption(), tableSettings, null, null);
	}

	public ExecutionBookTabSettings(final boolean alwaysDecimal, final PilotMode pilotMode, final ExecutionGroupInfo executionGroupInfo,
	                                final ExecutionFilterOption filterOption, final TableSettings tableSettings, final String sortedColumn, final List hiddenFills) {
		this.alwaysDecimal = alwaysDecimal;
		this.pilotMode = pilotMode;
		this.executionGroupInfo = executionGroupInfo;
		this.filterOption = filterOption;
		this.tableSettings = tableSettings;
		this.sortedColumn = sortedColumn;
		this.hiddenFills = hiddenFills;
	}

	/**
	 * Returns PilotMode.NONE when the field is null, so callers never receive null.
	 */
	public PilotMode getPilotMode() {
		if (pilotMode == null) {
			return PilotMode.NONE;
		}
		return pilotMode;
	}

	public ExecutionGroupInfo getExecutionGroupInfo() {
		// A new NONE/NONE instance is built on each call while the field is unset and is not
		// stored back, so changes made to it are lost.
		if (executionGroupInfo == null) {
			return new ExecutionGroupInfo(ExecutionGroupType.NONE, ExecutionSummaryType.NONE);
		}
		return executionGroupInfo;
	}

	public ExecutionFilterOption getFilterOption() {
		return filterOption;
	}

	public TableSettings getTableSettings() {
		return tableSettings;
	}

	public boolean isAlwaysDecimal() {
		return alwaysDecimal;
	}

	public String getSortedColumn() {
		return sortedColumn;
	}

	public List getHiddenFills()
	{ return hiddenFills; }
}
