/*
 * Window-level settings for the execution book: visibility and bounds go through WindowSettings,
 * and pilot mode, grouping, filter and table settings are kept here. The no-arg constructor, also
 * reached through getDefaultSettings, gives a visible 840x480 window at the origin with piloting
 * and grouping off, the default filter option and no table settings. As in the tab settings, the
 * pilot mode and group info getters return NONE values when the field is null.
 */
package com.obvevex.ostp.clientserver.settings.executionbook;

import com.obvevex.ostp.client.executionbook.group.ExecutionGroupInfo;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.awt.Rectangle;

public class ExecutionBookWindowSettings extends WindowSettings {
	private PilotMode pilotMode;
	private ExecutionGroupInfo executionGroupInfo;
	private ExecutionFilterOption filterOption;
	private TableSettings tableSettings;

	public ExecutionBookWindowSettings() {
		this(true, new Rectangle(0, 0, 840, 480), PilotMode.NONE, new ExecutionGroupInfo(ExecutionGroupType.NONE, ExecutionSummaryType.NONE),
				new ExecutionFilterOption(), null);
	}

	public ExecutionBookWindowSettings(final boolean visibleOnStartup, final Rectangle bounds, final PilotMode pilotMode,
									   final ExecutionGroupInfo executionGroupInfo, final ExecutionFilterOption filterOption, final TableSettings tableSettings) {
		setVisibleOnStartup(visibleOnStartup);
		setBounds(bounds);
		this.pilotMode = pilotMode;
		this.executionGroupInfo = executionGroupInfo;
		this.filterOption = filterOption;
		this.tableSettings = tableSettings;
	}

	public PilotMode getPilotMode() {
		if (pilotMode == null) {
			return PilotMode.NONE;
		}
		return pilotMode;
	}

	public ExecutionGroupInfo getExecutionGroupInfo() {
		// The fallback is a fresh object per call and is never assigned to the field.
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

	/**
	 * Each call builds a new instance, so a caller can change it without affecting other callers.
	 */
	public static ExecutionBookWindowSettings getDefaultSettings() {
		return new ExecutionBookWindowSettings();
	}
}
