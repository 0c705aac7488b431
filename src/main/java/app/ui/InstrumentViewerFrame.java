/*
 * A window that hosts a market watch panel created by an instrument viewer factory. It registers
 * with the application and the workspace registry so it can be saved and restored. A menu command
 * brings the window forward. A workspace capture bundles the factory's viewer settings with the
 * captured window layout. deleteGatorWindow tears the panel down and detaches the frame from the
 * application.
 */
package app.ui;

import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerFactory;
import com.syvaren.glwebtrader.instrumentviewer.MarketWatchPanel2;
import com.syvaren.glwebtrader.tradeviewer.TradeViewerPanel;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

import org.slf4j.LoggerFactory;

public class InstrumentViewerFrame extends GatorWindow implements WorkspaceProvider, ActionListener {
   private static final org.slf4j.Logger log = LoggerFactory.getLogger(InstrumentViewerFrame.class);
   private static final long serialVersionUID = 4926988319230179263L;
   /**
    * Created in the constructor and set to null by deleteGatorWindow; the accessors below
    * dereference it.
    */
   MarketWatchPanel2 viewer;
   private InstrumentViewerFactory instrumentViewerModel;
   /**
    * Generated once per frame and used both as the provider id and as the workspace entry id.
    */
   private final String id = Workspace.newId();

   public InstrumentViewerFrame(InstrumentViewerFactory factory, String title) {
      super("");
      this.setTitle(title);
      this.instrumentViewerModel = factory;
      // The application instance supplies most of the panel's collaborators, including its market
      // data and contract providers.
      this.viewer = (MarketWatchPanel2)factory.createPanel(TraderApp.getInstance(), TraderApp.getInstance(), TraderApp.getInstance(), TraderApp.getInstance().getMarketDataProvider(), TraderApp.getInstance().getContractProvider(), TraderApp.getInstance(), TraderApp.getInstance(), TraderApp.getInstance());
      // The dictionary menu item runs an OpenContractAction with the viewer passed as its
      // ContractAction.
      JMenuItem item;
      (item = new JMenuItem("Add Contract - Dictionary", TradeViewerPanel.pageAcceptIcon)).addActionListener(new OpenContractAction(this.viewer));
      this.viewer.setMenuItem(item);
      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().add(this.viewer, "Center");
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.addWindowListener(new DictionarySelectorWindowListener(this));
      TraderApp.getInstance().registerWindow(this);
      TraderApp.getWorkspaceRegistry().add(this);
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // Only this menu command is handled; other action commands are ignored.
      if (event.getActionCommand().equals("MENU_MIINSTRUMENTVIEWER")) {
         try {
            if (false) {
               throw (PropertyVetoException)null;
            }

            // Deiconifies, then selects the frame. A veto is swallowed, and the state check and
            // activation below still run.
            this.setIcon(false);
            this.setSelected(true);
         } catch (PropertyVetoException e) {
         }

         // An iconified frame is restored to NORMAL before activation.
         if (this.getState() == Frame.ICONIFIED) {
            this.setState(Frame.NORMAL);
         }

         TraderApp.getInstance().activateWindow(this);
      }

   }

   public final boolean isViewerOpen() {
      return this.viewer.isVisibleOnStartup();
   }

   public final boolean isViewerVisible() {
      return this.viewer.isDefaultPosition();
   }

   @Override
   public boolean isIcon() {
      return this.viewer.getIndividualSettings().isIcon();
   }

   @Override
   public final int getPriority() {
      return 500;
   }

   @Override
   public final String getId() {
      return this.id;
   }

   @Override
   public final String getProviderName() {
      return "Instrument Viewer";
   }

   @Override
   public final TypedEntity toEntry() {
      // The captured workspace for this frame is the only entry in the array.
      ArrayList entries;
      (entries = new ArrayList()).add(TraderApp.getInstance().getWorkspaceManager().captureWorkSpace(this, "Instrument Viewer"));
      WorkspaceObject object = new WorkspaceObject(this.instrumentViewerModel.captureViewerSettings(), (WorkSpace[])entries.toArray(new WorkSpace[entries.size()]));
      String entryId = this.id;
      WorkspaceDataGeneric data = new WorkspaceDataGeneric(entryId, "Instrument Viewer", object);
      // The refresh comes after the capture, so the returned data reflects the state before the
      // refresh.
      this.instrumentViewerModel.refresh();
      return data;
   }

   @Override
   public void deleteGatorWindow() {
      // The panel is torn down and the frame unregistered before the references are cleared.
      this.viewer.deleteWindow();
      TraderApp.getInstance().unregisterWindow(this);
      this.viewer = null;
      this.instrumentViewerModel = null;
   }
}
