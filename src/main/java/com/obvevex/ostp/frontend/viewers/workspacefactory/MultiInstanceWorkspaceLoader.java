/*
 * Restores the windows of a multi-instance module, such as the ladder, from a saved workspace
 * entry. doLoad works out one MultiInstanceMemeModuleSettings object and then hands each of its
 * windows to a WindowApplyTask for the event thread. For a LadderPlugin module, that object is
 * built in one of two ways: from existing "trader/<windowKey>/windows" configuration nodes, or by
 * convertSettings, which copies the saved ladder settings into new nodes. The window key of the
 * wrapped module links those node paths to the module, and the PageSettings built here each carry
 * a NodePath to their tab node.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.ConfigNode;
import app.ui.EdtUtil;
import app.ui.MultiInstanceWindow;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;
import ladder.LadderPlugin;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.settings.CheckBoxSetting;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.clientserver.settings.ladder.ActionPanelSettings;
import com.obvevex.ostp.clientserver.settings.ladder.LadderSettings;
import com.obvevex.ostp.clientserver.settings.ladder.LadderSidePanelSettings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.NodePath;
import com.obvevex.ostp.frontend.multiInstance.ContractResolver;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceMemeModuleSettings;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;
import com.obvevex.ostp.frontend.multiInstance.OuterPanelSettings;
import com.obvevex.ostp.frontend.multiInstance.PageSettings;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;

public final class
    MultiInstanceWorkspaceLoader
    extends WorkspaceItem
{
  /**
   * The module this item loads; create resolves it, its name becomes this item's name, and its
   * window key picks the configuration subtree that is read or written.
   */
  private final MultiInstanceWindow module;

  private
  MultiInstanceWorkspaceLoader(MultiInstanceWindow module)
  {
    super(module.getName());
    this.module = module;
  }

  /**
   * Finds the running service registered for moduleClass and wraps it; the cast means the class
   * must resolve to a MultiInstanceWindow.
   */
  public static
  MultiInstanceWorkspaceLoader create(Class moduleClass)
  {
    MultiInstanceWindow module = (MultiInstanceWindow) TraderApp.getInstance().findService(moduleClass);
    MultiInstanceWorkspaceLoader workspaceLoader = new MultiInstanceWorkspaceLoader(module);
    return workspaceLoader;
  }

  @Override
  public void
  doLoad(TypedEntity itemLoader)
  {
    // The workspace payload must be a WorkspaceObject; a null payload ends the load before any
    // settings or windows are touched.
    WorkspaceObject wsObject = (WorkspaceObject) ((WorkspaceDataGeneric) itemLoader).getData();
    if (wsObject == null)
    {
      return;
    }

    final Settings settings = wsObject.getSettings();
    MultiInstanceMemeModuleSettings instanceSettings;
    // Only ladder modules go through the node-based path; every other module must already have
    // saved a MultiInstanceMemeModuleSettings.
    if (module instanceof LadderPlugin)
    {
      // When ladder window nodes are already saved, the saved object is ignored and the windows
      // are rebuilt purely from the "trader/<windowKey>/windows" nodes.
      if (LadderPlugin.hasLadderWindows())
      {
        // Rebuild the window settings from the stored trader configuration nodes
        instanceSettings = new MultiInstanceMemeModuleSettings(module.getWindowKey());
        List<MultiInstanceWindowSettings> windowsInstanceSettings = new ArrayList<>();

        // Walks trader -> <windowKey> -> windows, the same path convertSettings writes to, so
        // converted settings are found here on later loads.
        ConfigNode traderConfig = ClientRegistry.getSessionInfo()
                                                .getNode("trader");
        ConfigNode windowKeyNode = traderConfig.getChild(module.getWindowKey());
        ConfigNode windowsConfig = windowKeyNode.getChild("windows");

        // Each child of the windows node describes one window; children are read in the order
        // getChildren returns them.
        for (ConfigNode windowChildNode : (List<ConfigNode>) windowsConfig.getChildren())
        {
          String title = windowChildNode.getString("title", null);
          // A window node with no selectedIndex opens on its first tab, because 0 is passed as the
          // default.
          int selectedTab = (Integer) windowChildNode.getValue("selectedIndex", Integer.class, Integer.valueOf(0));
          ConfigNode tabsNode = windowChildNode.getChild("tabs");
          List<PageSettings> pagesSettings = new ArrayList<>();
          // Tabs keep the order of the tabs node's children, so selectedTab is an index into that
          // order; for example, 1 picks the second tab child.
          for (ConfigNode tabChildNode : (List<ConfigNode>) tabsNode.getChildren())
          {
            String pageTitle = tabChildNode.getString("title", null);
            // The page holds only its title and a path to its tab node, so the ladder page reads
            // its detailed settings from that node.
            PageSettings componentSettings = new PageSettings(pageTitle, new NodePath(tabChildNode));
            pagesSettings.add(componentSettings);
          }
          OuterPanelSettings outerPanelSettings = new OuterPanelSettings(pagesSettings.toArray(new PageSettings[pagesSettings.size()]), selectedTab);
          // Size and position come straight from the window node, not from the saved workspace
          // object.
          WindowSettings windowSettings = WindowSettings.fromNode(windowChildNode);
          windowsInstanceSettings.add(new MultiInstanceWindowSettings(title,
                                                                      windowSettings,
                                                                      outerPanelSettings));
        }
        instanceSettings.setWindowsInstanceSettings(windowsInstanceSettings);
      }
      else
      {
        // No ladder nodes exist yet, so the saved object is migrated into new nodes before it is
        // applied.
        instanceSettings = convertSettings(settings);
      }
    }
    else
    {
      // Non-ladder settings are used as saved; any other Settings type fails this cast.
      instanceSettings = (MultiInstanceMemeModuleSettings) settings;
    }

    // Settings rejected by checkSettings end the load without opening any window.
    if (!MultiInstanceMemeModuleSettings.checkSettings(instanceSettings))
    {
      return;
    }
    // One applier serves every window of this load; each task passes its own window settings to
    // it.
    MultiInstanceSettingsApplier settingsApplier = new MultiInstanceSettingsApplier(module);
    for (MultiInstanceWindowSettings windwowInstanceSettings : instanceSettings.getWindowsSettings())
    {
      // Each window gets its own event-thread task, so doLoad returns before any window is
      // applied.
      EdtUtil.invokeLaterOnEdt(new WindowApplyTask(this, settingsApplier, windwowInstanceSettings));
    }
  }

  @Override
  public GLContract[]
  getContracts(TypedEntity itemLoader)
  {
    // Returns null when the module has no instance settings to resolve contracts from.
    ContractResolver resolver = module.getInstanceSettings();
    return resolver == null ? null : resolver.resolveContracts(itemLoader);
  }

  @Override
  public boolean
  isEnabled()
  {
    // The item takes part in workspace loading only while the module reports itself as
    // multi-instance.
    return module.isMultiInstance();
  }

  // Converts old ladder settings into page settings backed by new configuration nodes
  private MultiInstanceMemeModuleSettings
    convertSettings(Settings settings)
  {
    // The saved settings are assumed to be the multi-instance type, and each page's custom
    // settings to be LadderSettings.
    MultiInstanceMemeModuleSettings oldModuleInstanceSettings = (MultiInstanceMemeModuleSettings) settings;
    MultiInstanceMemeModuleSettings newModuleInstanceSettings = new MultiInstanceMemeModuleSettings(module.getWindowKey());
    List<MultiInstanceWindowSettings> windowsInstanceSettings = new ArrayList<>();

    ConfigNode traderConfig = ClientRegistry.getSessionInfo()
                                            .getNode("trader");
    ConfigNode windowKeyNode = traderConfig.getChild(module.getWindowKey());
    ConfigNode windowsConfig = windowKeyNode.getChild("windows");

    for (MultiInstanceWindowSettings oldWindowSettings : oldModuleInstanceSettings.getWindowsSettings())
    {
      // A new window node is appended for each old window, so two saved windows add two children
      // under the windows node.
      ConfigNode windowChildNode = windowsConfig.newChild();
      ConfigNode tabsNode = windowChildNode.getChild("tabs");
      List<PageSettings> pagesSettings = new ArrayList<>();
      OuterPanelSettings oldOuterPanelSettings = oldWindowSettings.getOuterPanelSettings();
      for (PageSettings oldPageSettings : oldOuterPanelSettings.getPagesSettings())
      {
        // Each old page gets a fresh tab node under its window; a window with three pages produces
        // three tab children in page order.
        ConfigNode tabChildNode = tabsNode.newChild();
        String title = oldPageSettings.getTitle();
        LadderSettings ladderSettings = (LadderSettings) oldPageSettings.getCustomSettings();
        // Every ladder value is written as a string property, so booleans and numbers become their
        // String.valueOf text.
        tabChildNode.getStringProperty("priceGap")
                    .set(String.valueOf(ladderSettings.getPriceGap()));
        tabChildNode.getStringProperty("contract")
                    .set(String.valueOf(ladderSettings.getGlContract()));
        tabChildNode.getStringProperty("isSideEnabled")
                    .set(String.valueOf(ladderSettings.isSideEnabled()));
        tabChildNode.getStringProperty("isAutoCenter")
                    .set(String.valueOf(ladderSettings.isAutoCenter()));
        LadderSidePanelSettings ladderSidePanelSettings = ladderSettings.getLadderSidePanelSettings();
        tabChildNode.getStringProperty("account")
                    .set(ladderSidePanelSettings.getAccount());
        ConfigNode orderParamsNode = tabChildNode.getChild("OrderParams");

        List<CheckBoxSetting> oldOrderParams = ladderSettings.getOrderParams();
        // A null or empty order-parameter list leaves the OrderParams node without children.
        if (Values.isNotEmpty(oldOrderParams))
        {
          for (CheckBoxSetting oldCheckBoxSetting : oldOrderParams)
          {
            // Each checkbox is stored under a child named after the setting, with isSelected
            // holding "true" or "false".
            ConfigNode orderItemNode = orderParamsNode.getChild(oldCheckBoxSetting.getName());
            orderItemNode.getStringProperty("isSelected")
                         .set(String.valueOf(oldCheckBoxSetting.isSelected()));
          }
        }
        // The left, center and right actions of the my-volume panel are stored by enum name, one
        // child node per mouse button.
        ConfigNode myVolActionsNode = tabChildNode.getChild("MyVolActions");
        ConfigNode myVolLeftNode = myVolActionsNode.getChild("left");
        myVolLeftNode.getStringProperty("mouseAction")
                     .set(ladderSidePanelSettings.getLeftActionMyVolPanelSetting()
                                                 .name());
        ConfigNode myVolCenterNode = myVolActionsNode.getChild("center");
        myVolCenterNode.getStringProperty("mouseAction")
                       .set(ladderSidePanelSettings.getCenterActionMyVolPanelSetting()
                                                   .name());
        ConfigNode myVolRightNode = myVolActionsNode.getChild("right");
        myVolRightNode.getStringProperty("mouseAction")
                      .set(ladderSidePanelSettings.getRightActionMyVolPanelSetting()
                                                  .name());
        // Volume-panel actions have richer settings, so each button's child node is filled by
        // fillActionPanel.
        ConfigNode mouseActionsNode = tabChildNode.getChild("MouseActions");
        ConfigNode mouseActionLeftNode = mouseActionsNode.getChild("left");
        fillActionPanel(ladderSidePanelSettings.getLeftActionVolPanelSetting(), mouseActionLeftNode);
        ConfigNode mouseActionCenterNode = mouseActionsNode.getChild("center");
        fillActionPanel(ladderSidePanelSettings.getCenterActionVolPanelSetting(), mouseActionCenterNode);
        ConfigNode mouseActionRightNode = mouseActionsNode.getChild("right");
        fillActionPanel(ladderSidePanelSettings.getRightActionVolPanelSetting(), mouseActionRightNode);

        // The converted page points at its new tab node rather than carrying the LadderSettings
        // object.
        pagesSettings.add(new PageSettings(title, new NodePath(tabChildNode)));
      }
      // The old selected tab index is kept; it stays valid because pages are converted one-for-one
      // and in the same order.
      OuterPanelSettings newOuterPanelSettings = new OuterPanelSettings(pagesSettings.toArray(new PageSettings[pagesSettings.size()]),
                                                                        oldOuterPanelSettings.getSelectedTab());
      windowsInstanceSettings.add(new MultiInstanceWindowSettings(oldWindowSettings.getTitle(),
                                                                  oldWindowSettings.getWindwowSettings(),
                                                                  newOuterPanelSettings));
    }
    newModuleInstanceSettings.setWindowsInstanceSettings(windowsInstanceSettings);
    return newModuleInstanceSettings;
  }

  /**
   * Copies one mouse button's action-panel settings into its node as strings: numbers through
   * String.valueOf, and order type, validity and modality through toString.
   */
  private static void
    fillActionPanel(ActionPanelSettings oldVolPanelSetting, ConfigNode mouseActionNode)
  {
    mouseActionNode.getStringProperty("volume")
                   .set(String.valueOf(oldVolPanelSetting.getVolume()));

    mouseActionNode.getStringProperty("icebergSize")
                   .set(String.valueOf(oldVolPanelSetting.getIcebergSize()));

    // A missing order type, validity or modality is stored as a null property value rather than as
    // the text "null".
    mouseActionNode.getStringProperty("orderType")
                   .set(oldVolPanelSetting.getOrderType() == null ? null : oldVolPanelSetting.getOrderType()
                                                                                             .toString());

    mouseActionNode.getStringProperty("validity")
                   .set(oldVolPanelSetting.getValidity() == null ? null : oldVolPanelSetting.getValidity()
                                                                                            .toString());

    mouseActionNode.getStringProperty("modality")
                   .set(oldVolPanelSetting.getModality() == null ? null : oldVolPanelSetting.getModality()
                                                                                            .toString());

    // The mouse action is stored by its enum name, or as null when none was saved.
    mouseActionNode.getStringProperty("mouseAction")
                   .setValue(oldVolPanelSetting.getMouseAction() == null ? null : oldVolPanelSetting.getMouseAction()
                                                                                                    .name());
  }
}
