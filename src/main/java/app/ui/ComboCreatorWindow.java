/*
 * Window that hosts one combo creator panel. Its title comes from the shared Combo Creator
 * namespace, so each open window gets a distinct number, which WindowCloseAction releases when the
 * window closes. Its bounds come from the shared workspace settings, and WindowMoveListener keeps
 * those settings pointed at this window as it moves or resizes. Contracts dropped on the window
 * are passed to the panel as strategy legs.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;

import org.slf4j.LoggerFactory;

public class ComboCreatorWindow extends GatorWindow implements DropCallback {
    private static final long serialVersionUID = 1L;
    final ComboCreatorPanel panel;
    final WorkspaceSettings settings;

    static {
        LoggerFactory.getLogger(ComboCreatorWindow.class);
        Font titleFont = Fonts.tahomaBold11;
    }

    public ComboCreatorWindow() {
        super("");
        this.settings = WorkspaceSettings.getInstance();
        // With an empty suffix the first window is titled "Combo Creator 1". A second window
        // opened while the first is still open gets "Combo Creator 2".
        this.setTitle(NamespaceRegistry.getNamespace("Combo Creator").allocateName(""));
        this.setLayout(new BorderLayout());
        this.addComponentListener(new WindowMoveListener(this));
        this.addGatorWindowListener(new WindowCloseAction(this));
        this.panel = new ComboCreatorPanel();
        this.setDropTarget(new ContractDropTarget(this));
        this.add(this.panel, "Center");
        // Takes the bounds of the last tracked window if one was recorded, otherwise the default
        // rectangle or the one loaded from the workspace.
        this.setBounds(this.settings.getBounds());
    }

    @Override
    public final void contractsDropped(Contract[] legs) {
        AppUtils.requireNonNull((Object) legs);

        // An empty drop leaves the panel unchanged.
        if (Values.isNotEmpty(legs)) {
            this.panel.addStrategies(legs);
        }
    }

    @Override
    public void deleteGatorWindow() {
        // Clears the settings singleton, so the next window's getInstance builds and registers a
        // new one.
        WorkspaceSettings.reset();
    }

    @Override
    public final void listDropped(List tokens) {
    }
}
