/*
 * Maps settings ids to settings stores, creating each store on its first request and reusing it
 * afterwards. getWorkSpace first scans the stores already registered, in creation order, and
 * returns the first whose matchesId accepts the id. On a miss it walks a chain of prefix tests,
 * where the first matching prefix wins, builds the store for that group and records the group's
 * prefixes with addName. The new store is kept for later lookups, while an id no branch knows is
 * logged and gives null.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.ContractDetailsSettings;
import app.ui.ETicketSettings;
import app.ui.FileImportSettings;
import app.ui.MouseTradingSettings;
import app.ui.OrderDetailsPrefs;
import app.ui.WorkspaceManagerPrefs;

import com.obvevex.ostp.frontend.DateTimeFormats;
import com.obvevex.ostp.frontend.SpecialInstructionList;

import java.util.Enumeration;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkSpaceRegistry {
	private static final Logger LOG = LoggerFactory
			.getLogger(WorkSpaceRegistry.class);

	/**
	 * Every store created so far, in creation order, which is also the scan order. 101 is only the
	 * starting capacity and the Vector grows past it. Nothing in this class removes entries.
	 */
	private final Vector workSpaces = new Vector(101);

	/**
	 * A null id that no stored handler accepts reaches id.startsWith and throws
	 * NullPointerException. Prefixes are compared case-sensitively, so "tvprefs_" does not take
	 * the TVPREFS_ branch.
	 */
	public final WorkSpaceHandler getWorkSpace(final String id) {

		WorkSpaceHandler found = null;
		// Linear scan: if two stores accept the same id, the one created earlier wins. Null
		// entries are skipped, though only non-null stores are ever added here.
		for (final Enumeration e = workSpaces.elements(); e.hasMoreElements();) {
			final WorkSpaceHandler w = (WorkSpaceHandler) e.nextElement();

			if (w != null && w.matchesId(id)) {
				found = w;
				break;
			}
		}

		if (found != null) {
			return found;
		}

		// not registered yet: create the settings handler for the id's prefix
		AbstractWorkSpaceStore result;
		// Tests run from the top and stop at the first match. Eleven report prefixes, three of
		// them taken from DateTimeFormats, share one ReportSettings built from the full id, and
		// all eleven are then recorded with addName.
		if (id.startsWith("CFRL_") || id.startsWith("HFRL_")
				|| id.startsWith("INTERNAL-STATUS-PANEL")
				|| id.startsWith("FILL-HIGHLIGHT")
				|| id.startsWith("BLOTTER-COLOURS-RB")
				|| id.startsWith("EXOP_")
				|| id.startsWith("SELECTED_ROWS_ONLY_")
				|| id.startsWith("IBPP_")
				|| id.startsWith(DateTimeFormats.dateFormat)
				|| id.startsWith(DateTimeFormats.timeFormat)
				|| id.startsWith(DateTimeFormats.dateTimeFormat)) {

			// Example: id "EXOP_1" builds ReportSettings("EXOP_1") and records all eleven
			// prefixes, EXOP_ included.
			result = new ReportSettings(id);

			result.addName("INTERNAL-STATUS-PANEL");
			result.addName("CFRL_");
			result.addName("HFRL_");
			result.addName("FILL-HIGHLIGHT");
			result.addName("BLOTTER-COLOURS-RB");
			result.addName("EXOP_");
			result.addName("SELECTED_ROWS_ONLY_");
			result.addName("IBPP_");
			result.addName(DateTimeFormats.dateFormat);
			result.addName(DateTimeFormats.timeFormat);
			result.addName(DateTimeFormats.dateTimeFormat);

		} else {
			// The four market-map prefixes share one MarketMapSettings built from the full id, and
			// all four are recorded.
			if (id.startsWith("MMAP_ID_") || id.startsWith("ENABLE_MMAP_")
					|| id.startsWith("ADRESS_MMAP_")
					|| id.startsWith("PORT_MMAP_PORT_")) {

				result = new MarketMapSettings(id);

				result.addName("MMAP_ID_");
				result.addName("ENABLE_MMAP_");
				result.addName("ADRESS_MMAP_");
				result.addName("PORT_MMAP_PORT_");

			} else {

				// TVPREFS_ and PAVPREFS_ get separate column stores, each built from the full id
				// and recording only its own prefix.
				if (id.startsWith("TVPREFS_")) {
					// ColumnSettings2 is also the base class that LmeContractSelectorPrefs
					// extends.
					result = new ColumnSettings2(id);

					result.addName("TVPREFS_");
				} else {

					if (id.startsWith("PAVPREFS_")) {
						result = new ColumnSettings2(id);

						result.addName("PAVPREFS_");
					} else {
						// Both spellings land in one store built on the hyphenated prefix, and the
						// underscore spelling is recorded with addName. Example: "SP_IN_3" gives a
						// store for "SP-IN_" that also records "SP_IN_".
						if (id.startsWith("SP_IN_") || id.startsWith("SP-IN_")) {

							result = new SpecialInstructionList("SP-IN_");

							result.addName("SP_IN_");
						} else {
							// From here through INTERNAL_INSTRUCTION_ID_, each instruction prefix
							// gets its own SpecialInstructionList. It is built from the prefix
							// rather than the full id, and that prefix is recorded once more.
							if (id.startsWith("EXEC-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_")) {
								result = new SpecialInstructionList(
										"EXEC-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_");

								result.addName("EXEC-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_");
							} else {
								if (id.startsWith("INVEST-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_")) {
									result = new SpecialInstructionList(
											"INVEST-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_");

									result.addName("INVEST-DECISION-MAKER-SPECIAL-INSTRUCTION-ID_");
								} else {
									if (id.startsWith("SALES_INSTRUCTION_ID_")) {
										result = new SpecialInstructionList(
												"SALES_INSTRUCTION_ID_");

										result.addName("SALES_INSTRUCTION_ID_");
									} else {
										if (id.startsWith("DEALING_INSTRUCTION_ID_")) {
											result = new SpecialInstructionList(
													"DEALING_INSTRUCTION_ID_");

											result.addName("DEALING_INSTRUCTION_ID_");
										} else {
											if (id.startsWith("SETTLE_INSTRUCTION_ID_")) {
												result = new SpecialInstructionList(
														"SETTLE_INSTRUCTION_ID_");

												result.addName("SETTLE_INSTRUCTION_ID_");
											} else {
												if (id.startsWith("INTERNAL_INSTRUCTION_ID_")) {
													result = new SpecialInstructionList(
															"INTERNAL_INSTRUCTION_ID_");

													result.addName("INTERNAL_INSTRUCTION_ID_");
												} else {
													// Either spelling builds a ConfirmationSettings on
													// the upper-case prefix, which records the
													// mixed-case "Confirmations".
													if (id.startsWith("Confirmations")
															|| id.startsWith("CONFIRMATIONS_")) {
														result = new ConfirmationSettings(
																"CONFIRMATIONS_");

														result.addName("Confirmations");

													} else {
														// EVPREFS_ and EV_DETAILS_PREFS_ each build a table
														// store from the full id and record no extra names.
														if (id.startsWith("EVPREFS_")) {
															result = new TableWorkSpaceSettings(
																	id);

														} else {
															if (id.startsWith("EV_DETAILS_PREFS_")) {
																result = new TableWorkSpaceSettings(
																		id);

															} else {
																// Ten trading prefixes, ORDER-TICKET-PREF_ among
																// them, share one TradingSettings built from the
																// full id, and all ten are recorded.
																if (id.startsWith("KOE_PREFS_")
																		|| id.startsWith("KOE-COLOR-PREFS")
																		|| id.startsWith("KOE-TEXT-PREFS")
																		|| id.startsWith("KOE-MAIN-TACTICS")
																		|| id.startsWith("KOE-OTHER-TACTICS")
																		|| id.startsWith("KOE-WHOLESALE-TACTICS")
																		|| id.startsWith("KOE-TRADE-REPORT-TACTICS")
																		|| id.startsWith("ORDER-TICKET-PREF_")
																		|| id.startsWith("KOE-PREFS-GENERAL-SETTINGS")
																		|| id.startsWith("KOE-REGULATORY-FIELDS-SETTINGS")) {
																	result = new TradingSettings(
																			id);

																	result.addName("KOE_PREFS_");
																	result.addName("KOE-COLOR-PREFS");
																	result.addName("KOE-TEXT-PREFS");
																	result.addName("KOE-MAIN-TACTICS");
																	result.addName("KOE-OTHER-TACTICS");
																	result.addName("KOE-WHOLESALE-TACTICS");
																	result.addName("KOE-TRADE-REPORT-TACTICS");
																	result.addName("KOE-PREFS-GENERAL-SETTINGS");
																	result.addName("KOE-REGULATORY-FIELDS-SETTINGS");
																	result.addName("ORDER-TICKET-PREF_");

																} else {
																	// TVFONTS_, PAVFONTS_ and TBEFONTS_ each get a
																	// FontSettings built from the fixed prefix, with
																	// nothing added by addName.
																	if (id.startsWith("TVFONTS_")) {
																		result = new FontSettings(
																				"TVFONTS_");

																	} else {
																		if (id.startsWith("PAVFONTS_")) {
																			result = new FontSettings(
																					"PAVFONTS_");

																		} else {
																			if (id.startsWith("TBEFONTS_")) {
																				result = new FontSettings(
																						"TBEFONTS_");

																			} else {
																				// Depth fonts and depth preferences share one
																				// DepthViewerSettings built on DVFONTS_, with
																				// DEPTHPREFS_ recorded.
																				if (id.startsWith("DVFONTS_")
																						|| id.startsWith("DEPTHPREFS_")) {
																					result = new DepthViewerSettings(
																							"DVFONTS_");

																					result.addName("DEPTHPREFS_");
																				} else {
																					// Any of the three IOV prefixes builds a
																					// FileImportSettings from the preference and font
																					// prefixes, then records the location and font
																					// prefixes.
																					if (id.startsWith("IOVFONTS_")
																							|| id.startsWith("IOVPREFS_")
																							|| id.startsWith("IOV_LOCATION_")) {
																						result = new FileImportSettings(
																								"IOVPREFS_",
																								"IOVFONTS_");

																						result.addName("IOV_LOCATION_");
																						result.addName("IOVFONTS_");
																					} else {
																						// Only ids starting with ETICKET-FONTS_ create this
																						// store. ETICKET-PREFS_ is recorded with addName but
																						// not tested here, so a first lookup of such an id
																						// passes by this branch.
																						if (id.startsWith("ETICKET-FONTS_")) {
																							result = new ETicketSettings(
																									"ETICKET-FONTS_");

																							result.addName("ETICKET-PREFS_");
																						} else {
																							// MOUSE-TRADING-PREFS_, and below it
																							// CONTRACT-DETAILS-PREF, WORKSPACE-MANAGER-PREF and
																							// ORDER-DETAILS-PREF, each build their store on the
																							// prefix itself and record that prefix again.
																							if (id.startsWith("MOUSE-TRADING-PREFS_")) {

																								result = new MouseTradingSettings(
																										"MOUSE-TRADING-PREFS_");

																								result.addName("MOUSE-TRADING-PREFS_");

																							} else {

																								// GATOR_PREFS_ builds a ColourSettingsViewer from
																								// the full id and records no extra names.
																								if (id.startsWith("GATOR_PREFS_")) {
																									result = new ColourSettingsViewer(
																											id);
																								} else {
																									// EVFONTS_ID_ and, next, CONTRACT-DETAILS-FONTS_
																									// build a FontSettings from the full id and record
																									// their own prefix.
																									if (id.startsWith("EVFONTS_ID_")) {
																										result = new FontSettings(
																												id);
																										result.addName("EVFONTS_ID_");
																									} else {
																										if (id.startsWith("CONTRACT-DETAILS-FONTS_")) {
																											result = new FontSettings(
																													id);
																											result.addName("CONTRACT-DETAILS-FONTS_");
																										} else {
																											if (id.startsWith("CONTRACT-DETAILS-PREF")) {
																												result = new ContractDetailsSettings(
																														"CONTRACT-DETAILS-PREF");
																												result.addName("CONTRACT-DETAILS-PREF");
																											} else {
																												if (id.startsWith("WORKSPACE-MANAGER-PREF")) {
																													result = new WorkspaceManagerPrefs(
																															"WORKSPACE-MANAGER-PREF");
																													result.addName("WORKSPACE-MANAGER-PREF");
																												} else {
																													// Every id starting with ASEL-HK, such as ASEL-HK-F,
																													// ASEL-HKPREFS or ASEL-HK-P_, builds one
																													// HotKeySettingsViewer on the shorter prefix, which
																													// then records those three.
																													if (id.startsWith("ASEL-HK")) {
																														result = new HotKeySettingsViewer(
																																"ASEL-HK");
																														result.addName("ASEL-HK-F");
																														result.addName("ASEL-HKPREFS");
																														result.addName("ASEL-HK-P_");
																													} else {
																														if (id.startsWith("ORDER-DETAILS-PREF")) {
																															result = new OrderDetailsPrefs(
																																	"ORDER-DETAILS-PREF");
																															result.addName("ORDER-DETAILS-PREF");
																														} else {
																															if (id.startsWith("CONTRACT-DETAILS-PREF")) {
																																result = new ContractDetailsSettings(
																																		"CONTRACT-DETAILS-PREF");
																																result.addName("CONTRACT-DETAILS-PREF");
																															} else {
																															    // Built with the same literal that
																															    // LmeContractSelectorPrefs tests keys against in
																															    // applySetting and writes under in getWorkSpaces.
																															    if (id.startsWith("LME-CONTRACT-SELECTOR-PREF_")) {
																															        result = new LmeContractSelectorPrefs("LME-CONTRACT-SELECTOR-PREF_");
																															        result.addName("LME-CONTRACT-SELECTOR-PREF_");
																															    } else {
                                                                                                                                    // STATUS_PANEL-PREF and APTFONTS_ID_ are the last
                                                                                                                                    // prefixes tested; APTFONTS_ID_ builds its
                                                                                                                                    // FontSettings from the full id.
                                                                                                                                    if (id.startsWith("STATUS_PANEL-PREF")) {
                                                                                                                                        result = new StatusPanelSettings(
                                                                                                                                                "STATUS_PANEL-PREF");
                                                                                                                                        result.addName("STATUS_PANEL-PREF");
                                                                                                                                    } else {
                                                                                                                                        if (id.startsWith("APTFONTS_ID_")) {
                                                                                                                                            result = new FontSettings(
                                                                                                                                                    id);
                                                                                                                                            result.addName("APTFONTS_ID_");
                                                                                                                                        } else {
                                                                                                                                            // No prefix matched, so a warning is logged and null
                                                                                                                                            // is returned. Nothing is stored, so each later
                                                                                                                                            // request for the same id walks the whole chain and
                                                                                                                                            // warns again.
                                                                                                                                            result = null;
                                                                                                                                            LOG.warn("Unknown Id for workSpace: "
                                                                                                                                                    + id
                                                                                                                                                    + "\n");
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

		// Only stores actually built are kept. A later request that an existing store accepts gets
		// it back from the scan above, and no second store is built.
		if (result != null)
			workSpaces.addElement(result);

		return result;
	}
}
