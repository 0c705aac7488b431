/*
 * Window hosting the strategy creator: a mode selector above a StrategyCreatorPanel, seeded from
 * the context's contract and fed by drag and drop. Dropped contracts and order lists become legs
 * of the panel, and a dropped contract that is not a spread leg forces leg-by-leg mode. Moves and
 * resizes register the frame with the shared workspace, whose bounds size new frames. Closing
 * releases the title name allocated here.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.frontend.OrderSubmitter;
import com.obvevex.ostp.frontend.strategycreator.panels.StrategyCreatorPanel;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StrategyCreatorFrame extends GatorWindow implements DropCallback
{
    private static final long serialVersionUID = 1L;

    private static final Font bold_12_font = Fonts.tahomaBold11;

    private static final Logger logger = LoggerFactory.getLogger(StrategyCreatorFrame.class);

    public StrategyCreatorFrame(final OrderSubmitter orderSubmitter, final StrategyContext2 context, final SelectionMode2 mode, final EventList list)
    {
        super("Strategy Creator");

        // Stitch mode adds a suffix, and the namespace then allocates a unique title.
        // WindowCloseListener2 releases that title again.
        final String stitchText = Values.equalsNullSafe(mode, SelectionMode2.stitchMode) ? " - Order Stitch" : "";
        setTitle(NamespaceRegistry.getNamespace("Strategy Creator").allocateName(stitchText));
        setLayout(new BorderLayout());

        addComponentListener(new WindowMoveListener2(this));
        addGatorWindowListener(new WindowCloseListener2(this));

        creatorPanel = new StrategyCreatorPanel(orderSubmitter, mode, list);

        modePanel = new SelectionModePanel(creatorPanel);
        modePanel.setName("STRATEGY_CREATOR_MODE_PANEL");

        setDropTarget(new ContractDropTarget(this));

        // The context must map GLCONTRACT to a GLContract. A contract that is not a spread leg
        // switches both panels to leg-by-leg mode before the first leg is added.
        final GLContract glc = (GLContract)context.get(StrategyKey.GLCONTRACT);
        final Contract contract = StaticDataProviderHolder.getInstance().getContract(glc);
        if(contract != null && !contract.isSpreadLeg())
        {
            creatorPanel.setMode(SelectionMode2.byLegs);
            modePanel.setMode(SelectionMode2.byLegs);
        }
        creatorPanel.updateLeg(context, creatorPanel.model, creatorPanel, contract);
        add(modePanel, BorderLayout.NORTH);
        add(creatorPanel, BorderLayout.CENTER);

        // workspace has a field initializer, so it is set before this constructor body runs even
        // though it is declared further down. The bounds come from the last tracked frame or from
        // the default.
        setBounds(workspace.getBounds());

        if(Values.equalsNullSafe(mode, SelectionMode2.stitchMode))
        {
            // Stitch mode locks both mode choices.
            modePanel.disableByType();
            modePanel.disableByLegs();
        }
    }

    public StrategyCreatorFrame(final OrderSubmitter orderSubmitter, final StrategyContext2 context)
    {
        // Defaults to by-type selection with no order list.
        this(orderSubmitter, context, SelectionMode2.byType, null);
    }

    @Override
    public final void contractsDropped(final Contract[] contracts)
    {
        // A null array is rejected, and an empty array changes nothing.
        AppUtils.requireNonNull(contracts);
        if(Values.isNotEmpty(contracts))
        {
            for(int i = 0; i < contracts.length; i++)
            {
                // Any non-spread contract in the batch switches the modes, even if the other
                // contracts are spread legs.
                if(!contracts[i].isSpreadLeg())
                {
                    modePanel.setMode(SelectionMode2.byLegs);
                    creatorPanel.setMode(SelectionMode2.byLegs);
                }
                addDraggedContract(contracts[i], this);
            }
            // reset runs once, after the whole batch has been added.
            creatorPanel.reset();
        }
    }

    private static void addDraggedContract(final Contract contract,
        final StrategyCreatorFrame frame)
    {
        // A contract not allowed for create-market gets its own message dialog and is skipped; the
        // rest are still added.
        if(AppUtils.isCreateMarketAllowed(contract))
        {
            final StrategyContext2 context = StrategyContext2.forOrder(contract);
            frame.creatorPanel.updateLeg(context, frame.creatorPanel.model, frame.creatorPanel, contract);
        }
        else
        {
            JOptionPane.showMessageDialog(frame, "Create Strategy is not enabled for " + contract.getLegName());
        }
    }

    @Override
    public final void listDropped(final List list)
    {
        // Every element must be an OrderNode. The map is keyed by each contract's getGlContract value,
        // so duplicates keep the last node.
        final Contract[] contracts = new Contract[list.size()];
        // Hashtable rejects null keys, so a contract whose getGlContract is null makes put throw.
        final Map map = new Hashtable();

        creatorPanel.legs = list;
        for(int i = 0; i < list.size(); i++)
        {
            contracts[i] = ((OrderNode)list.get(i)).getContractSource();
            map.put(contracts[i].getGlContract(), list.get(i));
        }
        // draggedContracts overwrites the legs list just assigned with the map's nodes, before
        // contractsDropped adds the contracts.
        draggedContracts(map);
        contractsDropped(contracts);
        modePanel.selectFilter(true);
    }

    @Override
    public void deleteGatorWindow()
    {
        // Drops the shared workspace singleton; the next getInstance builds and registers a new
        // one.
        StrategyCreatorWorkspace.reset();
    }

    final StrategyCreatorWorkspace workspace = StrategyCreatorWorkspace.getInstance();
    final StrategyCreatorPanel creatorPanel;
    private final SelectionModePanel modePanel;

    @Override
    public final void draggedContracts(final Map map)
    {
        // A null map leaves the legs unchanged but is still passed to setAttributes.
        if(map != null)
        {
            creatorPanel.legs = new ArrayList(map.values());
        }

        creatorPanel.setAttributes(map);
    }

    @Override
    public final void setDragging(final boolean tableEnabled)
    {
        creatorPanel.setTableEnabled(tableEnabled);
    }

    public final void applySettings(final StrategyContext strategy)
    {
        creatorPanel.loadStrategy(strategy);
    }

}
