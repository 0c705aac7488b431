/*
 * Builds and registers the loaders used when a saved workspace is loaded. createLoader pairs a
 * window class with a WorkspaceLoader over that class's ClassWorkspaceEntry. registerLoaders fills
 * a WorkspaceHandlerRegistry with a fixed set of loaders, then constructs the provider objects
 * that supply entries when a workspace is saved.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.AppUtils;
import app.ui.ComboWorkspaceLoader;
import app.ui.ExecutionBookWindowFactory;
import app.ui.ExecutionTicketWindow;
import app.ui.StrategyCreatorWorkspaceLoader;

import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceHandlerRegistry;
import com.obvevex.ostp.frontend.PostTradeAllocation.PostTradeAllocationViewer;
import com.obvevex.ostp.frontend.viewers.executions2.viewer.ExecutionViewerWindow;
import com.syvaren.glwebtrader.tradeviewer.TradeViewerModule;

import ladder.LadderPlugin;

final public class WorkspaceLoaderFactory {
    private final static WorkspaceLoaderFactory INSTANCE = new WorkspaceLoaderFactory();

    private WorkspaceLoaderFactory() {
    }

    static public WorkspaceLoaderFactory getInstance() {
        return INSTANCE;
    }


    /**
     * The entry comes from WorkspaceRegistry, which creates it on first use for the class, and a
     * new entry adds itself to the workspace providers. A later call for the same class shares
     * that one entry.
     */
    static public WorkspaceLoader createLoader(Class type, boolean enabled) {
        AppUtils.requireNonNull(type);
        WorkspaceLoader loader = new WorkspaceLoader(WorkspaceRegistry.getInstance().getEntry(type), enabled);
        return loader;
    }

    /**
     * Registers the loader of every type of entry a saved workspace holds, each under the type its
     * window or settings store saves, and creates the stores of the application-wide settings, which
     * add themselves to the saved workspace. The modules must be loaded: the multi-instance windows
     * are loaded by their module.
     */
    static public void registerLoaders(WorkspaceHandlerRegistry registry) {
        AppUtils.requireNonNull(registry);
        registry.register(new ActionViewerWorkspace());
        registry.register(new ApplicationSettingsWorkspace2());
        registry.register(new BulkPreferencesWorkspace());
        registry.register(new ContractDetailsWorkspace2());
        registry.register(new DepthViewerWorkspaceLoader());
        registry.register(new DictionarySelectorWorkspaceLoader());
        registry.register(new EticketWorkspaceLoader());
        registry.register(new HotKeySelectorWorkspaceLoader());
        registry.register(new ImportOrderWorkspaceLoader());
        registry.register(new InstrumentViewerWorkspaceLoader());
        registry.register(new LmeSelectorWorkspaceLoader());
        registry.register(new MainToolbarWorkspaceLoader());
        registry.register(new NodeManagerLoader());
        registry.register(new OrderBookLoader());
        registry.register(new OrderDetailsViewerLoader());
        registry.register(new OrderTicketLoader());
        registry.register(new PositionsWorkspaceLoader());
        registry.register(new PriceAlertWorkspaceLoader());
        registry.register(new ProfileAllocationsWorkspaceLoader());
        registry.register(new RfqWorkspaceLoader());
        registry.register(new RfxWorkspaceLoader());
        registry.register(new SettingsViewerWorkspaceLoader());
        registry.register(new StatusPanelWorkspaceLoader());
        registry.register(new WorkspaceManagerWorkspaceLoader());
        registry.register(new StrategyCreatorWorkspaceLoader());
        registry.register(new ComboWorkspaceLoader());
        registry.register(new PostTradeAllocationViewer());
        // These loaders come from the window classes or modules themselves, and the last three
        // wrap multi-instance window types through MultiInstanceWorkspaceLoader.
        registry.register(ExecutionTicketWindow.createWorkspaceObject());
        registry.register(ExecutionViewerWindow.getFactory());
        registry.register(MultiInstanceWorkspaceLoader.create(ExecutionBookWindowFactory.class));
        registry.register(MultiInstanceWorkspaceLoader.create(TradeViewerModule.class));
        registry.register(MultiInstanceWorkspaceLoader.create(LadderPlugin.class));

        // These objects are not kept here. NodeManagerWorkspace and ProfileAllocationsWorkspace
        // add themselves to the application's workspace registry in their constructors, and that
        // registry holds them.
        new ApplicationSettingsWorkspace();
        new ContractDetailsWorkspace();
        new HotKeyWorkspace();
        new NodeManagerWorkspace();
        new ProfileAllocationsWorkspace();
    }
}
