/*
 * Shows trading positions as a tree that is flattened into one thread-safe event list of rows,
 * with nodes nested as account, exchange, instrument, maturity, then a strike level for non-future
 * contracts, and a priced leaf. Each position update from onUpdate walks the existing nodes under
 * the list's write lock and refreshes their market data. Any missing levels are created and placed
 * by insertSorted, which keeps every parent directly above its sorted children in the flat list,
 * and the timer is then asked to refresh the display. Column layout and colours come from the
 * settings and are written back by getSettings. Double clicks on a leaf open an order ticket or a
 * breakdown window, and colour, combo and reset events are handed to tasks run on the Swing event
 * thread.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.settings.ColumnSettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.positionviewer.PositionViewerSettings;
import com.obvevex.ostp.frontend.OrderSubmitter;
import com.obvevex.ostp.swing.tree.FilteredTableModel;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 * Swing panel that owns the position table and acts as the listener for position updates, colour
 * samples, the decimal-places combo, the currency combo and mouse clicks on the table.
 */
public final class PositionViewer extends JPanel implements ColourChangeListener, PositionListener, PositionViewer2, ActionListener, ItemListener, MouseListener
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Service used to look up order values for each tree level, fetch contract prices, build
     * strategy orders and handle the currency selection.
     */
    private final OrderFactoryService positions;
    
    /**
     * Settings object passed in by the caller; it is mutated in place by getSettings, which stores
     * the current column layout into it.
     */
    private final PositionViewerSettings settings;
    
    final PreferencesView dataSource;
    
    private final CurrencyConverter currencies;
    
    private final TableSettingsPanel tableSettingsStore;
    
    private final TableLinker columnLayout;
    
    /**
     * Parent panel that supplies the table settings store, the decimal-places combo and the four
     * colour sample components this viewer listens to.
     */
    final PositionViewerPanel eventSources; 
    
    /**
     * Flat, depth-first list of every tree node. It is shared with the table, and all structural
     * changes in onUpdate happen while its write lock is held.
     */
    final EventList rows = GlazedLists.threadSafeList(new BasicEventList());
    
    final PositionTable table;
    
    private final PositionColumnFormat model = new PositionColumnFormat();
    
    private JScrollPane scrollPane;
    
    private TableColumn netQtyColumn;
    
    private TableColumn realisedPnlColumn;
    
    private TableColumn midUnrealisedPnlColumn;
    
    private TableColumn ltpUnrealisedPnlColumn;
    
    private TableColumn marketBidColumn;
    
    private TableColumn marketAskColumn;
    
    private TableColumn lastTradedColumn;
    
    private TableColumn midPriceColumn;
    
    private TableColumn currencyRealisedPnlColumn;
    
    private TableColumn midCurrencyUnrealisedPnlColumn;
    
    private TableColumn ltpCurrencyUnrealisedPnlColumn;
    
    private TableColumn avgBuyPriceColumn;
    
    private TableColumn avgSellPriceColumn;
    
    private TableColumn avgPriceColumn;
    
    private final OrderSubmitter orderTicket;
    
    /**
     * Single renderer shared by the quantity, P+L, market price and average price columns; it
     * draws positive and negative values in the colours taken from the settings.
     */
    final PositionTableCellRenderer colourRenderer;
    
    /**
     * Model column indexes of Buy Qty, Sell Qty and Net Qty. mousePressed checks these to decide
     * whether a double click opens an order ticket.
     */
    private final Set<Integer> quantityColumnIndexes = new HashSet<Integer>();
    
    /**
     * Drives repaints of the table. onUpdate only asks it to refresh rather than redrawing
     * directly, so bursts of updates can be batched.
     */
    private final RefreshTimer refreshTimer;
    
    //--------------------------------------------------------------------------
    /**
     * Displays positions and real time mark-to-market values.
     */
    public PositionViewer(OrderServiceBundle ctx, PositionViewerSettings settings, PreferencesView preferencesView, CurrencyConverter view, OrderSubmitter orderSubmitter, PositionViewerPanel parent)
    {
        // The settings, preferences view, currency converter and order submitter are kept as given
        // and are not copied.
        this.settings = settings;
        this.dataSource = preferencesView;
        this.currencies = view;
        this.orderTicket = orderSubmitter;
        
        // Model indexes are stored rather than view indexes, so the double-click check still works
        // after the user reorders columns.
        quantityColumnIndexes.add(PositionColumnFormat.indexOfColumn("Buy Qty"));
        quantityColumnIndexes.add(PositionColumnFormat.indexOfColumn("Sell Qty"));
        quantityColumnIndexes.add(PositionColumnFormat.indexOfColumn("Net Qty"));

        positions = ctx.getService();

        eventSources = parent;
        tableSettingsStore = parent.getTable();
        
        PositionViewerSettings defaults = defaultSettings();
        // The linker wraps the parent's table settings store. Saved settings are applied with the
        // defaults as a fallback, which is why defaultSettings is built first.
        columnLayout = new TableLinker(tableSettingsStore);
        tableSettingsStore.applySettings(settings.getTableSettings(),defaults.getTableSettings());
        
        // create a renderer to show position info
        colourRenderer = new PositionTableCellRenderer(settings);
        settings.getDecimalPlaces();
        // The colour pairs below are stored in the settings as packed RGB ints and are turned into
        // Color objects once, at construction.
        colourRenderer.applyDecimalPlaces();
        colourRenderer.setPositiveQtyForeground(new Color(settings.getNetQtyPositiveColourFG()));
        colourRenderer.setPositiveQtyBackground(new Color(settings.getNetQtyPositiveColourBG()));
        colourRenderer.setNegativeQtyForeground(new Color(settings.getNetQtyNegativeColourFG()));
        colourRenderer.setNegativeQtyBackground(new Color(settings.getNetQtyNegativeColourBG()));

        colourRenderer.setPositiveProfitForeground(new Color(settings.getPnlPositiveColourFG()));
        colourRenderer.setPositiveProfitBackground(new Color(settings.getPnlPositiveColourBG()));
        colourRenderer.setNegativeProfitForeground(new Color(settings.getPnlNegativeColourFG()));
        colourRenderer.setNegativeProfitBackground(new Color(settings.getPnlNegativeColourBG()));
        
        this.setLayout(new BorderLayout());
        // The table is built over the shared rows list with a fresh column filter and an empty int
        // array. Auto-resize is off so that saved column widths are kept and the scroll pane
        // scrolls horizontally instead.
        table = new PositionTable(rows, new ColumnSelectionFilter(), model, new int[0]);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The column model is cast to VisibleColumnModel so that columns can be fetched by their
        // header id rather than by position.
        VisibleColumnModel visibleColumns = (VisibleColumnModel)table.getColumnModel();
        
        visibleColumns.getColumnById("Account");
        visibleColumns.getColumnById("Exchange");
        visibleColumns.getColumnById("Instrument");
        visibleColumns.getColumnById("Maturity");
        visibleColumns.getColumnById("Strike");
        visibleColumns.getColumnById("FPC");
        visibleColumns.getColumnById("Buy Qty");
        visibleColumns.getColumnById("Sell Qty");
        // Only columns that show signed or price values get the colour renderer; the other id
        // columns keep the table's default rendering.
        netQtyColumn = visibleColumns.getColumnById("Net Qty");
        netQtyColumn.setCellRenderer(colourRenderer); 
        visibleColumns.getColumnById("Realised ticks");
        realisedPnlColumn = visibleColumns.getColumnById("Realised P+L");
        realisedPnlColumn.setCellRenderer(colourRenderer); 
        visibleColumns.getColumnById("Mid Unrealised ticks");
        visibleColumns.getColumnById("Ltp Unrealised ticks");
        midUnrealisedPnlColumn = visibleColumns.getColumnById("Mid Unrealised P+L");
        midUnrealisedPnlColumn.setCellRenderer(colourRenderer); 
        ltpUnrealisedPnlColumn = visibleColumns.getColumnById("Ltp Unrealised P+L");
        ltpUnrealisedPnlColumn.setCellRenderer(colourRenderer); 
        marketBidColumn = visibleColumns.getColumnById("Market Bid");
        marketBidColumn.setCellRenderer(colourRenderer); 
        marketAskColumn = visibleColumns.getColumnById("Market Ask");
        marketAskColumn.setCellRenderer(colourRenderer); 
        lastTradedColumn = visibleColumns.getColumnById("Last Traded");
        lastTradedColumn.setCellRenderer(colourRenderer); 
        midPriceColumn = visibleColumns.getColumnById("Mid Price");
        midPriceColumn.setCellRenderer(colourRenderer); 

        
        currencyRealisedPnlColumn = visibleColumns.getColumnById("Currency Realised P+L");
        currencyRealisedPnlColumn.setCellRenderer(colourRenderer); 
        midCurrencyUnrealisedPnlColumn = visibleColumns.getColumnById("Mid Currency Unrealised P+L");
        midCurrencyUnrealisedPnlColumn.setCellRenderer(colourRenderer); 
        ltpCurrencyUnrealisedPnlColumn = visibleColumns.getColumnById("Ltp Currency Unrealised P+L");
        ltpCurrencyUnrealisedPnlColumn.setCellRenderer(colourRenderer); 
        visibleColumns.getColumnById("Currency");
        avgBuyPriceColumn = visibleColumns.getColumnById("Avg Buy Price");
        avgBuyPriceColumn.setCellRenderer(colourRenderer);
        avgSellPriceColumn = visibleColumns.getColumnById("Avg Sell Price");
        avgSellPriceColumn.setCellRenderer(colourRenderer);
        avgPriceColumn = visibleColumns.getColumnById("Avg Price");
        avgPriceColumn.setCellRenderer(colourRenderer);
        scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        // Linking happens after all renderers are set and before the panel is shown, so restored
        // column settings apply to the fully configured columns.
        columnLayout.linkTable(table, false);
        table.addMouseListener(this);
        // The viewer registers itself on the parent's controls; the events are later handled by
        // itemStateChanged, backgroundChanged and foregroundChanged.
        parent.getDecimalPlacesBox().addItemListener(this);
        parent.getNetQtyPositiveSample().addColourListener(this);
        parent.getNetQtyNegativeSample().addColourListener(this);
        parent.getPnlPositiveSample().addColourListener(this);
        parent.getPnlNegativeSample().addColourListener(this);
        
        add(scrollPane, BorderLayout.CENTER);
        
        // use a timer to manage push updates
        int refreshDelay = 2000;
        // The timer is created with this viewer, a delay of 2000 and false, and is started only
        // after the table and listeners exist, so its first run always has a complete table.
        refreshTimer = new UiRefreshTask(this, refreshDelay, false);
        refreshTimer.start();
    }
    
    /**
     * Builds a fresh default settings object with column widths, visibility, decimal places,
     * colours and a centred window position. Both the constructor and callers without saved
     * settings can use it.
     */
    public static PositionViewerSettings defaultSettings()
    {
        PositionViewerSettings decentSettings = new PositionViewerSettings();

        PositionColumnFormat defaultModel = new PositionColumnFormat();
        // One ColumnSettings per model column, each 100 wide and placed at its own index. Indexes
        // 1 to 5 pass true as the third constructor argument and all the others pass false.
        ColumnSettings columnSettings[] = new ColumnSettings[defaultModel.getColumnCount()];
        for(int i=0; i<columnSettings.length; i++)
        {
            if(i>0 && i<=5)
                columnSettings[i] = new ColumnSettings(100, i, true, defaultModel.getColumnName(i), 0);
            else
                columnSettings[i] = new ColumnSettings(100, i, false, defaultModel.getColumnName(i), 0);
        }
        // default invisible
        columnSettings[PositionColumnFormat.indexOfColumn("Mid Price")].setInvisible(true);
        // These price columns start hidden, so a first-time user sees them only after turning them
        // on.
        columnSettings[PositionColumnFormat.indexOfColumn("Avg Buy Price")].setInvisible(true);
        columnSettings[PositionColumnFormat.indexOfColumn("Avg Sell Price")].setInvisible(true);
        columnSettings[PositionColumnFormat.indexOfColumn("Avg Price")].setInvisible(true);
        decentSettings.setTableSettings(new TableSettings(columnSettings));
        
        decentSettings.setDecimalPlaces(5);
        // Colours are stored as packed RGB ints, which is the same form the constructor reads back
        // with new Color(int).
        decentSettings.setNetQtyPositiveColourBG(Color.blue.getRGB());
        decentSettings.setNetQtyPositiveColourFG(Color.white.getRGB());
        decentSettings.setNetQtyNegativeColourBG(Color.red.getRGB());
        decentSettings.setNetQtyNegativeColourFG(Color.white.getRGB());
        decentSettings.setPnlPositiveColourBG(Color.green.getRGB());
        decentSettings.setPnlPositiveColourFG(Color.black.getRGB());
        decentSettings.setPnlNegativeColourBG(Color.red.getRGB());
        decentSettings.setPnlNegativeColourFG(Color.white.getRGB());
        
        // center window in viewable area by default
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Offsets of half of 600 and half of 200 centre a 600 by 200 window; for example, a 1920
        // by 1080 screen gives x = 960 - 300 = 660 and y = 540 - 100 = 440.
        int x = (screenSize.width/2) - 300;
        int y = (screenSize.height/2) - 100;
        decentSettings.setX(x);
        decentSettings.setY(y);
        decentSettings.setWidth(600);
        decentSettings.setHeight(200);
        
        return decentSettings;
    } 
    
    /**
     * Merges one position update into the tree. It first walks the existing nodes level by level
     * and refreshes each match's market data, then creates whatever levels below the deepest match
     * are missing.
     */
    @Override
    public final void onUpdate( final ContractAccount u)
    {
        // Each found flag records how deep the existing path reaches. The insertion block below
        // uses them to create only the missing levels.
        boolean isFuture = false;
        boolean foundAccount = false;
        boolean foundExchange = false;
        boolean foundInstrument = false;
        boolean foundMaturity = false;
        boolean foundOption = false;
        boolean foundPriced = false;
        
        final String accountValue = AbstractSleMapper.getSymbol(u);
        final String exchangeValue = AbstractSleMapper.getIsin(u);
        final String instrumentValue = AbstractSleMapper.getLocalCode(u);
        final Double strikeValue = AbstractSleMapper.getFactor(u);
        final String fpcValue = AbstractSleMapper.getMaturityText(u);
        // The maturity key is the description normalised together with the fpc value, so nodes are
        // matched on this normalised text rather than the raw description.
        final String maturityValue = ContractUtil.normaliseSettlementList(AbstractSleMapper.getDescription(u),fpcValue);
        
        // look up order data for each level
        isFuture = fpcValue.equals("F");
        // Order values are fetched for all six levels before the lock is taken, so the service
        // lookups do not run while the list is write-locked.
        OrderValues accountOrder = positions.findOrder(accountValue);
        OrderValues exchangeOrder = positions.findOrderInAccount(accountValue, exchangeValue);
        OrderValues instrumentOrder = positions.findOrderInAccountBySide(accountValue, exchangeValue, instrumentValue);
        OrderValues maturityOrder = positions.findOrderForSymbol(accountValue, exchangeValue, instrumentValue, maturityValue);
        OrderValues strikeOrder = positions.findOrderAtPrice(accountValue, exchangeValue, instrumentValue, maturityValue,strikeValue);
        OrderValues pricedOrder = positions.findLegOrderAtPrice(accountValue, exchangeValue, instrumentValue, maturityValue, strikeValue, SecurityType.fromString(fpcValue));
        
        // create node data for each level
        AccountRow accountData = new AccountRow(accountValue,exchangeValue,instrumentValue,maturityValue,strikeValue,fpcValue,accountOrder);
        ExchangeRow exchangeData = new ExchangeRow(accountValue,exchangeValue,instrumentValue,maturityValue,strikeValue,fpcValue,exchangeOrder);
        InstrumentRow instrumentData = new InstrumentRow(accountValue,exchangeValue,instrumentValue,maturityValue,strikeValue,fpcValue,instrumentOrder);
        MaturityRow maturityData = new MaturityRow(accountValue,exchangeValue,instrumentValue,maturityValue,strikeValue,fpcValue,maturityOrder);
        StrikeRow strikeData = new StrikeRow(accountValue,exchangeValue,instrumentValue,maturityValue,strikeValue,fpcValue,strikeOrder);
        PricedRow pricedData = new PricedRow(accountValue,exchangeValue,instrumentValue,maturityValue,strikeValue,fpcValue,pricedOrder,u.getContract());
        
        // determine change to tree depending on value fields
        PositionNode accountNode = null;
        PositionNode exchangeNode = null;
        PositionNode instrumentNode = null;
        PositionNode maturityNode = null;
        PositionNode strikeNode = null;
        
        // The write lock makes the search and any inserts one step for other code that locks this
        // list, and the finally block always releases it.
        rows.getReadWriteLock().writeLock().lock();
        try
        {
        // The scan starts only from the top-level list and descends through child arrays. The
        // break after the first matching account stops the outer loop, so only one account subtree
        // is ever searched.
        for (TreeNode2 o : (EventList<TreeNode2>) rows)
        {
            if(o instanceof PositionNode)
            {
                PositionNode node = (PositionNode)o;
                String v = (String)((PositionData)node.getValue()).accountValue();
                // The type check and key equality must both hold, because siblings of different
                // row types share one child array.
                if((node).getValue() instanceof AccountRow && v.equals(accountValue))
                {
                    // update account
                    foundAccount = true;
                    ((PositionData)node.getValue()).setMarket(accountOrder);
                    accountNode = node;

                    for(PositionNode node2 : node.getChildArray())
                    {
                        v = (String)((PositionData)node2.getValue()).exchangeValue();
                        if(node2.getValue() instanceof ExchangeRow && v.equals(exchangeValue))
                        {
                            // update exchange
                            foundExchange = true;
                            ((PositionData)node2.getValue()).setMarket(exchangeOrder);
                            exchangeNode = node2;

                            for(PositionNode node3 : node2.getChildArray())
                            {
                                v = (String)((PositionData)node3.getValue()).instrumentValue();
                                if(node3.getValue() instanceof InstrumentRow && v.equals(instrumentValue))
                                {
                                    // update instrument
                                    foundInstrument = true;
                                    ((PositionData)node3.getValue()).setMarket(instrumentOrder);
                                    instrumentNode = node3;

                                    for(PositionNode node4 : node3.getChildArray())
                                    {
                                        v = (String)((PositionData)node4.getValue()).maturityValue();
                                        if(node4.getValue() instanceof MaturityRow && v.equals(maturityValue))
                                        {
                                            // update maturity
                                            foundMaturity = true;
                                            ((PositionData)node4.getValue()).setMarket(maturityOrder);
                                            maturityNode = node4;
                                            
                                            // check child of maturity node
                                            if(isFuture)
                                            {
                                                // locate future info
                                                foundOption = true;
                                                for(PositionNode node5 : node4.getChildArray())
                                                {
                                                    v = (String)((PositionData)node5.getValue()).fpcValue();
                                                    if(node5.getValue() instanceof PricedRow && v.equals(fpcValue))
                                                    {
                                                        foundPriced = true;
                                                        ((PositionData)node5.getValue()).setMarket(pricedOrder);
                                                        break;
                                                    }
                                                }
                                                // This break leaves the maturity loop; the breaks
                                                // that follow unwind each enclosing level once its
                                                // single match has been handled.
                                                break;
                                            }
                                            else
                                            {
                                                // locate option strike
                                                for(PositionNode node5 : node4.getChildArray())
                                                {
                                                    Double v2 = (Double)((PositionData)node5.getValue()).strikeValue();
                                                    // The strike is compared with Double.equals, so 1.0
                                                    // and 1.00 match but a null strike on either side
                                                    // would not.
                                                    if(node5.getValue() instanceof StrikeRow && v2.equals(strikeValue))
                                                    {
                                                        // update strike data
                                                        foundOption = true;
                                                        ((PositionData)node5.getValue()).setMarket(strikeOrder);
                                                        strikeNode = node5;
                                                        
                                                        // locate option info
                                                        for(PositionNode node6 : node5.getChildArray())
                                                        {
                                                            v = (String)((PositionData)node6.getValue()).fpcValue();
                                                            if(node6.getValue() instanceof PricedRow && v.equals(fpcValue))
                                                            {
                                                                // update option info
                                                                foundPriced = true;
                                                                ((PositionData)node6.getValue()).setMarket(pricedOrder);
                                                                break;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }

        // The nested checks work from the deepest missing level upward, and each created node
        // becomes the parent for the next. For example, if only the account exists, then exchange,
        // instrument, maturity, strike (unless it is a future) and the priced node are all added.
        if(!foundPriced)
        {
            // add missing child nodes
            
            if(!foundOption)
            {
                // add missing parent nodes

                if(!foundMaturity)
                {
                    if(!foundInstrument)
                    {
                        if(!foundExchange)
                        {
                            // A new account node has a null parent, which insertSorted treats as a
                            // top-level row placed by account key.
                            if(!foundAccount)
                            {
                                accountNode = new PositionNode(accountData,null);
                                insertSorted(accountNode);
                            }
                            // insertSorted runs before indexChild, so while the child is being
                            // placed its parent does not yet list it. This is why a zero child
                            // count means the node is the first child.
                            exchangeNode = new PositionNode(exchangeData,accountNode);
                            insertSorted(exchangeNode);
                            accountNode.indexChild(exchangeNode);
                        }
                        instrumentNode = new PositionNode(instrumentData,exchangeNode);
                        insertSorted(instrumentNode);
                        exchangeNode.indexChild(instrumentNode);
                    }

                    // add maturity info
                    maturityNode = new PositionNode(maturityData,instrumentNode);
                    insertSorted(maturityNode);
                    instrumentNode.indexChild(maturityNode);
                }

                // If maturity was found but the strike was not, foundOption is false and this
                // branch adds a new strike under the found maturity node.
                if(!isFuture)
                {
                    // add option strike info
                    strikeNode = new PositionNode(strikeData,maturityNode);
                    insertSorted(strikeNode);
                    maturityNode.indexChild(strikeNode);
                }
            }

            // A future's priced row goes under the maturity node and an option's under the strike
            // node, whether those nodes were found or just created.
            if(isFuture)
            {
                PositionNode pricedNode = new PositionNode(pricedData,maturityNode);
                insertSorted(pricedNode);
                maturityNode.indexChild(pricedNode);
            }
            else
            {
                PositionNode pricedNode = new PositionNode(pricedData,strikeNode);
                insertSorted(pricedNode);
                strikeNode.indexChild(pricedNode);
            }
        }

        }
        finally
        {
            rows.getReadWriteLock().writeLock().unlock();
        }

        // The refresh is requested after the lock is released, so the timer never triggers a
        // redraw while this thread still holds the write lock.
        refreshTimer.refresh();
    }

    /**
     * Exposes this panel itself as the viewer's visible component.
     */
    @Override
    public final JPanel getPanel()
    {
        return this;
    }
    
    /**
     * Builds a new menu bar on every call: expand and collapse buttons, the currency combo,
     * stretching glue, and a Preferences menu.
     */
    @Override
    public final JMenuBar getMenuBar(boolean shifted)
    {
        JMenuBar mainMenu = new JMenuBar();
        mainMenu.setLayout(new GridBagLayout());

        JButton a1 = new JButton("Expand all");
        a1.addActionListener(new SortActionListener(this));
        // Buttons and labels sit in grid columns 0 to 3, and the glue in column 4 takes all extra
        // width (weightx 1), which pushes the Preferences menu to the right edge.
        mainMenu.add(a1, new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(1, 1, 1, 1), 0, 0));
        JButton a2 = new JButton("Collapse all");
        a2.addActionListener(new FilterActionListener(this));
        mainMenu.add(a2, new GridBagConstraints(1, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(1, 1, 1, 1), 0, 0));

        mainMenu.add(new JLabel("\tDisplay Currency : "), new GridBagConstraints(2, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(1, 10, 1, 1), 0, 0));
        Collection<String> codes = this.currencies.getSortedCodes();
        JComboBox currencyCombo = new JComboBox(codes.toArray());
        // This action command is what actionPerformed checks before acting on a currency
        // selection.
        currencyCombo.setActionCommand("SELECT_CURRENCY");
        currencyCombo.addActionListener(this);
        // The primary currency is preselected only when one exists; otherwise the combo keeps its
        // own default selection of the first code.
        if(this.currencies.getPrimary()!=null)
            currencyCombo.setSelectedItem(this.currencies.getPrimary().code);
        mainMenu.add(currencyCombo, new GridBagConstraints(3, 0, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(1, 1, 1, 1), 50, 0));

        Component space1 = Box.createHorizontalGlue();
        mainMenu.add(space1, new GridBagConstraints(4, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

        JMenu options = new JMenu("Preferences");
        JMenuItem pImport = (JMenuItem)options.add((Component)new JMenuItem("View Settings"));
        pImport.addActionListener(new PreferencesActionListener3(this));
        // When shifted is true the Preferences menu moves from grid column 5 to 6, leaving column
        // 5 empty.
        mainMenu.add(options, new GridBagConstraints(shifted?6:5, 0, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

        return mainMenu;
    }
    
    @Override
    public final PositionViewerSettings getSettings()
    {
        // The current column layout is copied from the linker into the settings before they are
        // returned, so widths and order changed by the user are saved.
        settings.setTableSettings(columnLayout.getSettings());
        return settings;
    }
    
    /**
     * Insert the given node into our tree in order sorted by key
     * @param node the node to insert
     */
    private void insertSorted(PositionNode node)
    {
        // Keeps the flat rows list in depth-first order. A node goes before the first same-type
        // sibling with a greater key, or after the parent's last leaf when no sibling is greater.
        // The caller must insert a parent before its children and call indexChild only afterwards.
        boolean done = false;

        // Top-level accounts are compared by string order across the whole list. For example,
        // inserting "B" between existing "A" and "C" puts it at the index of "C", ahead of C's
        // whole subtree; if no greater account exists it is appended at the end.
        if(node.getValue() instanceof AccountRow)
        {
            for(TreeNode2 node2 : (EventList<TreeNode2>) rows)
            {
                if(node2.getValue() instanceof AccountRow)
                {
                    String v = (String)((AccountRow)node2.getValue()).accountValue();
                    String v2 = (String)((PositionData)node.getValue()).accountValue();
                    if(v.compareTo(v2)>0)
                    {
                        int i = rows.indexOf(node2);
                        rows.add(i, node);
                        done = true;
                        break;
                    }
                }
            }
            if(!done)
                rows.add(node);
        }
        else if(node.getValue() instanceof ExchangeRow)
        {
            PositionNode parent = (PositionNode)node.getParent();
            // With no indexed children yet, the new child goes directly under its parent in the
            // flat list.
            if(parent.getChildCount()==0)
            {
                // exchange node is the first child
                int i = rows.indexOf(parent);
                rows.add(i+1, node);
            }
            else
            {
                // compare exchange value fields
                for(PositionNode node2 : parent.getChildArray())
                {
                    if(node2.getValue() instanceof ExchangeRow)
                    {
                        String v = (String)((ExchangeRow)node2.getValue()).exchangeValue();
                        String v2 = (String)((PositionData)node.getValue()).exchangeValue();
                        if(v.compareTo(v2)>0)
                        {
                            // Inserting at the greater sibling's own index places the new node
                            // before that sibling's whole subtree, so the list stays depth-first.
                            int i = rows.indexOf(node2);
                            rows.add(i, node);
                            done = true;
                            break;
                        }
                    }
                }
                // we have checked all exchange siblings so add to end
                if(!done)
                {
                    // When no sibling is greater, the node goes right after the row returned by
                    // parent.lastLeaf(), the end of the parent's current subtree.
                    Object lastNode = parent.lastLeaf();
                    int i = rows.indexOf(lastNode);
                    rows.add(i+1, node);
                }
            }
        }
        else if(node.getValue() instanceof InstrumentRow)
        {
            // Instruments follow the same placement rules as exchanges, compared on the instrument
            // string.
            PositionNode parent = (PositionNode)node.getParent();
            if(parent.getChildCount()==0)
            {
                // instrument is the first child
                int i = rows.indexOf(parent);
                rows.add(i+1, node);
            }
            else
            {
                // compare instrument value fields
                for(PositionNode node2 : parent.getChildArray())
                {
                    if(node2.getValue() instanceof InstrumentRow)
                    {
                        String v = (String)((InstrumentRow)node2.getValue()).instrumentValue();
                        String v2 = (String)((PositionData)node.getValue()).instrumentValue();
                        if(v.compareTo(v2)>0)
                        {
                            int i = rows.indexOf(node2);
                            rows.add(i, node);
                            done = true;
                            break;
                        }
                    }
                }
                // we have checked all instrument siblings so add to end
                if(!done)
                {
                    Object lastNode = parent.lastLeaf();
                    int i = rows.indexOf(lastNode);
                    rows.add(i+1, node);
                }
            }
        }
        else if(node.getValue() instanceof MaturityRow)
        {
            // Maturities are ordered by plain string comparison of the normalised maturity text,
            // not by date.
            PositionNode parent = (PositionNode)node.getParent();
            if(parent.getChildCount()==0)
            {
                // maturity is in first sibling group
                int i = rows.indexOf(parent);
                rows.add(i+1, node);
            }
            else
            {
                // compare maturity value fields
                for(PositionNode node2 : parent.getChildArray())
                {
                    if(node2.getValue() instanceof MaturityRow)
                    {
                        String v = (String)((MaturityRow)node2.getValue()).maturityValue();
                        String v2 = (String)((PositionData)node.getValue()).maturityValue();
                        if(v.compareTo(v2)>0)
                        {
                            int i = rows.indexOf(node2);
                            rows.add(i, node);
                            done = true;
                            break;
                        }
                    }
                }
                // we have checked all maturity siblings so add to end
                if(!done)
                {
                    Object lastNode = parent.lastLeaf();
                    int i = rows.indexOf(lastNode);
                    rows.add(i+1, node);
                }
            }
        }
        else if(node.getValue() instanceof StrikeRow)
        {
            PositionNode parent = (PositionNode)node.getParent();
            if(parent.getChildCount()==0)
            {
                // strike is in first sibling group
                int i = rows.indexOf(parent);
                rows.add(i+1, node);
            }
            else
            {
                // A maturity's children can be strikes or priced rows. A strike is placed before
                // the first greater strike, or before the first priced row it reaches, whichever
                // comes first in the child array.
                for(PositionNode node2 : parent.getChildArray())
                {
                    if(node2.getValue() instanceof StrikeRow)
                    {
                        // compare strike value fields
                        Double v = (Double)((StrikeRow)node2.getValue()).strikeValue();
                        Double v2 = (Double)((PositionData)node.getValue()).strikeValue();
                        // Strikes are unboxed and compared numerically, so 95.0 sorts before
                        // 100.0, unlike the string keys of the other levels.
                        if(v>v2)
                        {
                            int i = rows.indexOf(node2);
                            rows.add(i, node);
                            done = true;
                            break;
                        }
                    }
                    else if(node2.getValue() instanceof PricedRow)
                    {
                        done = true;
                        int i = rows.indexOf(node2);
                        rows.add(i, node);
                        break;
                    }
                }
                if(!done)
                {
                    Object lastNode = parent.lastLeaf();
                    int i = rows.indexOf(lastNode);
                    rows.add(i+1, node);
                }
            }
        }
        else if(node.getValue() instanceof PricedRow)
        {
            // Priced rows are ordered among priced siblings by fpc string, following the same
            // first-child, greater-sibling and last-leaf rules.
            PositionNode parent = (PositionNode)node.getParent();
            if(parent.getChildCount()==0)
            {
                // priced node is the first child
                int i = rows.indexOf(parent);
                rows.add(i+1, node);
                return;
            }
            else
            {
                for(PositionNode node2 : parent.getChildArray())
                {
                    if(node2.getValue() instanceof PricedRow)
                    {
                        // compare fpc value fields
                        String v = (String)((PricedRow)node2.getValue()).fpcValue();
                        String v2 = (String)((PositionData)node.getValue()).fpcValue();
                        if(v.compareTo(v2)>0)
                        {
                            int i = rows.indexOf(node2);
                            rows.add(i, node);
                            done = true;
                            break;
                        }
                    }
                }
                if(!done)
                {
                    Object lastNode = parent.lastLeaf();
                    int i = rows.indexOf(lastNode);
                    rows.add(i+1, node);
                }
            }
        }
    }
    
    @Override
    public final void mouseClicked(MouseEvent event)
    {
    }
    
    @Override
    public final void mouseEntered(MouseEvent event)
    {
    }
    
    @Override
    public final void mouseExited(MouseEvent event)
    {
    }
    
    /**
     * Only a double click is handled. A click on a quantity column of a priced leaf opens a ticket
     * that closes out the position, and a click on any other column shows the strategy order
     * breakdown.
     */
    @Override
    public final void mousePressed(MouseEvent event)
    {
        // detect a double click on underlying position info
        if(event.getClickCount()==2)
        {
            Point screenPos = event.getPoint();
            int row = table.rowAtPoint(screenPos);
            int col = table.columnAtPoint(screenPos);
            
            // The view column is converted to a model index because quantityColumnIndexes holds
            // model indexes.
            int viewColumn = table.convertColumnIndexToModel(col);
            // The row index is resolved through the filtered table model, so it maps to the node
            // shown at that row, not to a position in the raw rows list.
            Object selectedItem = ((FilteredTableModel)table.getModel()).getElementAt(row);
            
            if(selectedItem instanceof PositionNode)
            {
                PositionNode aNode = (PositionNode)selectedItem;    
                if(aNode.getValue() instanceof PricedRow)
                {
                    PricedRow nodeData = (PricedRow)aNode.getValue();
                    
                    if(quantityColumnIndexes.contains(viewColumn))
                    {
                        // a quantity column opens an order ticket that closes out the position
                        final ComboInstrument combo = positions.getContractPrices(nodeData.instrument, nodeData.getFormatter().getGlContract());
                        
                        // A null leaves quantity is treated as 0. A negative quantity is bought
                        // back and a positive one sold; for example, -3 gives BUY 3, while 0 gives
                        // SELL 0.
                        int qty = nodeData.market.getLeavesQty()!=null?nodeData.market.getLeavesQty():0;
                        Double limit = nodeData.market.getAskPx();
                        BuySell posi = qty<0?BuySell.BS_BUY:BuySell.BS_SELL;
                        // The ask price is passed as the limit for both sides, and the quantity's
                        // absolute value is sent because the side already carries the direction.
                        orderTicket.placeOrder(false, posi, limit, Math.abs(qty), combo,orderTicket.getOrderByClientId(nodeData.account));
                    }
                    else
                    {
                        OrderView order = positions.createStrategyOrder(nodeData.account,nodeData.exchange,nodeData.instrument,nodeData.maturity,nodeData.strike,SecurityType.fromString(nodeData.fpc));
                        // A null strategy order means there is nothing to show, so no window
                        // opens.
                        if(order==null)
                            return;
                        
                        JTextArea textArea = new JTextArea(order.getKey());
                        JScrollPane areaPane = new JScrollPane(textArea);
                        InternalFrameFactory factory = new InternalFrameFactory();
                        // The breakdown window opens 800 by 200 at the click point, given in the
                        // table's own coordinates.
                        factory.createComponent("Position Breakdown", (int)screenPos.getX(),(int)screenPos.getY(),800,200,areaPane);
                    }
                }
            }
        }
    }
    
    @Override
    public final void mouseReleased(MouseEvent event)
    {
    }
    
    /**
     * Reacts only to combo actions carrying the SELECT_CURRENCY command, so other action sources
     * and commands are ignored.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if(event.getSource() instanceof JComboBox)
        {
            // A null-safe comparison is used because a combo's action command can be null.
            if(Values.equalsNullSafe((Object)event.getActionCommand(), (Object)"SELECT_CURRENCY"))
            {
                // The selected currency code is passed straight to the position service.
                String newCode = (String)((JComboBox)event.getSource()).getSelectedItem();
                positions.removeOrder(newCode);
            }
        }
    }
    
    @Override
    public final void itemStateChanged(ItemEvent event)
    {
        // Decimal-place changes are applied later on the Swing event thread by a task that
        // receives this viewer and the event.
        SwingUtilities.invokeLater(new ComboSelectionTask(this, event));
    }
    
    @Override
    public final void backgroundChanged(ColourChangeEvent event)
    {
        // Background and foreground colour changes are both deferred to the event thread, through
        // separate task classes.
        SwingUtilities.invokeLater( new ValueAddTask(this, event));
    }
    
    @Override
    public final void foregroundChanged(ColourChangeEvent event)
    {
        SwingUtilities.invokeLater( new ValueRemoveTask(this, event));
    }
    
    @Override
    public final void onReset()
    {
        // A reset clears the view through a task run on the event thread rather than on the
        // caller's thread.
        SwingUtilities.invokeLater(new ClearTask(this));
    }
    
    // expands every node of the position tree
    static void expandAll(PositionViewer viewer)
    {
        // Static helpers take the viewer explicitly and do nothing while the table is still null.
        // Setting every node's checked state to true expands the whole tree.
        if(viewer.table != null)
            viewer.table.setAllChecked(true);
    }
    
    // collapses every node of the position tree
    static void collapseAll(PositionViewer viewer)
    {
        // Passing false to setAllChecked collapses every node of the tree.
        if(viewer.table != null)
            viewer.table.setAllChecked(false);
    }
    
}
