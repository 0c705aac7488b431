/*
 * Restores the instrument viewer from a loaded workspace and lists the contracts it needs. doLoad
 * applies InstrumentViewerSettings to the module registered as "Instrument Viewer" and resolves
 * each ContractIdTag to a Contract, with null for placeholder tags. It hands the resulting map to
 * applyProperties, then queues a refresh on the event dispatch thread for each "Instrument Viewer"
 * descriptor. getContracts reads the same tags without loading anything and returns the keys of
 * the I_V tags. isPlaceholderTag is shared by both methods to exclude __$$__ ids.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.Contract;
import app.ui.ContractUtil;
import app.ui.StaticDataProviderHolder;
import app.ui.ContractRepository2;
import app.ui.EdtUtil;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerFactory;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerSettings;
import com.obvevex.ostp.clientserver.staticdata.ContractIdTag;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class implements the loading layer for applying a workspace.
 */
public final class InstrumentViewerWorkspaceLoader extends WorkspaceItem {

    public InstrumentViewerWorkspaceLoader() {
        super("Instrument Viewer");
    }

    @Override
    public void doLoad(TypedEntity te) throws RemoteException {

        // This can be null when the module is not registered. Settings and contracts are then
        // skipped, but the refresh step further down still runs.
        final InstrumentViewerFactory instrumentViewerFactory = (InstrumentViewerFactory)
                TraderApp.getInstance().getModuleManager().getModule("Instrument Viewer");

        WorkspaceObject object;

        {
            WorkspaceDataGeneric wdg = ((WorkspaceDataGeneric) te);
            object = (WorkspaceObject) wdg.getData();

            if (object != null) {
                Settings settings = object.getSettings();
                if (instrumentViewerFactory != null && settings != null && (settings instanceof InstrumentViewerSettings)) {
                    InstrumentViewerSettings instrumentViewerSettings = (InstrumentViewerSettings) settings;

                    //apply the settings to the UI
                    instrumentViewerFactory.applySettings(instrumentViewerSettings);

                    List<ContractIdTag> contractIdTags = instrumentViewerSettings.getContractIdTags();

                    // Maps each tag to its loaded contract. Placeholder tags map to null, and tags
                    // that fail to resolve are left out entirely.
                    Map<ContractIdTag, Object> instrumentViewerViewProperties = new HashMap<>();

                    // Membership in this set decides whether a tag is loaded from the repository
                    // or built as a tagged contract.
                    Set<GLContract> gltraderContracts = TraderApp.getInstance().getTraderContracts();

                    //now apply the ContractIdTag attributes
                    for (ContractIdTag contractIdTag : contractIdTags) {

                        String key = contractIdTag.id;

                        // The repository and the parsed key are obtained for every tag,
                        // placeholders included, before the branch below is chosen.
                        ContractRepository2 cdb = StaticDataProviderHolder.getInstance().getContractLoader();
                        final GLContract glContract = ContractUtil.contractFromKey(contractIdTag.id);

                        // This is checked first, so a placeholder id never reaches the
                        // trader-contract or expiry tests.
                        if (isPlaceholderTag(contractIdTag)) {
                            // placeholder tag: no contract is loaded for it
                            instrumentViewerViewProperties.put(contractIdTag, null);

                        } else if (gltraderContracts.contains(glContract)) {
                            String tag = contractIdTag.tag;

                            // Among the trader's contracts, only I_V tags are loaded. Other tags
                            // in this branch add nothing to the map and log nothing.
                            if (tag.startsWith("I_V")) {
                                Contract contract = cdb.loadContract(glContract);

                                // A failed load is logged as a warning and the tag is left out, so
                                // the viewer gets fewer entries rather than a null value.
                                if (contract == null) {
                                    log.warn("failed to load workspace contract: " + key);
                                } else {
                                    instrumentViewerViewProperties.put(contractIdTag, contract);
                                }

                            }

                        } else if (contractIdTag.expiryDate != null && contractIdTag.obvevexExchange != null) {
                            // Tags outside the trader's contracts can still be built when they
                            // carry both an expiry date and an exchange. createTaggedContract
                            // receives the tag as well as the key, and a null result is logged as
                            // an error.
                            Contract contract = cdb.createTaggedContract(glContract, contractIdTag);
                            if (contract != null) {
                                instrumentViewerViewProperties.put(contractIdTag, contract);

                            } else {
                                log.error("Unable to load contract : " + key);
                            }

                        } else {
                            // Tags that are neither trader contracts nor carry expiry and exchange
                            // data are logged as legacy and dropped from the map.
                            log.error("Legacy workspace - Unable to load contract : " + key);
                        }
                    }

                    // apply to viewer now
                    instrumentViewerFactory.applyProperties(instrumentViewerViewProperties);

                }
            }

        }

        WorkSpace[] spaces;
        WorkSpace space;
        // This runs independently of the settings block, so a workspace without
        // InstrumentViewerSettings can still trigger a refresh.
        if (object != null) {
            if (Values.isNotEmpty(spaces = object.getWorkSpaces())) {
                for (WorkSpace workSpace : spaces) {
                    space = workSpace;
                    if (space != null) {
                        // Grab the key values from the workspace
                        String componentName = space.componentName;
                        String componentId = space.id;

                        // Any non-null id qualifies, including "0". Several matching descriptors
                        // queue several refreshes.
                        if (componentName.equals("Instrument Viewer") && componentId != null) {
                            // refresh the instrument viewer
                            EdtUtil.invokeLaterOnEdt(new InstrumentViewerRefreshTask(this));
                        }
                    }
                }
            }
        }

    }

    @Override
    public GLContract[] getContracts(TypedEntity te) {
        WorkspaceObject object;
        // Results are collected in a set, so a key that appears on several tags is returned once.
        Set<GLContract> contracts = new HashSet<>();

        {
            WorkspaceDataGeneric wdg = ((WorkspaceDataGeneric) te);
            object = (WorkspaceObject) wdg.getData();
            if (object != null) {
                Settings settings = object.getSettings();
                if (settings != null && (settings instanceof InstrumentViewerSettings)) {
                    InstrumentViewerSettings instrumentViewerSettings = (InstrumentViewerSettings) settings;

                    final List<ContractIdTag> contractIdTags = instrumentViewerSettings.getContractIdTags();
                    for (ContractIdTag contractIdTag : contractIdTags) {
                        String tag = contractIdTag.tag;
                        // Only non-placeholder I_V tags count. Unlike doLoad, membership in the
                        // trader's contracts is not checked here, and keys that contractFromKey
                        // cannot parse are skipped.
                        if (tag.startsWith("I_V") && !isPlaceholderTag(contractIdTag)) {
                            GLContract glContract = ContractUtil.contractFromKey(contractIdTag.id);
                            if (glContract != null) {
                                contracts.add(glContract);
                            }
                        }
                    }
                }
            }
        }
        // The result is an empty array when the payload is null or its settings are not
        // InstrumentViewerSettings.
        return contracts.toArray(new GLContract[contracts.size()]);
    }

    @Override
    protected boolean isEnabled() {
        // The loader's enabled state is the MARKET_WATCH_ENABLED user flag.
        return UserSettings.getInstance().MARKET_WATCH_ENABLED;
    }

    private static boolean isPlaceholderTag(ContractIdTag contractIdTag) {
        // For example, an id of __$$__1 is a placeholder, but a blank id is not, because
        // isNotBlank is tested before startsWith.
        return Values.isNotBlank(contractIdTag.id) && contractIdTag.id.startsWith("__$$__");
    }

}
