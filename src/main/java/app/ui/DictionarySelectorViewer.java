/*
 * A window that hosts the dictionary selector panel built by DictionarySelectorHost and saves that
 * panel's state in workspaces. The constructor lays out the panel and sends the panel's change
 * events back to the host through DictionaryListener. It then registers the window with the
 * workspace registry and, when the user setting enables the broadcaster, subscribes it to the
 * combo default dictionary feed. subscribe, unsubscribe and addObserver hand contract actions
 * straight to the host. A contract update refreshes the panel's favourites and its status text.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

public final class DictionarySelectorViewer extends GatorWindow
    implements
      ContractUpdateListener,
      WorkspaceProvider
{
  private static final long serialVersionUID = -3612148141810567011L;

  public static final Dimension DEFAULT_SIZE = new Dimension(400, 500);

  private final DictionarySelectorHost host;
  private final TreeContext selectorPanel;

  public DictionarySelectorViewer(DictionarySelectorHost host,
      ExchangePriceFeed[] feeds)
  {
    super("Dictionary Selector");
    this.host = host;
    Container contentPane = this.getContentPane();
    contentPane.setLayout(new BorderLayout());

    // The host must return a TreeContext here, or the cast throws ClassCastException and the
    // window is not built.
    selectorPanel = (TreeContext) host.createPanel(feeds);
    contentPane.add(selectorPanel, BorderLayout.CENTER);

    selectorPanel.onChange(new DictionaryListener(this, host));

    // Registration lets the workspace manager call toEntry when it saves a workspace.
    TraderApp.getWorkspaceRegistry().add(this);

    if (UserSettings.getInstance().isBroadcasterEnabled())
    {
      SubscriptionManager subscriptions = ContextHolder.getContext().getGridState();
      try
      {
        // A failed subscription is only logged, so the window still opens without broadcaster
        // updates.
        subscriptions.subscribe(DictionarySubscriptionInfo.getComboDefault(), this);
      }
      catch (Exception e)
      {
        this.logger.error(e.getMessage());
      }
    }
  }

  public final void subscribe(String key, ContractAction action)
  {
    host.replaceAction(key, action);
  }

  public final void unsubscribe(String key, ContractAction action)
  {
    host.addAction(key, action);
  }

  public final void addObserver(ContractAction action)
  {
    this.host.removeAction(action);
  }

  @Override
  public final int getPriority()
  {
    return 250;
  }

  @Override
  public final String getId()
  {
    return "Dictionary Selector";
  }

  @Override
  public final String getProviderName()
  {
    return "Dictionary Selector";
  }

  @Override
  public final TypedEntity toEntry()
  {
    // with whether it shows, so that the workspace reopens it
    WorkspaceObject object = new WorkspaceObject(host.getSettings(), new WorkSpace[] {
        TraderApp.getInstance().getWorkspaceManager().captureWorkSpace(this, "Dictionary Selector") });
    // The entry uses the same "Dictionary Selector" string for id and provider name, combining the
    // host settings with the captured window workspace.
    return new WorkspaceDataGeneric(this.getId(), this.getProviderName(),
        object);
  }

  public final TreeContext getSelectorPanel()
  {
    return this.selectorPanel;
  }

  @Override
  public final void onContractUpdate(GLContract contract)
  {
    this.selectorPanel.refreshFavourites();
    // The status text is fixed and does not name the contract that changed.
    this.selectorPanel.getStatusField().setText("UDI Folders are updated");
  }
}
