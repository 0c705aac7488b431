/*
 * Content panel that hosts the JavaFX ladder inside a Swing window and routes contracts to it.
 * Construction builds the ladder controller on the JavaFX thread, loading the FXML scene into an
 * embedded panel and wiring the reload callback and table shortcut. Contract selections arrive
 * through the selection listener, and showContract resolves them to a matching or new tab before
 * loading the contract. Tab settings reach the controller through setValue as a NodePath.
 */
package ladder;

import app.ui.ContextHolder;
import app.ui.ContractAction;
import app.ui.Contract;
import app.ui.FxUtils;
import app.ui.FxmlResult;
import app.ui.AppUtils;
import app.ui.RfqActionsService;
import app.ui.TraderApp;
import app.ui.Values;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.frontend.IndicatorSource;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.NodePath;
import com.obvevex.ostp.frontend.multiInstance.ContentPanel;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.PagePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javafx.embed.swing.JFXPanel;

import javax.swing.JTabbedPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LadderViewer extends ContentPanel {

   private static final long serialVersionUID = -3306462842177869932L;
   private static final Logger log = LoggerFactory.getLogger(LadderViewer.class);

   private final JFXPanel fxPanel;

   final LadderController ladderController;
   final ManagedWindow window;
   /**
    * Settings path of the tab most recently passed to setValue, returned by getValue.
    */
   private NodePath currentPath;
   /**
    * Subscribed to the shared context while the window is active, and re-registered with TraderApp
    * by the reload callback.
    */
   final ContractAction selectionListener;

   public LadderViewer(ManagedWindow window) {
      super(new BorderLayout(0, 0));

      this.fxPanel = new JFXPanel();
      this.selectionListener = new LadderSelectionListener(this);

      AppUtils.requireNonNull((Object) window);
      this.window = window;
      this.ladderController = createLadderController();

      window.addWindowListener(new LadderActivationListener(this));
      this.add(this.fxPanel, BorderLayout.CENTER);
   }

   private LadderController createLadderController() {
      final LadderController ladderController;

      try {
         // The scene and controller are built inside callOnFxThread; any exception it throws is
         // caught below.
         ladderController = (LadderController) FxUtils.callOnFxThread((Callable<LadderController>) () -> {
            int refreshMillis = UserSettings.getInstance().LADDER_REFRESH_MILLIS;
            List columnDefinitions = Arrays.asList(TraderApp.getInstance().getColumnDefinitions());
            IndicatorSource iSource = TraderApp.getInstance().getToolbarHelper();
            RfqActionsService actions = new RfqActionsService(LadderViewer.this);
            LadderController ladderController2 =
                  new LadderController(refreshMillis, columnDefinitions, iSource, actions,
                        LadderViewer.this);
            // The FXML is loaded with the newly built controller, and the controller is then taken
            // back from the loader result, so later wiring uses the instance tied to the scene.
            FxmlResult result = FxmlResult.loadWithController("fxml/Ladder.fxml", ladderController2);
            LadderViewer.this.fxPanel.setScene(result.getScene());
            ladderController2 = (LadderController) result.getController();
            ladderController2.setContractActionListener(new LadderReloadAction(LadderViewer.this));

            KeyboardAction refresh = new LadderRefreshTask(LadderViewer.this, java.awt.event.KeyEvent.VK_SPACE, 0, "ladder", ladderController2);
            // Binds the refresh action, which re-centres the ladder, as a shortcut on the ladder's
            // table view.
            ContextHolder.getContext().getFrameFactory().bindShortcuts(ladderController2.getTableView(), refresh);

            return ladderController2;
         });
      } catch (Exception ex) {
         // Failures are logged with their message, and null is returned in place of a controller.
         log.error(new StringBuilder("Ladder initialisation error, ").append(ex.getMessage()).toString(), ex);
         return null;
      }

      return ladderController;
   }

   /**
    * Sets viewer with no contract; the given contract is not used.
    */
   public final void resetContract(Contract contract) {
      this.ladderController.loadContract((Contract) null);
   }

   /**
    * Invokes refresh action on the ladder.
    */
   @Override
   public final void refresh() {
      this.ladderController.dispose();
   }

   @Override
   public final Object getValue() {
      return this.currentPath;
   }

   @Override
   public final void setValue(Object value) {
      NodePath path = (NodePath) value;
      this.currentPath = path;
      try {
         // A null path loads null settings. Load errors are logged and not rethrown, and
         // currentPath has already been updated by then.
         this.ladderController.loadSettings(path == null ? null : path.getNode());
      } catch (final Exception ex) {
         LadderViewer.log.error("Failed to load ladder viewer.", ex);
      }
   }

   /**
    * Resolve which ladder tab should handle the specified contract, then show it.
    *
    * @param contract the contract
    * @param isMulti  true if the request was based on multiple selections
    */
   void showContract(Contract contract, boolean isMulti) {
      // Tabs are matched by comparing the contract's GL contract with the "contract" value stored
      // in each tab's settings node. Components that are not pages are skipped, and the first
      // match wins.
      if (contract != null) {
         LadderSettingsPanel panel = (LadderSettingsPanel) this.window.getPanel();
         JTabbedPane tabbedPane = panel.getTabbedPane();
         PagePanel existingTab = null;
         for (int i = 0, count = tabbedPane.getTabCount(); i < count; ++i) {
            final Component tab = tabbedPane.getComponentAt(i);
            if (!(tab instanceof PagePanel)) {
               continue;
            }

            PagePanel ladderTab = (PagePanel) tab;
            NodePath settings = (NodePath) ladderTab.getCustomSettings();
            final GLContract storedContract = (GLContract) settings.getNode().getValue(
                  "contract", GLContract.class, (Object) null);

            if (Values.equalsNullSafe(contract.getGlContract(), storedContract)) {
               existingTab = ladderTab;
               break;
            }
         }

         panel = (LadderSettingsPanel) this.window.getPanel();
         tabbedPane = panel.getTabbedPane();
         if (existingTab == null) {
            // No open tab holds this contract. A multi-selection adds a new tab first; otherwise
            // the title is applied to the currently selected tab.
            if (isMulti) {
               panel.addNewTab();
            }

            Contract contractLeg = contract;
            AppUtils.requireNonNull((Object) contract);
            String title;
            // The title is the leg description if it is not blank, else the display name if it is
            // at most 48 characters, else the leg flag. For example, a blank description with a
            // 60-character display name gives the leg flag.
            String description = contractLeg.getLegDescription();
            if (Values.isNotBlank(description)) {
               title = description;
            } else if (Values.textLength(contractLeg.getDisplayName()) <= 48) {
               title = contractLeg.getDisplayName();
            } else {
               title = contractLeg.getLegFlag();
            }
            panel.setSelectedTitle(title);
         } else {
            tabbedPane.setSelectedComponent(existingTab);
         }
      }

      // The contract is loaded even when null, in which case the tab lookup above is skipped.
      this.ladderController.loadContract(contract);
   }
}
