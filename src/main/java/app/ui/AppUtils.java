/*
 * Static helpers for a Swing and JavaFX trading client. They bind JavaFX properties to stored
 * config strings, read and write codec Record fields by numeric tag, build price-cache keys,
 * contract infos, legs and fills, and format orders, fills and allocations as text dumps. The
 * table helpers capture a JTable's font, column widths, positions, visibility, sort order and
 * stripe colours into TableSettings, and applyTableSettings puts them back only when the column
 * count is unchanged. Other groups hash directories and zips into one SHA-256 over sorted
 * path/hash lines, round ECBOT prices to 1/128, lock Glazed Lists EventLists, compare nullable
 * values, convert boxed numbers and write numbers as ASCII into byte buffers. The only state is an
 * instance counter used by nextUniqueId; apart from that method every method is static and reads
 * global context or settings singletons.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.util.concurrent.Lock;
import ca.odell.glazedlists.util.concurrent.ReadWriteLock;

import com.syvaren.dictionary.util.ContractBuilder;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.service2.descriptor.price.clientserver.PriceVol;
import com.syvaren.service2.descriptor.price.clientserver.PushDepthData;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.admin.KeyValuePairStrings;
import com.obvevex.ostp.clientserver.allocation.AccountDetail;
import com.obvevex.ostp.clientserver.allocation.Allocation;
import com.obvevex.ostp.clientserver.allocation.AllocationDetail;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoBuilder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLegBuilder;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketRequest;
import com.obvevex.ostp.clientserver.datamodel.types.AccessTypeDomain;
import com.obvevex.ostp.clientserver.datamodel.types.AutoCreationFlagField;
import com.obvevex.ostp.clientserver.datamodel.types.ClientCategoryType;
import com.obvevex.ostp.clientserver.datamodel.types.ComboActionField;
import com.obvevex.ostp.clientserver.datamodel.types.ContractTypeDomain;
import com.obvevex.ostp.clientserver.datamodel.types.CustomerTypeField;
import com.obvevex.ostp.clientserver.datamodel.types.DecisionMakerCodeDomain;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOriginField;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacityField;
import com.obvevex.ostp.clientserver.datamodel.types.RiskReductionDomain;
import com.obvevex.ostp.clientserver.datamodel.types.SettlementTypeDomain;
import com.obvevex.ostp.clientserver.datamodel.types.TradeDecisionMakerCodeDomain;
import com.obvevex.ostp.clientserver.datamodel.types.ExerciseStyleType;
import com.obvevex.ostp.clientserver.datamodel.util.ChannelTypeDomain;
import com.obvevex.ostp.clientserver.datamodel.util.NullableCodeDomain;
import com.obvevex.ostp.clientserver.failover.FailOverConfig;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.FillInfoBuilder;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.PriceServiceConfig;
import com.obvevex.ostp.clientserver.price.PriceServiceConfigItem;
import com.obvevex.ostp.clientserver.price.PriceSnapshot;
import com.obvevex.ostp.clientserver.price.PriceVolume;
import com.obvevex.ostp.clientserver.settings.ColumnSettings;
import com.obvevex.ostp.clientserver.settings.SortOrder;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.PlacementMode;
import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.frontend.ViewerSettingsSource;
import com.obvevex.ostp.frontend.fileinfomgt.FileSizeValidator;
import com.obvevex.ostp.frontend.strategyviewer.core.LegEditor;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRule;
import com.obvevex.ostp.frontend.strategyviewer.strategyrules.StrategyRuleRegistry;
import com.obvevex.ostp.swing.tree.TableHeaderSorter;
import com.obvevex.ostp.swing.tree.TreeNode2;
import com.caldalix.sclib.codec.Record;

import io.netty.channel.Channel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.beans.property.Property;
import javafx.beans.property.SimpleStringProperty;
import javafx.util.StringConverter;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import lombok.SneakyThrows;

import org.slf4j.Logger;

public class AppUtils {

    /**
     * Counter behind nextUniqueId, seeded in the constructor. It is an AtomicLong, so concurrent
     * callers on one instance each get a distinct value from incrementAndGet.
     */
    private final AtomicLong idSequence;

    /**
     * Binds with the property's current value as the default. If the config node has no stored
     * string yet, the property keeps its value and that value is written into the node by the
     * binding.
     */
    public static Object bindStoredProperty(final Property property, final Class propertyClass, final ConfigNode configNode, final String key) {
        final Object initialValue = property.getValue();
        return bindStoredPropertyWithDefault(property, propertyClass, configNode, key, initialValue);
    }

    /**
     * Looks up a StringConverter for the property's class and binds with it. The class must be one
     * StringConverters knows, because the converter is used both to parse the stored text and to
     * write changes back.
     */
    public static Object bindStoredPropertyWithDefault(final Property property, final Class propertyClass, final ConfigNode configNode, final String key, final Object defaultValue) {
        final StringConverter converter = StringConverters.getConverter(propertyClass);
        return bindStoredPropertyWithConverter(property, converter, configNode, key, defaultValue);
    }

    /**
     * Gets the node's string property for the key, works out the starting value, sets it on the
     * property, then binds both ways. The returned object is the value the property now holds, so
     * callers can act on it without reading the property again.
     */
    private static Object bindStoredPropertyWithConverter(final Property property, final StringConverter converter, final ConfigNode configNode, final String key, final Object defaultValue) {
        final SimpleStringProperty stringProperty = configNode.getStringProperty(key);
        final String storedValue = stringProperty.get();
        // A stored string wins over the default. The default goes through toString and back
        // through fromString, so it is normalised the same way a stored value would be, e.g. a
        // default of 5 for an Integer converter becomes "5" and then 5.
        final Object initialValue = converter.fromString(storedValue != null ? storedValue : converter.toString(defaultValue));

        // The value is set before binding because a JavaFX bidirectional binding with a converter
        // first copies the property's value into the string property. Set first, the binding
        // writes this chosen value back to the node; bound first, the property's old value would
        // overwrite what was stored.
        property.setValue(initialValue);
        stringProperty.bindBidirectional(property, converter);

        return initialValue;
    }

    /**
     * Removes the two-way link between the property and the node's string for this key. The
     * property keeps its current value and later changes are no longer stored.
     */
    public static void unbindStoredProperty(final Property property, final ConfigNode configNode, final String key) {
        final SimpleStringProperty stringProperty = configNode.getStringProperty(key);
        stringProperty.unbindBidirectional(property);
    }

    /**
     * Moves a binding from one config node to another for the same key, e.g. when the active
     * settings node is switched. Either node may be null: a null old node skips unbinding and a
     * null new node leaves the property unbound. When bound to the new node, its stored value (or
     * the default) replaces the property's value.
     */
    public static void rebindStoredProperty(final Property property, final StringConverter converter, final ConfigNode oldConfigNode, final ConfigNode newConfigNode, final String key, final Object defaultValue) {
        if (oldConfigNode != null) {
            unbindStoredProperty(property, oldConfigNode, key);
        }
        if (newConfigNode != null) {
            bindStoredPropertyWithConverter(property, converter, newConfigNode, key, defaultValue);
        }
    }

    /**
     * Same as rebindStoredProperty, with the converter chosen from the property's class through
     * StringConverters.
     */
    public static void rebindStoredPropertyByClass(final Property property, final Class propertyClass, final ConfigNode oldConfigNode, final ConfigNode newConfigNode, final String key, final Object defaultValue) {
        final StringConverter converter = StringConverters.getConverter(propertyClass);
        rebindStoredProperty(property, converter, oldConfigNode, newConfigNode, key, defaultValue);
    }

    /**
     * Seeds the counter with the current local time formatted as yyyyMMddHHmmss and read as a
     * 14-digit decimal number. Ids from a later instance therefore start above those of an earlier
     * one as long as each instance draws fewer ids than the seconds between their creations.
     */
    AppUtils() {
        final String datePrefix = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        idSequence = new AtomicLong(Long.parseLong(datePrefix));
    }

    /**
     * Returns a counter value, encoded by BaseEncoder.HEX, that no child of the parent node uses
     * yet. findChild is called with false each time; the loop ends as soon as an unused id turns
     * up, skipping ids already present from earlier runs.
     */
    String nextUniqueId(final ConfigNode parentNode) {
        while (true) {
            final String id = BaseEncoder.HEX.encode(idSequence.incrementAndGet());
            if (!parentNode.findChild(id, false).isPresent()) {
                return id;
            }
        }
    }

    /**
     * Unboxes the result of getDoubleFieldOrDefault with 0 as the default, so a missing field and
     * a field holding 0 both read as 0.0.
     */
    public static double getDoubleField(final Record record, final int aTag) {
        final Double value = getDoubleFieldOrDefault(record, aTag, 0d);
        return value;
    }

    /**
     * Returns the default, which may be null, when the record has no field with this tag;
     * otherwise the record's double for the tag.
     */
    public static Double getDoubleFieldOrDefault(final Record record, final int aTag, final Double defaultValue) {
        if (record.containsField(aTag)) {
            return record.getDouble(aTag);
        }
        return defaultValue;
    }

    /**
     * A null value leaves the record untouched, so an existing field keeps its old value instead
     * of being cleared.
     */
    public static void setDoubleField(final Record record, final Double value, final int aTag) {
        if (value != null) {
            record.setDouble(value, aTag);
        }
    }

    /**
     * A null record throws NullPointerException("null value") from requireNonNull before any
     * lookup; a missing tag returns the default, which may be null.
     */
    public static Integer getIntegerFieldOrDefault(final Record record, final int aTag, final Integer defaultValue) {
        requireNonNull(record);
        if (record.containsField(aTag)) {
            return record.getInt(aTag);
        }
        return defaultValue;
    }

    /**
     * Blank or null text is not written, so this never stores an empty string and never clears an
     * existing field.
     */
    public static void setStringField(final Record record, final String value, final int aTag) {
        if (Values.isNotBlank(value)) {
            record.setString(value, aTag);
        }
    }

    /**
     * Trimmed version of {@link #getStringFieldOrDefault(com.caldalix.sclib.codec.Record, int, java.lang.String) }.
     * <p>
     *
     * @param record Message to get value from
     * @param aTag Tag of field in message
     * @param b not used
     * @return Trimmed value in message.
     */
    public static String getTrimmedStringField(final Record record, final int aTag, final boolean b) {
        // A missing field gives null, which is passed through untrimmed; only a present value has
        // its surrounding whitespace removed.
        final String s = getStringFieldOrDefault(record, aTag, null);
        return s != null ? s.trim() : s;
    }

    /**
     * Checks containsField first so a missing tag yields the caller's default, e.g. readContractAt
     * passes null so parseCompactGLContract receives null parts.
     */
    public static String getStringFieldOrDefault(final Record record, final int aTag, final String defaultValue) {
        requireNonNull(record);
        return record.containsField(aTag) ? record.getString(aTag) : defaultValue;
    }

    /**
     * Writes the contract's SCLib glid and mnemo into the record through writeGlidAndMnemo; a null
     * contract throws before anything is written.
     */
    public static void writeContractFields(final GLContract glContract, final Record record) {
        requireNonNull(glContract);
        writeGlidAndMnemo(glContract.getSCLibGlid(), glContract.getMnemo(), record);
    }

    /**
     * Tag 20022 holds the glid and tag 20021 the mnemo; readContract, readMarketLicsym and
     * readExchangeLicsym read these same two tags back.
     */
    public static void writeGlidAndMnemo(final String glid, final String mnemo, final Record record) {
        record.setString(glid, 20022);
        record.setString(mnemo, 20021);
    }

    /**
     * Reads the contract from the glid in tag 20022 and the mnemo in tag 20021, the pair
     * writeGlidAndMnemo writes.
     */
    public static GLContract readContract(final Record record) {
        return readContractAt(record, 20021);
    }

    /**
     * Derives the market type from the glid alone: the glid string in tag 20022 is turned into a
     * compact glid array and looked up as a MarketLicsym. readExchangeLicsym below does the same
     * for the exchange.
     */
    public static MarketLicsym readMarketLicsym(final Record record) {
        return MarketLicsym.getMarketLicsym(
                ContractBuilder.toCompactGlidArray(
                        AppUtils.getStringFieldOrDefault(record, 20022, (String) null)));
    }

    public static ExchangeLicsym readExchangeLicsym(final Record record) {
        return ExchangeLicsym.getExchangeLicsym(
                ContractBuilder.toCompactGlidArray(
                        AppUtils.getStringFieldOrDefault(record, 20022, (String) null)));
    }

    /**
     * Combines the glid from tag 20022 with the mnemo stored under the given tag, so a record
     * carrying a second contract under another tag can share the same glid field.
     */
    public static GLContract readContractAt(final Record record, final int tag) {
        return GLContract.parseCompactGLContract(
                AppUtils.getStringFieldOrDefault(record, 20022, (String) null),
                AppUtils.getStringFieldOrDefault(record, tag, (String) null));
    }

    /**
     * Reads tag 2 with getInt, so the tag must be present, and maps the integer through
     * BuySell.fromSLE.
     */
    public static BuySell readBuySell(final Record record) {
        requireNonNull(record);
        final int value = record.getInt(2);
        return BuySell.fromSLE(value);
    }

    /**
     * Builds a list holding size separate empty Records, ready to be filled by index. A size of 0
     * gives an empty list; a negative size makes the ArrayList constructor throw
     * IllegalArgumentException.
     */
    public static ArrayList createCodecList(final int size) {
        final ArrayList list = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            list.add(new Record());
        }
        return list;
    }

    /**
     * A click counts as an instrument click when it matches the placement mode of either the
     * default or the current viewer settings, so the default gesture keeps working after a user
     * picks another one.
     */
    public static boolean isInstrumentClick(final MouseEvent e) {
        final ViewerSettingsSource menuFactory = currentInstrumentSettings();
        return matchesClickAction(e, menuFactory.getDefaultSettings()) || matchesClickAction(e, menuFactory.getCurrentSettings());
    }

    /**
     * Returns the side an order should take for a click. BS_NONE is first treated as buy, and the
     * side is flipped only when the click matches the current settings' mode. Example: with
     * DOUBLE_LEFT current, a double left click on a sell price returns buy, while a single left
     * click returns sell.
     */
    public static BuySell flipSideForClick(final MouseEvent e, final BuySell clickedSide) {
        final BuySell defaultedSide = clickedSide != BuySell.BS_NONE ? clickedSide : BuySell.BS_BUY;
        return matchesClickAction(e, currentInstrumentSettings().getCurrentSettings()) ? defaultedSide.getOpposite() : defaultedSide;
    }

    /**
     * Each placement mode stands for exactly one button and click count: button 1 or button 3,
     * clicked once or twice. A triple click or a middle-button click matches no mode.
     */
    private static boolean matchesClickAction(final MouseEvent e, final PlacementMode mode) {
        return (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2 && mode == PlacementMode.DOUBLE_LEFT) || (e.getButton() == MouseEvent.BUTTON3 && e.getClickCount() == 2 && mode == PlacementMode.DOUBLE_RIGHT) || (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1 && mode == PlacementMode.SINGLE_LEFT) || (e.getButton() == MouseEvent.BUTTON3 && e.getClickCount() == 1 && mode == PlacementMode.SINGLE_RIGHT);
    }

    /**
     * Reads the viewer settings from the global context on each call, so a change of settings is
     * seen by the next click.
     */
    private static ViewerSettingsSource currentInstrumentSettings() {
        return ContextHolder.getContext().getViewerSettingsSource();
    }

    /**
     * True only for a single click of the right button; a double right click returns false.
     */
    public static boolean isRightClick(final MouseEvent e) {
        return SwingUtilities.isRightMouseButton(e) && e.getButton() == MouseEvent.BUTTON3 && e.getClickCount() == 1;
    }

    /**
     * Maps a status string to a short code from its characters at indexes 1, 2 and 3; index 0 is
     * not read. Null or blank input gives "". A non-blank status must be long enough for the
     * branch taken (up to four characters), or charAt throws StringIndexOutOfBoundsException.
     * Example: "X020" takes the '0' branch, then '2', then '0', giving "E"; "X021" gives "EX".
     */
    public static String describeStatusCode(final String status) {
        if (!Values.isNotBlank(status)) {
            return "";
        }
        // Starting value, kept for any combination no branch below assigns.
        String code = "-";
        // Characters '0', '4' and '5' lead to a second level on index 2; '1' maps straight to "W";
        // '2', '6' and '3' skip index 2 and read index 3. Any other character gives "-".
        switch (status.charAt(1)) {
            case '0':
            case '4':
            case '5':
                switch (status.charAt(2)) {
                    case '0':
                        switch (status.charAt(3)) {
                            case '0':
                                code = "OK";
                                break;
                            case '1':
                                code = "X";
                                break;
                            case '2':
                                code = "TX";
                                break;
                            default:
                                code = "OK";
                                break;
                        }
                        break;
                    case '1':
                        switch (status.charAt(3)) {
                            case '0':
                                code = "C";
                                break;
                            case '1':
                                code = "CX";
                                break;
                            case '2':
                                code = "CX";
                                break;
                            default:
                                code = "C";
                                break;
                        }
                        break;
                    case '2':
                        switch (status.charAt(3)) {
                            case '0':
                                code = "E";
                                break;
                            case '1':
                                code = "EX";
                                break;
                            case '2':
                                code = "EX";
                                break;
                            default:
                                code = "E";
                                break;
                        }
                        break;
                    case '3':
                        code = "RJ";
                        break;
                    // A '4' at index 2 assigns nothing, so the result stays "-".
                    case '4':
                        break;
                    default:
                        code = "-";
                        break;
                }
                break;
            case '1':
                code = "W";
                break;
            // For '2' and '6' at index 1, index 3 '0' gives "WM" and '1' or '2' gives "WMX"; any
            // other character falls back to "WM".
            case '2':
            case '6':
                switch (status.charAt(3)) {
                    case '0':
                        code = "WM";
                        break;
                    case '1':
                        code = "WMX";
                        break;
                    case '2':
                        code = "WMX";
                        break;
                    default:
                        code = "WM";
                        break;
                }
                break;
            case '3':
                switch (status.charAt(3)) {
                    case '0':
                        code = "WC";
                        break;
                    case '1':
                        code = "WCX";
                        break;
                    case '2':
                        code = "WCX";
                        break;
                    default:
                        code = "WC";
                        break;
                }
                break;
            default:
                code = "-";
                break;
        }

        return code;
    }

    /**
     * Leg 0 keeps the base value and leg n gets "-(n+1)", e.g. legNo 1 on "ABC" gives "ABC-2", so
     * suffixes count from 2.
     */
    public static String withLegSuffix(final int legNo, final String baseValue) {
        return legNo == 0 ? baseValue : baseValue + "-" + (legNo + 1);
    }

    public static int readIntField545(final Record record) {
        return record.getInt(545);
    }

    /**
     * Blank or null text is not written to tag 1029, leaving any existing value in place.
     */
    public static void writeOptionalField1029(final String aString, final Record record) {
        if (Values.isNotBlank(aString)) {
            record.setString(aString, 1029);
        }
    }

    /**
     * Writes a two-column help table of the shell's commands to the session, 80 characters wide,
     * with CRLF line ends. Commands are listed in the order getCommands returns them and long
     * descriptions are wrapped to the second column. The IOException of writeLine reaches the
     * caller.
     */
    public static void writeRecordBanner(final ShellSession session, final CommandShell shell) throws IOException {
        requireNonNull(session);
        requireNonNull(shell);
        // The first column is at least as wide as its "Command" and "Description" headers, and as
        // wide as the longest name plus 3 for the " * " prefix. Example: names "config" and
        // "shutdown" give max(11, 9, 11) = 11, then 13 after the padding below, leaving 67 for
        // descriptions.
        int firstColumnWidth = Math.max("Command".length(), "Description".length());
        for (final Command command : shell.getCommands()) {
            firstColumnWidth = Math.max(command.getName().length() + 3, firstColumnWidth);
        }
        // Two spaces of padding so a name never touches its description.
        firstColumnWidth += 2;
        final int secondColumnWidth = 80 - firstColumnWidth;
        // Left-justifies the first column to its width; the second column is not padded because
        // wrapText already keeps its lines within the width.
        final String format = "%-" + firstColumnWidth + "s%s\r\n";
        final StringBuilder sb = new StringBuilder();
        sb.append("\r\n");
        sb.append("### Help for command [").append(shell.getName()).append("] ###\r\n");
        sb.append("\r\n");
        sb.append(String.format(format, "Command", "Description"));
        sb.append(String.format(format, Strings.repeat("-", "Command".length()), Strings.repeat("-", "Description".length())));
        for (final Command command : shell.getCommands()) {
            // The name is printed only on the first wrapped line of the description.
            String commandName = " * " + command.getName();
            final String[] description = wrapText(command.getDescription(), secondColumnWidth);
            for (int i = 0; i < description.length; i++) {
                sb.append(String.format(format, commandName, description[i]));
                // Later lines of the same description get an empty first column so they line up
                // under the first line.
                commandName = "";
            }
        }
        session.writeLine(sb.toString());
    }

    /**
     * Splits text into lines no longer than columnWidth, breaking at whitespace, and trims each. A
     * word longer than the width is kept whole on a line of its own. Example with width 10: "alpha
     * beta gamma delta" gives "alpha beta", "gamma", "delta".
     */
    private static String[] wrapText(final String text, final int columnWidth) {
        // The first alternative matches a run of more than columnWidth non-space characters, so an
        // over-long word stays unbroken; the second takes up to columnWidth characters. Each must
        // be followed by whitespace or the end of text, which forces breaks at spaces.
        final String regex = "(\\S\\S{" + columnWidth + ",}|.{1," + columnWidth + "})(\\s+|$)";
        final Pattern pattern = Pattern.compile(regex);
        final Matcher matcher = pattern.matcher(text);
        final List<String> lines = new ArrayList<>();
        while (matcher.find()) {
            lines.add(matcher.group().trim());
        }
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * Adds a ConfigCommand and a ShutdownCommand to the shell; a null shell throws before either
     * is added.
     */
    public static void registerHelpCommands(final CommandShell shell) {
        requireNonNull(shell);
        shell.addCommand(new ConfigCommand());
        shell.addCommand(new ShutdownCommand());
    }

    /**
     * Appends every row of the table as text, one line per row, with cells padded to their
     * column's width and six spaces between columns. Rows run up to getRowCount and columns up to
     * getMaxColumnCount, and getCell takes the column first, then the row.
     */
    public static void appendTable(final TextTable table, final StringBuilder sb) {
        requireNonNull(table);
        requireNonNull(sb);
        final int rowCount = table.getRowCount();
        final int colCount = table.getMaxColumnCount();
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < colCount; column++) {
                final int columnWidth = table.getColumnWidth(column);
                // "%Ns" pads on the left, so cells are right-aligned; a cell wider than its column
                // width is printed in full and pushes the rest of the row right.
                sb.append(String.format("%" + columnWidth + "s", table.getCell(column, row)));
                if (column < colCount - 1) {
                    sb.append("      ");
                }
            }
            sb.append("\n");
        }
    }

    /**
     * Checks both required arguments for null, then builds a SocketConnection2 from them;
     * configuration errors surface as ConfigurationException.
     */
    public static Connection4 createSession(final MessageReader messageReader, final SocketConfig configParams, final boolean isPrivilegedUser, final boolean checkCredentials) throws ConfigurationException {
        requireNonNull(messageReader);
        requireNonNull(configParams);
        return new SocketConnection2(configParams, messageReader, isPrivilegedUser, checkCredentials);
    }

    /**
     * Asks for a name with templateName pre-filled. Cancel returns null. An empty entry or one
     * with any character other than letters, digits, dashes, underscores or whitespace shows an
     * information message and returns templateName unchanged, so callers always get a valid name,
     * the template, or null.
     */
    public static String promptForName(final Component parentComponent, final String templateName) {
        String newValue = (String) JOptionPane.showInputDialog(parentComponent, "New Name: ", "Add New Name: " + templateName, JOptionPane.QUESTION_MESSAGE, null, null, templateName);
        if (newValue != null && newValue.length() == 0) {
            showInfoMessage(parentComponent, "Name must be greater than 0 characters in length");
            return templateName;
        }
        // The regex matches if any one character falls outside the allowed set; "a b-c_1" passes,
        // while "a.b" is refused.
        if (newValue != null && newValue.matches(".*[^a-zA-Z0-9\\-_\\s].*")) {
            showInfoMessage(parentComponent, "Name may only consist of alpha-numeric characters, spaces, dashes and underscores.");
            return templateName;
        }
        return newValue;
    }

    private static void showInfoMessage(final Component parentComponent, final String message) {
        JOptionPane.showMessageDialog(parentComponent, message, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Concatenates the arrays in argument order, e.g. {a} and {b, c} give {a, b, c}. No arguments
     * give a zero-length array, and a null element array throws NullPointerException.
     */
    public static Object[] concatArrays(final Object[]... arrays) {
        int totalSize = 0;
        for (final Object[] anArray : arrays) {
            totalSize += anArray.length;
        }
        // The result's element type is the component type of the array's component type, taken
        // from the runtime class of the array holding the arguments; System.arraycopy below throws
        // ArrayStoreException if an element does not fit that type.
        final Object[] combinedArray = (Object[]) Array.newInstance(arrays.getClass().getComponentType().getComponentType(), totalSize);
        int index = 0;
        for (final Object[] anArray : arrays) {
            final int arrayLength = anArray.length;
            System.arraycopy(anArray, 0, combinedArray, index, arrayLength);
            index += arrayLength;
        }
        return combinedArray;
    }

    /**
     * Returns null when the name equals the dummy config's name, compared null-safely, so callers
     * treat the dummy as no failover; any other name builds a new FailOverConfig.
     */
    public static FailOverConfig loadFailOverConfig(final String name) {
        if (Values.equalsNullSafe(name, FailOverConfig.getDummy().getName())) {
            return null;
        }
        final FailOverConfig config = new FailOverConfig(name);
        return config;
    }

    /**
     * Builds a PriceServiceConfig from keys name.0, name.1, and so on, one index per
     * ObvevexExchange value. Example: with three exchanges, "Main.0", "Main.1" and "Main.2" are
     * looked up. Keys with no value are skipped, so indexes may have gaps.
     */
    public static PriceServiceConfig loadPriceServiceConfig(final String name, final Configuration2 configurationManager) {
        // The dummy name returns null, as in loadFailOverConfig. Here the name is compared with
        // equals, so a null name throws NullPointerException.
        if (name.equals(PriceServiceConfig.getDummy().getName())) {
            return null;
        }
        final PriceServiceConfig result = new PriceServiceConfig(name);

        final List<PriceServiceConfigItem> serviceConfigList = new ArrayList<>();
        // Each found value names a service config item. When that item carries a failover config,
        // it is replaced with a new FailOverConfig of the same name.
        for (int i = 0; i < ObvevexExchange.values().length; i++) {
            final String serviceConfigName = configurationManager.getValue(String.class, name + "." + i, (Object) null);
            if (serviceConfigName != null) {
                final PriceServiceConfigItem priceServiceConfigItem = new PriceServiceConfigItem(serviceConfigName);
                // An item without a failover config keeps it null.
                if (priceServiceConfigItem.getFailOverConfig() != null) {
                    String failOverConfigName = priceServiceConfigItem.getFailOverConfig().getName();
                    priceServiceConfigItem.setFailOverConfig(new FailOverConfig(failOverConfigName));
                }
                serviceConfigList.add(priceServiceConfigItem);
            }
        }

        // Items are set only when at least one was found; otherwise the config keeps whatever
        // items its constructor gave it.
        if (serviceConfigList.size() > 0) {
            result.setConfigItems(serviceConfigList.toArray(new PriceServiceConfigItem[serviceConfigList.size()]));
        }

        return result;
    }

    /**
     * Price-cache keys are built by layering '#'-separated parts on "Prc#" plus the server name.
     * Example: buildMarketExConKey("srv", m) gives "Prc#srv#" + m + "#ExCon", while
     * buildExConKey("srv") gives "Prc#srv#ExCon".
     */
    public static String buildPriceKeyPrefix(final String serverName) {
        return "Prc#" + serverName;
    }

    public static String buildPriceKey(final String serverName, final String suffix) {
        return buildPriceKeyPrefix(serverName) + "#" + suffix;
    }

    public static String buildMarketPriceKey(final String serverName, final MarketLicsym marketLicsym) {
        return buildPriceKey(serverName, marketLicsym.toString());
    }

    public static String buildMarketExConKey(final String serverName, final MarketLicsym marketLicsym) {
        return buildMarketPriceKey(serverName, marketLicsym) + "#ExCon";
    }

    public static String buildExConKey(final String serverName) {
        return buildPriceKeyPrefix(serverName) + "#ExCon";
    }

    /**
     * Allowed only for a non-null leg that is neither expired nor disabled, when the feature is
     * enabled and the user's CREATE_MARKET_EXCHANGES contains the leg's name. A null leg returns
     * false instead of throwing.
     */
    public static boolean isCreateMarketAllowed(final Contract leg) {
        if (leg != null && !leg.isExpired() && !leg.isDisabled()) {
            final String exchangeName = leg.getLegName();
            return isCreateMarketEnabled() && Config.getUserSettings().CREATE_MARKET_EXCHANGES.contains(exchangeName);
        }
        return false;
    }

    /**
     * Enabled only when both the user's list of create-market exchanges and the strategy rule
     * registry's list are non-empty.
     */
    public static boolean isCreateMarketEnabled() {
        return Values.isNotEmpty(Config.getUserSettings().CREATE_MARKET_EXCHANGES)
                && Values.isNotEmpty(StrategyRuleRegistry.getInstance().getCreateMarketExchanges());
    }

    /**
     * Hands the request to the current global context, which sends it.
     */
    public static void submitCreateMarket(final CreateMarketRequest request) {
        final TradeContext obvevexSwingContext = ContextHolder.getContext();
        obvevexSwingContext.sendMarketRequest(request);
    }

    /**
     * Returns a running volume-weighted average price per level of the chosen side of the book.
     * Sell is used for anything that is not BS_BUY. Example: buy levels (100, 2) and (99, 3) give
     * 100 then (200 + 297) / 5 = 99.4.
     */
    public static double[] computeWeightedPrices(final BuySellBook buySellBook, final BuySell buySell) {
        final int length = buySell == BuySell.BS_BUY ? buySellBook.getBuys().length : buySellBook.getSells().length;
        final double[] results = new double[length];
        int cumulatedVolume = 0;
        double cumulatedPrice = 0.0;
        for (int i = 0; i < length; i++) {
            final PriceVolume pv = buySell == BuySell.BS_BUY ? buySellBook.getBuys()[i] : buySellBook.getSells()[i];
            final Double priceD = normalizePrice(pv.getPrice());
            final int volume = pv.getVol();
            double wAvgPx = 0d;
            // A null price after normalizing leaves the sums unchanged and stores 0 for that
            // level, so later levels still average over the valid ones before them.
            if (!ContractPrice.isNullPrice(priceD)) {
                cumulatedVolume += pv.getVol();
                cumulatedPrice += (volume * priceD);
                if (cumulatedVolume != 0) {
                    // BigDecimal division at DECIMAL64, 16 significant digits, avoids a repeating
                    // double quotient; the cumulativeVolume check keeps a zero total, e.g. from
                    // zero-volume levels, from dividing by zero.
                    final BigDecimal wAvg = BigDecimal.valueOf(cumulatedPrice)
                            .divide(BigDecimal.valueOf(cumulatedVolume), MathContext.DECIMAL64);
                    wAvgPx = wAvg.doubleValue();
                }
            }
            results[i] = wAvgPx;
        }
        return results;
    }

    /**
     * Converts the price to BigDecimal and replaces it with zero when
     * DecimalUtils2.compareDecimals reports a match with DecimalUtils.EPSILON, then converts back
     * to a Double. A null BigDecimal skips the check.
     */
    public static Double normalizePrice(final Double price) {
        final BigDecimal priceBD = DecimalUtils2.fromDouble(price);
        BigDecimal normalized = priceBD;
        if (priceBD != null && DecimalUtils2.compareDecimals(normalized, DecimalUtils.EPSILON)) {
            normalized = DecimalUtils2.ZERO;
        }
        return DecimalUtils2.toDoubleObject(normalized);
    }

    /**
     * Counts the decimal places left after DecimalUtils2.stripZeros, e.g. 1.2500 gives 2; a null
     * value gives 0, and Math.max keeps negative scales out of the result.
     */
    public static int scaleOf(final BigDecimal value) {
        if (value == null) {
            return 0;
        }
        return Math.max(0, DecimalUtils2.stripZeros(value).scale());
    }

    public static boolean isNullDecimal(final BigDecimal value) {
        if (value == null) {
            return true;
        }
        return false;
    }

    public static boolean isNonEmptyAndEqualText(final String value) {
        if (value != null && !value.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * True for a non-null value that is zero or equals DecimalUtils.EPSILON, the same sentinel
     * normalizePrice turns into zero; null is not a zero price.
     */
    public static boolean isZeroPrice(final BigDecimal value) {
        if (value != null && (DecimalUtils2.isZero(value) || DecimalUtils.EPSILON.compareTo(value) == 0)) {
            return true;
        }
        return false;
    }

    public static String describeOrderPrice(final Contract leg) {
        requireNonNull(leg);
        final Double orderPrice = selectOrderPrice(leg);
        final StringBuilder pxText = new StringBuilder();
        pxText.append(Config.getPriceConverter().formatDouble(leg, Config.getPriceConverter().adjustDouble(leg, orderPrice)));
        if (!ContractPrice.isNullPrice(orderPrice)) {
            pxText.append(" (@");
            pxText.append(Config.getPriceConverter().formatDouble(leg, orderPrice));
            pxText.append(")");
        }
        return pxText.toString();
    }

    /**
     * Picks the first non-null price in the order last, settlement, close, open, and returns null
     * when none is set or the leg has no tree node. Example: with last and settlement null, close
     * 10 and open 9, the result is 10.
     */
    public static Double selectOrderPrice(final Contract leg) {
        final ContractPrice treeNode = leg == null ? null : leg.getTreeNode();
        if (treeNode == null) {
            return null;
        }
        final Double last = treeNode.getLastPrice();
        final Double settlement = treeNode.getSettlePrice();
        final Double open = treeNode.getOpenPrice();
        final Double close = treeNode.getClosePrice();
        return !ContractPrice.isNullPrice(last) ? last : (!ContractPrice.isNullPrice(settlement) ? settlement : (!ContractPrice.isNullPrice(close) ? close : (!ContractPrice.isNullPrice(open) ? open : null)));
    }

    /**
     * Returns 1 when parent and child trade in the same currency, compared null-safely, and 2 when
     * they differ.
     */
    public static int compareInstrumentCurrency(final GLContractInfo parent, final GLContractInfo child) {
        return Values.equalsNullSafe(parent.getTradeCurrency(), child.getTradeCurrency()) ? 1 : 2;
    }

    /**
     * Gets the leg's effective side, then picks a code. Same currency as the parent: buy gives 2,
     * sell gives 1. Different currency: buy gives 1, sell gives 2. Example: a sell strategy with a
     * buy child leg makes the leg a sell, so same currency gives 1.
     */
    public static int legCurrencyMatchCode(final BuySell strategySide, final GLContractInfo parent, final GLContractInfoLeg child, final GLContractInfo legInfo) {
        // When the strategy is a buy the child's side is used as is; for any other strategy side
        // it is reversed.
        final BuySell legSide = strategySide == BuySell.BS_BUY ? child.getBuySell() : child.getBuySell().getOpposite();
        int code = Values.equalsNullSafe(parent.getTradeCurrency(), legInfo.getTradeCurrency()) ? (legSide == BuySell.BS_BUY ? 2 : 1)
                : (legSide == BuySell.BS_BUY ? 1 : 2);
        return code;
    }

    /**
     * For "HUB:abc|def" returns "abc", the text between the "HUB:" prefix and the first '|'.
     * Anything blank, without the prefix or without '|' gives "-".
     */
    public static String extractHubName(final String hubRef) {
        String result = "-";
        final int hubSeparatorIndex = indexOfHubSeparator(hubRef);
        if (hubSeparatorIndex != -1) {
            result = hubRef.substring("HUB:".length(), hubSeparatorIndex);
        }
        return result;
    }

    /**
     * For "HUB:abc|def" returns "def", the text after the first '|', which may be empty; inputs
     * failing the hub check give "-".
     */
    public static String extractHubSuffix(final String hubRef) {
        String result = "-";
        final int hubSeparatorIndex = indexOfHubSeparator(hubRef);
        if (hubSeparatorIndex != -1) {
            result = hubRef.substring(hubSeparatorIndex + 1);
        }
        return result;
    }

    /**
     * Returns the index of the first '|' only for non-blank text starting with "HUB:", else -1, so
     * both extractors share one validity test.
     */
    private static int indexOfHubSeparator(final String hubRef) {
        int hubSeparatorIndex = -1;
        if (Values.isNotBlank(hubRef) && hubRef.startsWith("HUB:")) {
            hubSeparatorIndex = hubRef.indexOf("|");
        }
        return hubSeparatorIndex;
    }

    /**
     * Parses the order's trigger list and work list into names through their registries and joins
     * them, triggers first, with ", ". No names give "", and a single name is returned without a
     * separator.
     */
    public static String describeTriggersAndWorks(final OrderInfo orderInfo) {
        final String triggerList = orderInfo.triggerList;
        final String workList = orderInfo.workList;
        final List triggers = SecondModelTypeRegistry.getInstance().parseNames(triggerList);
        final List works = ThirdModelTypeRegistry.getInstance().parseNames(workList);

        List<String> codes = null;
        if (Values.isNotEmpty(triggers)) {
            codes = new ArrayList<>();
            codes.addAll(triggers);
        }
        if (Values.isNotEmpty(works)) {
            if (codes == null) {
                codes = new ArrayList<>();
            }
            codes.addAll(works);
        }
        final String result;
        if (Values.isNotEmpty(codes)) {
            if (codes.size() == 1) {
                result = codes.get(0);
            } else {
                final StringBuilder sb = new StringBuilder();
                for (final String code : codes) {
                    sb.append(code).append(", ");
                }
                // Drops the ", " added after the last name.
                sb.setLength(sb.length() - 2);
                result = sb.toString();
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Builds a one-line order summary for the given 0-based leg index. The order's legs are
     * fetched 1-based, so index 0 reads leg 1, and a missing leg gives "". Multi-leg orders start
     * with the trade type code and end with a bracketed leg description.
     */
    public static String describeLeg(final OrderNode order, final int legIndex) {
        final LegRow leg = order.getLeg(legIndex + 1);
        if (leg == null) {
            return "";
        }
        // Only orders with more than one leg get the trade type code as a prefix; a single-leg
        // order starts with its side.
        final String typePrefix = (order.getLegCount() > 1) ? order.getTradeType().getCode() + " " : "";
        final StringBuilder sb = new StringBuilder(typePrefix)
                .append(order.getBuySell().getLongName()).append(" ")
                .append(order.formatVolume());

        // For a single-leg order with a selected contract source, the first leg name is appended
        // to the detail label; otherwise the detail label is used alone.
        final String legRoot = (order.getLegCount() <= 1 && order.getContractSource().isSelected())
                ? order.getContractSource().getDetailLabel() + order.getContractSource().getFirstLegName()
                : order.getContractSource().getDetailLabel();
        sb.append(withLeadingSpace(legRoot)).append(" ")
                .append(order.getContractSource().getCodeLabel()).append(" ")
                .append(order.getContractSource().getShortLabel());
        sb.append(withLeadingSpace(order.getLimitPrice()))
                .append(" ").append(order.getModalityCode());
        // The bracket numbers the leg from 1 and adds the model's detail label and first leg name
        // only when the leg is highlighted.
        if (order.getLegCount() > 1) {
            final String next = leg.isHighlighted() ? leg.getModel().getDetailLabel() + leg.getModel().getFirstLegName() : "";
            sb.append(" [Leg ").append(legIndex + 1).append(": ").append(leg.getLegBuySell().getLongName())
                    .append(" ").append(leg.getLegLots())
                    .append(" ").append(leg.getSymbol())
                    .append(" ").append(leg.getExchange())
                    .append(withLeadingSpace(next)).append("]");
        }
        return sb.toString();
    }

    /**
     * Prefixes a space to non-blank text and turns blank or null into "", so optional parts add no
     * double spaces.
     */
    private static String withLeadingSpace(final String s) {
        if (Values.isNotBlank(s)) {
            return new StringBuilder(" ").append(s).toString();
        } else {
            return "";
        }
    }

    /**
     * Stores the entry under its own key; a later entry with the same key replaces the earlier
     * one.
     */
    private static void putOption(final ConfigEntry option, final Map<String, ConfigEntry> descriptions) {
        descriptions.put(option.getKey(), option);
    }

    /**
     * Builds default settings for a group as key/value pairs named groupName + "." + key, e.g.
     * "G1.Host". "Connection Group" yields five entries and "Failover Group" one; any other type,
     * null included, throws IllegalArgumentException.
     */
    public static KeyValuePairStrings[] buildGroupSettings(final String groupName, final String groupType) {
        final List<KeyValuePairStrings> result = new ArrayList<>();

        final String prefix = groupName;
        final String s = groupType;

        // A HashMap, so the returned pairs come in no defined order; callers must look them up by
        // key.
        final Map<String, ConfigEntry> descriptions = new HashMap<>();

        if (Values.equalsNullSafe("Connection Group", s)) {

            //host and port
            putOption(new ConfigEntry("Host", "IP Address/Hostname of the server hosting the ValdilatorService", String.class, ""), descriptions);
            putOption(new ConfigEntry("Path", "used to set the path", String.class, ""), descriptions);
            putOption(new ConfigEntry("HTTPS.Port", "HTTPS port", String.class, String.valueOf(ServicePort.VALDILATOR_SERVICE_HTTPS_443.getPort())), descriptions);
            putOption(new ConfigEntry("TCPS.Port", "TCPS port", String.class, String.valueOf(ServicePort.VALDILATOR_SERVICE_TCPS_4444.getPort())), descriptions);
            putOption(new ConfigEntry("InitUrl", "path to get init details for client", String.class, ""), descriptions);
        } else if (Values.equalsNullSafe("Failover Group", s)) {
            putOption(new ConfigEntry("ClientTransportType", "Client transport type", TransportType.class, TransportType.getDefault().name()), descriptions);

        } else {
            throw new IllegalArgumentException("Unknown trader group name: " + s);
        }

        //convert to key value pairs
        for (final ConfigEntry option : descriptions.values()) {
            // Each value is the entry's value as given in its ConfigEntry constructor, so ports
            // come from the ServicePort constants and the transport type from
            // TransportType.getDefault().
            result.add(new KeyValuePairStrings(prefix + "." + option.getKey(), option.getValue()));
        }
        return result.toArray(new KeyValuePairStrings[result.size()]);
    }

    /**
     * Parses "YYYY/MM/DD" and "HH:MM:SS" into epoch milliseconds in the JVM's default time zone,
     * with milliseconds set to 0. Wrong part counts or non-numeric parts throw
     * IllegalArgumentException naming both inputs.
     */
    public static long parseDateTimeMillis(final String date, final String time) {
        requireNonNull(date);
        requireNonNull(time);
        final String[] dateValues = date.split("/");
        final String[] timeValues = time.split(":");
        if (dateValues.length == 3 && timeValues.length == 3) {
            try {
                final int year = Integer.parseInt(dateValues[0]);
                final int month = Integer.parseInt(dateValues[1]);
                final int day = Integer.parseInt(dateValues[2]);
                final int hours = Integer.parseInt(timeValues[0]);
                final int minutes = Integer.parseInt(timeValues[1]);
                final int seconds = Integer.parseInt(timeValues[2]);

                // Calendar.getInstance is lenient by default, so out-of-range numbers roll over
                // instead of failing, e.g. month 13 becomes January of the next year. The month is
                // reduced by 1 because Calendar months start at 0.
                final Calendar instance = Calendar.getInstance();
                instance.set(year, month - 1, day, hours, minutes, seconds);
                instance.set(Calendar.MILLISECOND, 0);
                return instance.getTimeInMillis();
            } catch (final NumberFormatException nfe) {
                // reported below as a format error
            }
        }
        // Reached both for wrong part counts and after a NumberFormatException, so callers see one
        // exception type for every format error.
        throw new IllegalArgumentException("Date '" + date + "' should be of form YYYY/MM/DD and time '" + time + "' should be of form HH:MM:SS");
    }

    /**
     * Builds "op called - a, b" from the arguments' string forms, with null arguments shown as
     * "null" and no separator after the last.
     */
    public static String formatCall(final String operation, final Object... args) {
        final StringBuilder buf = new StringBuilder(operation).append(" called - ");
        for (int i = 0; i < args.length; i++) {
            buf.append(args[i]);
            if (i < args.length - 1)
                buf.append(", ");
        }
        return buf.toString();
    }

    /**
     * Builds "op response - " followed by a short form of the output. Arrays show the element type
     * and length, e.g. a String array of 3 gives "String[3]". Other objects show their simple
     * class name, followed by " - " and toString unless that text already starts with the simple
     * name. Null gives "null".
     */
    public static String formatResponse(final String operation, final Object output) {
        final StringBuilder buf = new StringBuilder(operation).append(" response - ");
        if (output != null) {
            final String className = output.getClass().getSimpleName();
            if (output.getClass().isArray()) {
                // The array's simple name ends with "[]", so the last two characters are cut
                // before the length is added in brackets.
                buf.append(className.substring(0, className.length() - 2)).append('[').append(Array.getLength(output)).append(']');
            } else {
                buf.append(output.getClass().getSimpleName());
                final String outputString = output.toString();
                if (!outputString.startsWith(className)) {
                    buf.append(" - ").append(outputString);
                }
            }
        } else {
            buf.append("null");
        }
        return buf.toString();
    }

    /**
     * Appends a readable dump of the order: its class name, then one "name=value" entry per field,
     * each followed by the delimiter, then clearing keys, legs and the decoded FIX message when
     * present. A null order appends "No Order Info". Callers pass "," for one-line logs and "\n"
     * for multi-line views.
     */
    public static void appendOrderInfo(final StringBuilder sb, final OrderInfo orderInfo, final String recordDelimiter) {
        requireNonNull(sb);
        if (orderInfo != null) {
            sb.append(orderInfo.getClass().getName() + recordDelimiter);
            sb.append("account=").append(orderInfo.account).append(recordDelimiter);
            sb.append("orderDestination=").append(orderInfo.orderDestination).append(recordDelimiter);

            sb.append("order status=").append(orderInfo.getStatus()).append(recordDelimiter);
            sb.append("status=").append(orderInfo.status).append(recordDelimiter);
            // The raw status is followed by its short code from describeStatusCode, so a non-blank
            // status shorter than that method needs throws here.
            sb.append("glwin status=").append(describeStatusCode(orderInfo.status)).append(recordDelimiter);
            sb.append("originator=").append(orderInfo.originator).append(recordDelimiter);
            sb.append("deskDescription=").append(orderInfo.getDeskDescription()).append(recordDelimiter);
            sb.append("obmsReference=").append(orderInfo.getGlobalSLEOrderId()).append(recordDelimiter);
            sb.append("vtlFreeText_OrderId_1027=").append(orderInfo.vtlFreeTextOrderId1027).append(recordDelimiter);
            sb.append("exchangeOrderId=").append(orderInfo.exchangeOrderId).append(recordDelimiter);
            sb.append("parentOrderId=").append(orderInfo.parentOrderId).append(recordDelimiter);

            sb.append("gtc=").append(orderInfo.isGtc()).append(recordDelimiter);
            sb.append("untilDateTime=").append(orderInfo.untilDateTime).append(recordDelimiter);
            sb.append("institution=").append(orderInfo.institution).append(recordDelimiter);
            sb.append("mifidClientIDCode=").append(orderInfo.mifidClientIDCode).append(recordDelimiter);
            sb.append("globalSLEOrderId=").append(orderInfo.globalSLEOrderId).append(recordDelimiter);
            sb.append("changeTrader=").append(orderInfo.changeTrader).append(recordDelimiter);
            sb.append("glContract=").append(orderInfo.glContract).append(recordDelimiter);

            sb.append("icebergMaxDelay=").append(orderInfo.icebergMaxDelay).append(recordDelimiter);
            sb.append("isPending=").append(orderInfo.isPending()).append(recordDelimiter);
            sb.append("isInactive=").append(orderInfo.isInactive()).append(recordDelimiter);
            sb.append("OrderValidity=").append(orderInfo.getOrderValidity()).append(recordDelimiter);
            sb.append("TriggerValidity=").append(orderInfo.triggerValidity).append(recordDelimiter);
            sb.append("TriggerValidityDate=").append(orderInfo.triggerValidityDate).append(recordDelimiter);
            sb.append("triggerExternal=").append(orderInfo.triggerExternal).append(recordDelimiter);
            sb.append("localInformation=").append(orderInfo.localInformation).append(recordDelimiter);

            sb.append("subStatus=").append(orderInfo.subStatus).append(recordDelimiter);
            sb.append("rejectCode=").append(orderInfo.rejectCode).append(recordDelimiter);
            sb.append("exchMessage=").append(orderInfo.exchMessage).append(recordDelimiter);
            sb.append("message=").append(orderInfo.message).append(recordDelimiter);
            sb.append("triggerList=").append(orderInfo.triggerList).append(recordDelimiter);
            sb.append("algoRegulatoryID=").append(orderInfo.algoRegulatoryID).append(recordDelimiter);
            sb.append("algoRegulatoryIdList=").append(orderInfo.algoRegulatoryIdList).append(recordDelimiter);
            sb.append("typeValeur=").append(orderInfo.typeValeur).append(recordDelimiter);
            sb.append("modality=").append(orderInfo.modality).append(recordDelimiter);
            sb.append("workList=").append(orderInfo.workList).append(recordDelimiter);
            sb.append("workQty=").append(orderInfo.workQty).append(recordDelimiter);

            sb.append("triggerMinQty=").append(orderInfo.triggerMinQty).append(recordDelimiter);
            sb.append("triggerQuantity1=").append(orderInfo.triggerQuantity1).append(recordDelimiter);
            sb.append("triggerQuantity2=").append(orderInfo.triggerQuantity2).append(recordDelimiter);

            sb.append("cumulQty=").append(orderInfo.cumulQty).append(recordDelimiter);
            sb.append("remainQty=").append(orderInfo.remainQty).append(recordDelimiter);
            sb.append("index=").append(orderInfo.index).append(recordDelimiter);
            sb.append("absoluteIndex=").append(orderInfo.absoluteIndex).append(recordDelimiter);
            sb.append("noUti=").append(orderInfo.noUti).append(recordDelimiter);
            sb.append("exchMessageType=").append(orderInfo.exchMessageType).append(recordDelimiter);
            sb.append("triggerTime=").append(orderInfo.triggerTime).append(recordDelimiter);
            sb.append("triggerDelay=").append(orderInfo.triggerDelay).append(recordDelimiter);
            sb.append("triggerGlidmnemo=").append(orderInfo.triggerGlidmnemo).append(recordDelimiter);
            sb.append("triggerExchMessageCode=").append(orderInfo.triggerExchMessageCode).append(recordDelimiter);
            sb.append("triggerStopGap=").append(orderInfo.triggerStopGap).append(recordDelimiter);
            sb.append("triggerLimitGap=").append(orderInfo.triggerLimitGap).append(recordDelimiter);
            sb.append("triggerPosition=").append(orderInfo.triggerPosition).append(recordDelimiter);

            sb.append("workGlidmnemo=").append(orderInfo.workGlidmnemo).append(recordDelimiter);
            sb.append("workReferencePrice=").append(orderInfo.workReferencePrice).append(recordDelimiter);
            sb.append("workPrice=").append(orderInfo.workPrice).append(recordDelimiter);
            sb.append("workPriceGap=").append(orderInfo.workPriceGap).append(recordDelimiter);
            sb.append("workMaxLimitPrice=").append(orderInfo.workMaxLimitPrice).append(recordDelimiter);
            sb.append("workTypeMinVar=").append(orderInfo.workTypeMinVar).append(recordDelimiter);
            sb.append("workPriceGapType=").append(orderInfo.workPriceGapType).append(recordDelimiter);
            sb.append("workMaxUpdateDelay=").append(orderInfo.workMaxUpdateDelay).append(recordDelimiter);
            sb.append("workStartDate=").append(orderInfo.workStartDate).append(recordDelimiter);
            sb.append("workEndDate=").append(orderInfo.workEndDate).append(recordDelimiter);
            sb.append("workNumberOfWaves=").append(orderInfo.workNumberOfWaves).append(recordDelimiter);
            sb.append("workPercentVolume=").append(orderInfo.workPercentVolume).append(recordDelimiter);
            sb.append("workChildMinQuantity=").append(orderInfo.workChildMinQuantity).append(recordDelimiter);
            sb.append("workDoNotExceedRef=").append(orderInfo.workDoNotExceedRef).append(recordDelimiter);
            sb.append("workMinVar=").append(orderInfo.workMinVar).append(recordDelimiter);
            sb.append("workScope=").append(orderInfo.workScope).append(recordDelimiter);


            sb.append("clientFreeInt4=").append(orderInfo.clientFreeInt4).append(recordDelimiter);
            sb.append("clientFreeDateTime1=").append(orderInfo.clientFreeDateTime1).append(recordDelimiter);
            sb.append("clientFreeDateTime2=").append(orderInfo.clientFreeDateTime2).append(recordDelimiter);
            sb.append("clientFreeField2=").append(orderInfo.clientFreeField2).append(recordDelimiter);
            sb.append("originatorCountry=").append(orderInfo.originatorCountry).append(recordDelimiter);
            sb.append("originatorState=").append(orderInfo.originatorState).append(recordDelimiter);

            sb.append("prevClientRefId=").append(orderInfo.prevClientRefId).append(recordDelimiter);
            sb.append("currentClientRefId=").append(orderInfo.currentClientRefId).append(recordDelimiter);
            sb.append("hubRef=").append(orderInfo.hubRef).append(recordDelimiter);

            sb.append("orderApplicationFlag=").append(orderInfo.orderApplicationFlag).append(recordDelimiter);
            sb.append("orderApplicationFlagTime=").append(orderInfo.orderApplicationFlagTime).append(recordDelimiter);
            sb.append("ton=").append(orderInfo.ton).append(recordDelimiter);
            sb.append("special=").append(orderInfo.special).append(recordDelimiter);

            sb.append("creationDateTime=").append(orderInfo.creationDateTime).append(recordDelimiter);
            sb.append("gmtTimeOfMessageOriginationFromClient=").append(orderInfo.gmtTimeOfMessageOriginationFromClient).append(recordDelimiter);
            sb.append("lastChangeDateTime=").append(orderInfo.lastChangeDateTime).append(recordDelimiter);

            sb.append("limitPrice=").append(orderInfo.getLimitPriceDouble()).append(recordDelimiter);
            sb.append("triggerPrice=").append(orderInfo.getTriggerPriceDouble()).append(recordDelimiter);
            sb.append("triggerPrice2=").append(orderInfo.getTriggerPrice2Double()).append(recordDelimiter);

            sb.append("openCloseInd=").append(orderInfo.openCloseInd).append(recordDelimiter);
            sb.append("orderLots=").append(orderInfo.orderLots).append(recordDelimiter);
            sb.append("orderBuySell=").append(orderInfo.getOrderBuySell()).append(recordDelimiter);

            sb.append("avgFillPrice=").append(orderInfo.avgFillPrice).append(recordDelimiter);
            sb.append("computeMethod=").append(orderInfo.computeMethod).append(recordDelimiter);
            sb.append("underlyingGlidmnemo=").append(orderInfo.underlyingGlidmnemo).append(recordDelimiter);
            sb.append("underlyingPrice=").append(orderInfo.underlyingPrice).append(recordDelimiter);
            // Coded fields such as the message type and the MiFID domains are shown through their
            // domain's lookupName rather than as raw numbers.
            sb.append("typeMessage=").append(ChannelTypeDomain.getInstance().lookupName(orderInfo.typeMessage)).append(recordDelimiter);

            sb.append("pwd=").append(orderInfo.pwd).append(recordDelimiter);
            sb.append("packageId=").append(orderInfo.packageId).append(recordDelimiter);
            sb.append("complementaryTradeType=").append(orderInfo.complementaryTradeType).append(recordDelimiter);

            sb.append("gmtTriggerDateTime=").append(orderInfo.gmtTriggerDateTime).append(recordDelimiter);
            sb.append("gmtStartTime=").append(orderInfo.gmtStartTime).append(recordDelimiter);
            sb.append("gmtEndTime=").append(orderInfo.gmtEndTime).append(recordDelimiter);

            sb.append("quantityWorking=").append(orderInfo.quantityWorking).append(recordDelimiter);
            sb.append("quantityPending=").append(orderInfo.quantityPending).append(recordDelimiter);
            sb.append("tradingPhase=").append(orderInfo.tradingPhase).append(recordDelimiter);
            sb.append("handlingInstruction=").append(orderInfo.handlingInstruction).append(recordDelimiter);
            sb.append("worseBounds=").append(orderInfo.worseBounds).append(recordDelimiter);
            sb.append("betterBounds=").append(orderInfo.betterBounds).append(recordDelimiter);
            sb.append("strategyMinimumQty=").append(orderInfo.strategyMinimumQty).append(recordDelimiter);
            sb.append("executionBalance=").append(orderInfo.executionBalance).append(recordDelimiter);
            sb.append("balancingLegBehavior=").append(orderInfo.balancingLegBehavior).append(recordDelimiter);
            sb.append("clientFreeInt2=").append(NullableCodeDomain.getInstance().lookupName(orderInfo.clientFreeInt2, "")).append(recordDelimiter);
            sb.append("clientFreeDouble7=").append(orderInfo.clientFreeDouble7).append(recordDelimiter);
            sb.append("comboUnbalancedBehaviour=").append(ComboActionField.getInstance().lookupName(orderInfo.comboUnbalancedBehaviour)).append(recordDelimiter);

            sb.append("clientFreeInt1=").append(orderInfo.clientFreeInt1).append(recordDelimiter);
            sb.append("clientFreeInt5=").append(orderInfo.clientFreeInt5).append(recordDelimiter);
            sb.append("clientFreeDouble5=").append(orderInfo.clientFreeDouble5).append(recordDelimiter);
            sb.append("clientFreeDouble6=").append(orderInfo.clientFreeDouble6).append(recordDelimiter);
            sb.append("clientFreeField2=").append(orderInfo.clientFreeField2).append(recordDelimiter);

            sb.append("clientFreeString1=").append(orderInfo.clientFreeString1).append(recordDelimiter);

            sb.append("algoFreeText1=").append(orderInfo.algoFreeText1).append(recordDelimiter);
            sb.append("allocClientId=").append(orderInfo.allocClientId).append(recordDelimiter);
            sb.append("allocAccountId=").append(orderInfo.allocAccountId).append(recordDelimiter);
            sb.append("allocStatusId=").append(orderInfo.allocStatusId).append(recordDelimiter);

            sb.append("classOrder=").append(orderInfo.classOrder).append(recordDelimiter);
            sb.append("counterpartMember=").append(orderInfo.counterpartMember).append(recordDelimiter);
            sb.append("counterpartTraderId=").append(orderInfo.counterpartTraderId).append(recordDelimiter);
            sb.append("counterpartAccount=").append(orderInfo.counterpartAccount).append(recordDelimiter);
            sb.append("delayPublication=").append(orderInfo.delayPublication).append(recordDelimiter);

            sb.append("orderPurpose=")
                    .append(ExecutionInstructionRegistry.getInstance().lookupName(orderInfo.orderPurpose))
                    .append(recordDelimiter);
            sb.append("orderTypeByOrigin=").append(orderInfo.orderTypeByOrig).append(recordDelimiter);
            sb.append("exerciseStyle=").append(ExerciseStyleType.getInstance().lookupName(orderInfo.exerciseStyle)).append(recordDelimiter);
            sb.append("settlementType=").append(SettlementTypeDomain.getInstance().lookupName(orderInfo.settlementType)).append(recordDelimiter);
            sb.append("contractType=").append(ContractTypeDomain.getInstance().lookupName(orderInfo.contractType)).append(recordDelimiter);
            sb.append("strike=").append(orderInfo.strike).append(recordDelimiter);
            sb.append("versionNumberOfOption=").append(orderInfo.versionNumberOfOption).append(recordDelimiter);
            sb.append("couponMaturityDate=").append(orderInfo.couponMaturityDate).append(recordDelimiter);
            sb.append("OTCAgreementTime=").append(orderInfo.otcAgreementTime).append(recordDelimiter);
            sb.append("atdlProperties=").append(orderInfo.atdlProperties).append(recordDelimiter);
            sb.append("allocationType=").append(orderInfo.allocationType).append(recordDelimiter);
            sb.append("autoCreateEDAOrder=").append(AutoCreationFlagField.getInstance().lookupName(orderInfo.autoCreateEDAOrder)).append(recordDelimiter);
            sb.append("userExecDecisionMakerType=").append(OrderOriginField.getInstance().lookupName(orderInfo.userExecDecisionMakerType)).append(recordDelimiter);
            sb.append("userExecDecisionMakerID=").append(orderInfo.userExecDecisionMakerID).append(recordDelimiter);
            sb.append("userInvestDecisionMakerType=").append(PartyCapacityField.getInstance().lookupName(orderInfo.userInvestDecisionMakerType)).append(recordDelimiter);
            sb.append("userInvestDecisionMakerID=").append(orderInfo.userInvestDecisionMakerID).append(recordDelimiter);
            sb.append("commodityRiskIndicator=").append(RiskReductionDomain.getInstance().lookupName(orderInfo.commodityRiskIndicator)).append(recordDelimiter);

            sb.append("investmentDecisionAlgoId=").append(orderInfo.investmentDecisionAlgoId).append(recordDelimiter);
            sb.append("serverInvestmentDecisionMakerId=").append(orderInfo.serverInvestmentDecisionMakerId).append(recordDelimiter);
            sb.append("serverExecutionDecisionMakerId=").append(orderInfo.serverExecutionDecisionMakerId).append(recordDelimiter);
            sb.append("exchangeExecutionDecisionMakerId=").append(orderInfo.exchangeExecutionDecisionMakerId).append(recordDelimiter);
            sb.append("exchangeInvestmentDecisionMakerId=").append(orderInfo.exchangeInvestmentDecisionMakerId).append(recordDelimiter);
            sb.append("serverInvestmentDecisionMakerType=")
                    .append(TradeDecisionMakerCodeDomain.getInstance().lookupName(orderInfo.serverInvestmentDecisionMakerType))
                    .append(recordDelimiter);
            sb.append("serverExecutionDecisionMakerType=")
                    .append(DecisionMakerCodeDomain.getInstance().lookupName(orderInfo.serverExecutionDecisionMakerType))
                    .append(recordDelimiter);
            sb.append("directElectronicAccess=").append(AccessTypeDomain.getInstance().lookupName(orderInfo.directElectronicAccess)).append(recordDelimiter);
            sb.append("mIFIDClientCodeType=").append(ClientCategoryType.getInstance().lookupName(orderInfo.mIFIDClientCodeType)).append(recordDelimiter);
            sb.append("clientRoleQualifier=").append(CustomerTypeField.getInstance().lookupName(orderInfo.clientRoleQualifier)).append(recordDelimiter);

            requireNonNull(sb);
            if (orderInfo != null) {
                sb.append("salesInstruction=").append(orderInfo.getSalesInstruction()).append(recordDelimiter);
                sb.append("dealingInstruction=").append(orderInfo.getDealingInstruction()).append(recordDelimiter);
                sb.append("settlementInstruction=").append(orderInfo.getSettlementInstruction()).append(recordDelimiter);
                sb.append("internalInstruction=").append(orderInfo.getInternalInstruction()).append(recordDelimiter);
            } else {
                sb.append("No Order Info");
            }

            sb.append("\n");
            sb.append("Clearing Keys : " + "\n");
            // Each clearing key is shown as its type's field description and its value; a null key
            // array prints only the heading.
            if (orderInfo.getClearingKeys() != null) {
                for (int i = 0; i < orderInfo.getClearingKeys().length; i++) {
                    sb.append(orderInfo.getClearingKeys()[i].getType().getFieldDescription() + "=").append(orderInfo.getClearingKeys()[i].getValue());
                    sb.append(recordDelimiter);
                }
                sb.append(recordDelimiter).append("\n");
            }

            // Each leg is dumped with appendLegInfo after a "Legs: n" heading; a null leg array
            // prints "No Legs." instead.
            if (orderInfo.legInfo != null) {
                sb.append(recordDelimiter + "Legs: " + orderInfo.legInfo.length + recordDelimiter);
                for (int i = 0; i < orderInfo.legInfo.length; i++) {
                    appendLegInfo(sb, orderInfo.legInfo[i], recordDelimiter);
                }
                sb.append(recordDelimiter).append("\n");
            } else {
                sb.append("No Legs.");
            }

            // The FIX message is dumped through SleMessageDump only when the order carries one.
            final V5DecodedMessage origFixMessage = orderInfo.fixMessage;
            if (origFixMessage != null) {
                sb.append(SleMessageDump.dump(origFixMessage));
                sb.append(recordDelimiter).append("\n");
            }
        } else {
            sb.append("No Order Info");
        }
    }

    /**
     * Appends one "name=value" entry per leg field, each followed by the delimiter, then the leg's
     * clearing keys. The raw status is shown together with its describeStatusCode short code. A
     * null leg appends "No LegInfo".
     */
    public static void appendLegInfo(final StringBuilder sb, final LegInfo legInfo, final String recordDelimiter) {
        requireNonNull(sb);
        if (legInfo != null) {
            sb.append(legInfo.getClass().getName() + recordDelimiter);
            sb.append("legLots=").append(legInfo.legLots).append(recordDelimiter);
            sb.append("legBuySell=").append(legInfo.getLegBuySell()).append(recordDelimiter);
            sb.append("glContract=").append(legInfo.glContract).append(recordDelimiter);
            sb.append("legNo=").append(legInfo.legNo).append(recordDelimiter);
            sb.append("ticks=").append(legInfo.ticks).append(recordDelimiter);
            sb.append("filled=").append(legInfo.filled).append(recordDelimiter);
            sb.append("obmsReference=").append(legInfo.getObmsReference()).append(recordDelimiter);

            sb.append("legLimitPrice=").append(legInfo.limitPrice).append(recordDelimiter);
            sb.append("avgFillPrice=").append(legInfo.avgFillPrice).append(recordDelimiter);

            sb.append("depth=").append(legInfo.depth).append(recordDelimiter);
            sb.append("workingFlag=").append(legInfo.workingFlag).append(recordDelimiter);

            sb.append("legPriceBounds=").append(legInfo.legPriceBounds).append(recordDelimiter);
            sb.append("qtyBounds=").append(legInfo.qtyBounds).append(recordDelimiter);

            sb.append("requiredQuantity=").append(legInfo.requiredQuantity).append(recordDelimiter);
            sb.append("maximumQuantity=").append(legInfo.maximumQuantity).append(recordDelimiter);
            sb.append("udiTimer=").append(legInfo.udiTimer).append(recordDelimiter);
            sb.append("udiCommand=").append(legInfo.udiCommand).append(recordDelimiter);
            sb.append("udiNbTicks=").append(legInfo.udiNbTicks).append(recordDelimiter);
            sb.append("udiTimerState=").append(legInfo.udiTimerState).append(recordDelimiter);
            sb.append("status=").append(legInfo.status).append(recordDelimiter);
            sb.append("glwin status=").append(describeStatusCode(legInfo.status)).append(recordDelimiter);
            sb.append("ParentOrderId=").append(legInfo.parentOrderId).append(recordDelimiter);
            sb.append("institution=").append(legInfo.institution).append(recordDelimiter);
            sb.append("account=").append(legInfo.account).append(recordDelimiter);
            sb.append("mifidClientIDCode=").append(legInfo.mifidClientIDCode).append(recordDelimiter);
            sb.append("allocStatusId=").append(legInfo.allocStatusId).append(recordDelimiter);

            sb.append("Leg Clearing Keys : " + "\n");
            if (legInfo.clearingKeys != null) {
                for (int i = 0; i < legInfo.clearingKeys.length; i++) {
                    sb.append(legInfo.clearingKeys[i].getType().getFieldDescription()).append("=").append(legInfo.clearingKeys[i].getValue());
                    sb.append(recordDelimiter);
                }
                sb.append(recordDelimiter).append("\n");
            }
        } else {
            sb.append("No LegInfo");
        }
    }

    /**
     * Appends one "name=value" entry per fill field, each followed by the delimiter, then the
     * decoded FIX message when present. A null fill appends "No FillInfo". Field values come from
     * the getters, so a getter's formatting is what appears.
     */
    public static void appendFillInfo(final StringBuilder sb, final FillInfo fillInfo, final String recordDelimiter) {
        requireNonNull(sb);
        if (fillInfo != null) {
            sb.append(fillInfo.getClass().getName() + recordDelimiter);
            sb.append("fillId=").append(fillInfo.getFillId()).append(recordDelimiter);
            sb.append("lots=").append(fillInfo.getLots()).append(recordDelimiter);
            sb.append("price=").append(fillInfo.getPrice()).append(recordDelimiter);
            sb.append("executingBroker=").append(fillInfo.getExecutingBroker()).append(recordDelimiter);
            sb.append("counterpartMember=").append(fillInfo.getCounterpartMember()).append(recordDelimiter);
            sb.append("trader=").append(fillInfo.getChangeTrader()).append(recordDelimiter);
            sb.append("executionDate=").append(fillInfo.getExecutionDate()).append(recordDelimiter);
            sb.append("executionTime=").append(fillInfo.getExecutionTime()).append(recordDelimiter);
            sb.append("avgObmsReference=").append(fillInfo.getAvgObmsReference()).append(recordDelimiter);
            sb.append("execId=").append(fillInfo.getExecId()).append(recordDelimiter);
            sb.append("secondExecId=").append(fillInfo.getSecondExecId()).append(recordDelimiter);
            sb.append("glContract=").append(fillInfo.getGlContract()).append(recordDelimiter);

            sb.append("cumQTY=").append(fillInfo.getCumQTY()).append(recordDelimiter);
            sb.append("leavesQty=").append(fillInfo.getLeavesQty()).append(recordDelimiter);

            sb.append("buySell=").append(fillInfo.getBuySell()).append(recordDelimiter);
            sb.append("globalSLEOrderId=").append(fillInfo.getGlobalSLEOrderId()).append(recordDelimiter);
            sb.append("getGlobalSLEReplyId=").append(fillInfo.getGlobalSLEReplyId()).append(recordDelimiter);
            sb.append("typeValeur=").append(fillInfo.getTypeValeur()).append(recordDelimiter);
            sb.append("subClassOrder=").append(fillInfo.getSubClassOrder()).append(recordDelimiter);
            sb.append("parentOrderType=").append(fillInfo.getParentOrderType()).append(recordDelimiter);

            sb.append("Trade Type=").append(fillInfo.getTradeType()).append(recordDelimiter);
            sb.append("Agreement Date=").append(fillInfo.getOtcAgreementDate()).append(recordDelimiter);
            sb.append("Agreement Time=").append(fillInfo.getOtcAgreementTime()).append(recordDelimiter);

            sb.append("Note=").append(fillInfo.getCommandNote()).append(recordDelimiter);

            sb.append("User Exec Decision Maker Type=").append(fillInfo.getExecDecisionMakerType()).append(recordDelimiter);
            sb.append("User Exec Decision Maker Id=").append(fillInfo.getExecDecisionMakerId()).append(recordDelimiter);

            sb.append("Waiver Indicator=").append(fillInfo.getWaiverIndicator()).append(recordDelimiter);
            sb.append("Trade Liquidity Indicator=").append(fillInfo.getTradeLiquidityIndicator()).append(recordDelimiter);

            sb.append("Exec Firm=").append(fillInfo.getExecFirm()).append(recordDelimiter);
            sb.append("Otc Post Trade Indicator=").append(fillInfo.getOTCPostTradeIndicator()).append(recordDelimiter);
            sb.append("orderDestination=").append(fillInfo.getOrderDestination()).append(recordDelimiter);
            sb.append("clientExecId=").append(fillInfo.getClientExecId()).append(recordDelimiter);

            // The FIX dump is set off by a blank line so it starts on its own line even when the
            // delimiter is ",".
            final V5DecodedMessage fixMessage = fillInfo.getFixMessage();
            if (fixMessage != null) {
                sb.append("\n\n");
                sb.append(SleMessageDump.dump(fixMessage));
                sb.append(recordDelimiter).append("\n");
            }
        } else {
            sb.append("No FillInfo");
        }
    }

    /**
     * Appends the allocation's class name, each account detail, then each allocation detail, with
     * a newline after each. An empty or null list prints a "No ... records" line instead, and a
     * null allocation prints "No Allocation.".
     */
    public static void appendAllocation(final StringBuilder sb, final Allocation allocation, final String recordDelimiter) {
        requireNonNull(sb);
        if (allocation != null) {
            sb.append(allocation.getClass().getName()).append(recordDelimiter);
            if (Values.isNotEmpty(allocation.accounts)) {
                sb.append("\n");
                for (final AccountDetail accountDetail : allocation.accounts) {
                    appendAccountDetail(sb, accountDetail, recordDelimiter);
                    sb.append("\n");
                }
            } else {
                sb.append("No AccountDetail records").append(recordDelimiter);
                sb.append("\n");
            }
            if (Values.isNotEmpty(allocation.allocs)) {
                for (final AllocationDetail allocDetail : allocation.allocs) {
                    appendAllocationDetail(sb, allocDetail, recordDelimiter);
                    sb.append("\n");
                }
            } else {
                sb.append("No AllocationDetail records").append(recordDelimiter);
            }
        } else {
            sb.append("No Allocation. \n");
        }
    }

    /**
     * Appends the detail's account, fill, order, lots and price; a null detail appends "No
     * AllocationDetail.".
     */
    public static void appendAllocationDetail(final StringBuilder sb, final AllocationDetail allocDetail, final String recordDelimiter) {
        requireNonNull(sb);
        if (allocDetail != null) {
            sb.append(allocDetail.getClass().getName()).append(recordDelimiter);
            sb.append("accountId=").append(allocDetail.accountId).append(recordDelimiter);
            sb.append("fillId=").append(allocDetail.fillId).append(recordDelimiter);
            sb.append("orderId=").append(allocDetail.orderId).append(recordDelimiter);
            sb.append("lots=").append(allocDetail.lots).append(recordDelimiter);
            sb.append("price=").append(allocDetail.price).append(recordDelimiter);
        } else {
            sb.append("No AllocationDetail.");
        }
    }

    /**
     * Appends the account's id, master account name, account name and lots; a null detail appends
     * "No AccountDetail.".
     */
    public static void appendAccountDetail(final StringBuilder sb, final AccountDetail accountDetail, final String recordDelimiter) {
        requireNonNull(sb);
        if (accountDetail != null) {
            sb.append(accountDetail.getClass().getName()).append(recordDelimiter);
            sb.append("id=").append(accountDetail.id).append(recordDelimiter);
            sb.append("masterAccount=").append(accountDetail.masterAccountName).append(recordDelimiter);
            sb.append("account=").append(accountDetail.accountName).append(recordDelimiter);
            sb.append("lots=").append(accountDetail.lots).append(recordDelimiter);
        } else {
            sb.append("No AccountDetail.");
        }
    }

    /**
     * Returns the order dump on one line, with "," as the delimiter; the 2000-character starting
     * capacity only sets the builder's initial size.
     */
    public static String orderInfoToString(final OrderInfo orderInfo) {
        final StringBuilder sb = new StringBuilder(2000);
        appendOrderInfo(sb, orderInfo, ",");
        return sb.toString();
    }

    /**
     * Returns the fill dump with "," as the delimiter, starting from a 300-character builder.
     */
    public static String fillInfoToString(final FillInfo fillInfo) {
        final StringBuilder sb = new StringBuilder(300);
        appendFillInfo(sb, fillInfo, ",");
        return sb.toString();
    }

    /**
     * Null or the literal text "null" give "". Otherwise the text is trimmed, and any character
     * above 0xFF makes the whole result "BAD_CHAR", e.g. " ab " gives "ab" while text with a
     * character outside Latin-1 gives "BAD_CHAR".
     */
    public static String sanitizeText(final String text) {
        final String t = text;
        if ((t == null) || t.equals("null")) {
            return "";
        }
        final String newText = t.trim();
        for (int i = 0; i < newText.length(); i++) {
            final char c = newText.charAt(i);
            if (c > 0xFF) {
                return "BAD_CHAR";
            }
        }
        return newText;
    }

    /**
     * Trims the text and maps null or a lone "*" to "-"; isVisibleText treats that "-" as no
     * content.
     */
    public static String trimOrDash(final String text) {
        String result = null;
        if (text != null) {
            result = text.trim();
        }

        if ((result == null) || result.equals("*")) {
            result = "-";
        }
        return result;
    }

    @SneakyThrows
    public static String readTimestampDateTime(final ResultSet rs, final String field) {
        final Timestamp timestamp = rs.getTimestamp(field);
        if (timestamp == null) {
            return "";
        }
        return DateFormats2.format("yyyy/MM/dd HH:mm:ss", timestamp);
    }

    @SneakyThrows
    public static String readTimestampTime(final ResultSet rs, final String field) {
        final Timestamp timestamp = rs.getTimestamp(field);
        if (timestamp == null) {
            return "";
        }
        return DateFormats2.format("HH:mm:ss", timestamp);
    }

    @SneakyThrows
    public static String readTimestampDate(final ResultSet rs, final String field) {
        final Timestamp timestamp = rs.getTimestamp(field);
        if (timestamp == null) {
            return "";
        }
        return DateFormats2.format("yyyy/MM/dd", timestamp);
    }

    /**
     * Sums one column over every row; a null array throws NullPointerException, and a row shorter
     * than col + 1 throws ArrayIndexOutOfBoundsException. The sum wraps around on int overflow.
     */
    public static int sumColumn(final int[][] data, final int col) {
        requireNonNull(data);
        int sum = 0;
        for (int i = 0; i < data.length; i++) {
            sum += data[i][col];
        }
        return sum;
    }

    /**
     * Builds a GLContractInfo with contract id 0, the exchange's licsym and the passed details.
     * The description must not be null. When a maturity date is given, the maturity text is its
     * year followed by the month code from GLContractInfo.getCodeFromMonth; no date gives a null
     * maturity.
     */
    public static GLContractInfo buildContractInfo(final GLContract mainContract, final ObvevexExchange exchange, final TradeType tradeType, final String description, final short precision, final BigDecimal tickSize, final int tickDecimals, final int tickPrecision, final int tickRounding, final String isin, final Date maturityDate, final String description2, final String description3, final String tradeCurrency, final GLContractInfoLeg[] legs) {
        requireNonNull(description);
        // The maturity is named as the contracts name it: the year and the month's code, e.g. 2027H.
        final Calendar expiry = Calendar.getInstance();
        if (maturityDate != null) {
            expiry.setTime(maturityDate);
        }

        // Fields not passed in get zero, empty or null values. The tick value is the tick size as
        // a double.
        return new GLContractInfoBuilder().withContractId(0).withContract(mainContract).withLicsym(exchange.getExchangeLicsym())
                .withIsin(isin).withExpiryDate(maturityDate).withFraction(precision)
                .withMaturity(maturityDate == null ? null
                        : expiry.get(Calendar.YEAR) + String.valueOf(GLContractInfo.getCodeFromMonth(expiry.get(Calendar.MONTH) + 1)))
                .withTickSize(tickSize)
                .withTradeCurrency(tradeCurrency).withTradeType(tradeType).withStockName(description)
                .withStrategyName(tradeType.getSlcStrategyType().getCode())
                .withNDecimal(tickDecimals).withExchange(exchange).withInstrumentCode(description2)
                .withInstrumentDescription(description3)
                .withTickValue(DecimalUtils2.toDoubleObject(tickSize).doubleValue())
                .withPricing(tickPrecision).withRounding(tickRounding)
                .withMarketSectorCode("").withLegs(legs).build();
    }

    /**
     * Builds one GLContractInfoLeg per create-market leg, in order. Each leg's contract is loaded
     * through the static data provider, and a RemoteException from that load stops the build. A
     * null or empty legs array throws IllegalArgumentException("Array empty") first.
     */
    public static GLContractInfoLeg[] buildContractLegs(final GLContract mainContract, final CreateMarketLeg[] legs) throws RemoteException {
        requireNonEmptyArray(legs);
        final List<GLContractInfoLeg> result = new ArrayList<>();
        for (int i = 0; i < legs.length; i++) {
            final CreateMarketLeg leg = legs[i];
            final Contract contractLeg = StaticDataProviderHolder.getInstance().getContractLoader().loadContract(leg.getGlContract());

            // Leg numbers start at 1, and the leg quantity becomes the ratio as a double, e.g. a
            // quantity of 2 gives ratio 2.0. The loaded contract's info is attached after build.
            final GLContractInfoLeg legData = new GLContractInfoLegBuilder().withBuySell(leg.getSide()).withLegNumber(i + 1)
                    .withRatio((double) leg.getQuantity())
                    .withParentGLContract(mainContract).withGlContract(contractLeg.getGlContract()).build();
            legData.setGlContractInfo(contractLeg.getContractInfo());

            result.add(legData);
        }
        return result.toArray(new GLContractInfoLeg[result.size()]);
    }

    /**
     * Dumps the current order version with "\n" delimiters and, when a previous version exists,
     * dumps it between start and end banners so both can be compared.
     */
    private static void appendOrderWithPrevious(final OrderNode order, final StringBuilder buf) {
        final FillVersion<OrderInfo> orderVersion = order.getOrderState();
        appendOrderInfo(buf, orderVersion.getValue(), "\n");
        orderVersion.getPrevious().ifPresent(
                (previous) -> {
                    appendBanner(buf, "PREVIOUS ORDER - START");
                    appendOrderInfo(buf, previous, "\n");
                    appendBanner(buf, "PREVIOUS ORDER - END");
                });
    }

    /**
     * Returns "ORDER NULL" for no order; otherwise the order dump (with its previous version), an
     * "ORDER FILLS" banner and the fills.
     */
    public static String describeOrderWithFills(final OrderNode order, final List<FillView> fills) {
        if (order == null) {
            return "ORDER NULL";
        }
        final StringBuilder sb = new StringBuilder();
        appendOrderWithPrevious(order, sb);
        appendBanner(sb, "ORDER FILLS");
        appendFills(fills, sb);
        return sb.toString();
    }

    /**
     * Returns "NO FILLS" for a null or empty list instead of a banner-wrapped message.
     */
    public static String describeFills(final List<FillView> fills) {
        if (!Values.isNotEmpty(fills)) {
            return "NO FILLS";
        }
        final StringBuilder sb = new StringBuilder();
        appendFills(fills, sb);
        return sb.toString();
    }

    /**
     * Appends each fill, with its previous version when present. With more than one fill, a count
     * banner comes first and each fill gets a "FILL NUMBER: k/n" banner counting from 1. A null
     * element prints a "FILL NULL" banner and the loop goes on.
     */
    private static void appendFills(final List<FillView> fills, final StringBuilder buf) {
        if (!Values.isNotEmpty(fills)) {
            appendBanner(buf, "NO FILLS");
            return;
        }
        final boolean multiFills = fills.size() > 1;
        if (multiFills) {
            appendBanner(buf, "MULTIPLE FILLS - COUNT: " + fills.size());
        }
        for (int k = 0; k < fills.size(); k++) {
            if (multiFills) {
                appendBanner(buf, "FILL NUMBER: " + (k + 1) + "/" + fills.size());
            }
            final FillView fill = fills.get(k);
            if (fill == null) {
                appendBanner(buf, "FILL NULL");
            } else {
                final FillVersion<FillInfo> fillVersion = fill.getState();
                appendFillInfo(buf, fillVersion.getValue(), "\n");
                fillVersion.getPrevious().ifPresent(
                        (previous) -> {
                            appendBanner(buf, "PREVIOUS FILL - START");
                            appendFillInfo(buf, previous, "\n");
                            appendBanner(buf, "PREVIOUS FILL - END");
                        });
            }
        }
    }

    /**
     * Frames the text between two rows of '#' with blank lines around, so sections stand out in
     * long dumps.
     */
    private static void appendBanner(final StringBuilder buf, final String text) {
        buf.append("\n");
        buf.append("############################################################\n");
        buf.append("##### ").append(text).append("\n");
        buf.append("############################################################\n");
        buf.append("\n");
    }

    @SneakyThrows
    public static byte[] gzipFile(final File f) {
        FileSizeValidator.checkUncompressedSize(f.length(), f);
        try (final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final GZIPOutputStream gzip = new GZIPOutputStream(out);
                final FileInputStream fis = new FileInputStream(f);) {
            final byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                gzip.write(buffer, 0, len);
            }
            // The gzip stream is closed before toByteArray because closing writes the remaining
            // deflated data and the gzip trailer; read earlier, the bytes would be incomplete. The
            // second close from try-with-resources finds the stream already closed.
            gzip.flush();
            gzip.close();
            final byte[] compressed = out.toByteArray();
            FileSizeValidator.checkCompressedSize(compressed);
            return compressed;
        }
    }

    /**
     * Rounds ten snapshot prices, from bid to close2, to the nearest 1/128 in their fractional
     * part, only for instruments isEcbot128thTick accepts. Null prices stay null.
     */
    public static void roundPriceFields(final GLContract mnemo, final PriceSnapshot gp) {
        if (isEcbot128thTick(mnemo)) {
            gp.setBidPrice(roundToOneOver128(gp.getBidPrice()));
            gp.setLastPrice(roundToOneOver128(gp.getLastPrice()));
            gp.setClosePrice(roundToOneOver128(gp.getClosePrice()));
            gp.setHighPrice(roundToOneOver128(gp.getHighPrice()));
            gp.setLowPrice(roundToOneOver128(gp.getLowPrice()));
            gp.setAskPrice(roundToOneOver128(gp.getAskPrice()));
            gp.setSettlementPrice(roundToOneOver128(gp.getSettlementPrice()));
            gp.setPreviousSettlementPrice(roundToOneOver128(gp.getPreviousSettlementPrice()));
            gp.setOpenPrice(roundToOneOver128(gp.getOpenPrice()));
            gp.setClose2Price(roundToOneOver128(gp.getClose2Price()));
        }
    }

    /**
     * Rounds depth prices to 1/128 for the same instruments, on the buy side and the sell side,
     * stopping at the first level on each side whose volume is zero or less.
     */
    public static void roundDepthPrices(final GLContract mnemo, final PushDepthData gd) {
        if (isEcbot128thTick(mnemo)) {
            final PriceVol[] maxBuy = gd.getDepthFixed().getBuy();
            final PriceVol[] maxSell = gd.getDepthFixed().getSell();
            // Levels after the first empty one are not read, so an empty level marks the end of
            // the used depth.
            for (int i = 0; i < maxBuy.length && maxBuy[i].volume > 0; i++) {
                maxBuy[i].setPrice(roundToOneOver128(maxBuy[i].getPriceDouble()));
            }
            for (int i = 0; i < maxSell.length; i++) {
                if (maxSell[i].volume <= 0) {
                    break;
                }
                maxSell[i].setPrice(roundToOneOver128(maxSell[i].getPriceDouble()));
            }
        }
    }

    /**
     * True only for ECBOT futures, options, futures options or strategies whose mnemo starts with
     * one of the prefixes in the user setting ECBOT_128TH_INSTRUMENTS. A null or empty setting
     * matches nothing.
     */
    private static boolean isEcbot128thTick(final GLContract mnemo) {
        final MarketLicsym secType = mnemo.getMarketLicsym();
        if (mnemo.getExchangeLicsym() == ExchangeLicsym.ECBOT) {
            if (secType == MarketLicsym.FUTURE || secType == MarketLicsym.OPTION || secType == MarketLicsym.OPTION_FUTURE
                    || secType == MarketLicsym.STRATEGY) {
                final String[] ecbot128thTickTypes = UserSettings.getInstance().ECBOT_128TH_INSTRUMENTS;
                if (ecbot128thTickTypes != null && ecbot128thTickTypes.length > 0) {
                    for (final String curTick : ecbot128thTickTypes) {
                        if (mnemo.getMnemo().startsWith(curTick)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Rounds the part after the whole number to the nearest multiple of 1/128 = 0.0078125 and adds
     * it back; a null price stays null. Example: 101.30 has fraction 0.30, 0.30 / 0.0078125 = 38.4
     * rounds to 38, and 38 × 0.0078125 = 0.296875 gives 101.296875.
     */
    private static Double roundToOneOver128(final Double value) {
        if (ContractPrice.isNullPrice(value)) {
            return null;
        }

        final double price = value;
        int wholePart = (int) price;
        double floatingPart = price - wholePart;

        floatingPart = Math.round(floatingPart / .0078125) * .0078125;

        return wholePart + floatingPart;
    }

    /**
     * Finds the strategy rule for the context's instrument, strategy type and name in the
     * registry, then wraps it with the context in a StrategyColumnPolicy inside a
     * StrategyCreatorLegModel.
     */
    public static LegEditor buildStrategyView(final StrategyContext strategyContext) {
        final StrategyRuleRegistry registry = StrategyRuleRegistry.getInstance();

        final StrategyRule strategyRule = registry.findRule(strategyContext.getInstrumentInfo(), strategyContext.getStrategyType(), strategyContext.getStrategyName());
        return new StrategyCreatorLegModel(new StrategyColumnPolicy(strategyContext, strategyRule));
    }

    /**
     * Returns an opaque label with white text, a 5-pixel empty border and a 12-point font derived
     * from its default font.
     */
    public static JLabel createHeaderLabel() {
        final JLabel l = new JLabel();
        l.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        l.setOpaque(true);
        l.setForeground(Color.WHITE);

        float defaultFontSize = 12.0f;
        l.setFont(l.getFont().deriveFont(defaultFontSize));

        final JPanel holder = new JPanel(new GridBagLayout());
        holder.setBorder(BorderFactory.createEtchedBorder());
        holder.add(l, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        return l;
    }

    /**
     * Builds a one-line order summary: side, lots, " at " price when a limit price is set,
     * modality, code label and short label. A selected contract source adds its detail label and
     * maturity character, and includeAllocation adds " for institution/account".
     */
    public static String describeOrder(final OrderNode order, final boolean includeAllocation) {
        final StringBuilder sb = new StringBuilder();

        sb.append(order.getBuySell().getCapitalisedName()).append(" ").append(order.getOrderLots());
        if (!ContractPrice.isNullPrice(order.getLimitPriceValue())) {
            sb.append(" at ").append(order.getLimitPrice());
        }
        sb.append(" ");
        sb.append(order.getModalityCode());
        sb.append(" ");
        sb.append(order.getContractSource().getCodeLabel());
        sb.append(" ").append(order.getContractSource().getShortLabel());
        if (order.getContractSource().isSelected()) {
            sb.append(' ').append(order.getContractSource().getDetailLabel());
            sb.append(order.getContractSource().getMaturityChar());
        }

        if (includeAllocation) {
            sb.append(" for ").append(order.getInstitution()).append("/").append(order.getAccount());
        }

        return sb.toString();
    }

    /**
     * Builds "Leg i: " plus side, lots, the order, code label and symbol; a highlighted leg adds
     * its detail label and tooltip. The index is printed as given, so callers choose where
     * counting starts.
     */
    public static String describeLeg(final LegRow leg, final int i) {
        final StringBuilder sb = new StringBuilder();

        sb.append("Leg ").append(i).append(": ");
        sb.append(leg.getLegBuySell().getCapitalisedName()).append(" ").append(leg.getLegLots()).append(" ").append(leg.getOrder()).append(" ");
        sb.append(leg.getModel().getCodeLabel());
        sb.append(" ").append(leg.getSymbol());
        if (leg.isHighlighted()) {
            sb.append(' ').append(leg.getDetailLabel());
            sb.append(leg.getToolTip());
        }

        return sb.toString();

    }

    /**
     * Builds a fill for one leg from the order's global SLE order id, the leg's contract and side,
     * the current user and the current time. The lotsPerTick argument becomes the fill price;
     * leaves quantity, round lot and sequence are 0.
     */
    public static FillInfo buildFillInfo(final LegRow leg, final int legFilled, final double lotsPerTick, final String agreementDate, final String agreementTime, final String execFirm, final int decisionMakerType,
            final String decisionMakerId, final int waiverIndicator, final int liquidityIndicator, final String note, final int postTradeIndicator) {
        final OrderNode order = leg.getOrder();
        final OrderInfo orderInfo = order.getOrderInfo();
        final String obmsReference = orderInfo.globalSLEOrderId;
        final GLContract gl = leg.getGLContract();

        final BuySell buySell = leg.getLegBuySell();

        // FillInfoBuilder's setters fill FillInfo's constructor by position: setReference is the
        // command note, setExchangeCode the change trader, setNote the global SLE order id,
        // setVenue/setRoute the OTC agreement date/time, setSourceType/setTicket the execution
        // decision maker type/id, setPriority/setLimitType the waiver and liquidity indicators,
        // setMemo the executing firm and setMaxLevel the OTC post-trade indicator.
        return new FillInfoBuilder().setReference(note).setFillQuantity(legFilled).setFillTime(new Date())
                .setFillPrice(lotsPerTick).setExchangeCode(TraderApp.getCurrentUserName()).setCounterparty("").setSettlementCode("")
                .setSymbol("")
                .setOrderId("").setVenue(agreementDate)
                .setContract(gl).setBuySell(buySell).setLeavesQuantity(0).setNote(obmsReference)
                .setRoundLot(0).setSequence(0).setPriority(waiverIndicator).setLimitType(liquidityIndicator)
                .setMaxLevel(postTradeIndicator).setSourceType(decisionMakerType).setTicket(decisionMakerId).setMemo(execFirm)
                .setRoute(agreementTime).build();
    }

    /**
     * These three delegate by the key's field id to the tag-based getters, keeping their defaults
     * and null handling.
     */
    public static String readRecordNumber(final Record record, final SnapshotField key, final String defaultValue) {
        return getStringFieldOrDefault(record, key.getFid(), defaultValue);
    }

    public static Double getDoubleFieldByKey(final Record record, final SnapshotField key, final Double defaultValue) {
        return getDoubleFieldOrDefault(record, key.getFid(), defaultValue);
    }

    public static Integer getIntegerFieldByKey(final Record record, final SnapshotField key, final Integer defaultValue) {
        return getIntegerFieldOrDefault(record, key.getFid(), defaultValue);
    }

    /**
     * Parses the trimmed field as yyyyMMdd; a missing or blank field gives null, and text that
     * does not parse throws ParseException.
     */
    public static Date getDateField(final Record record, final SnapshotField key) throws ParseException {
        final String value = getTrimmedStringField(record, key.getFid(), true);
        // A new SimpleDateFormat per call, so no formatter instance is shared between threads.
        final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        final Date date = Values.isNotBlank(value) ? df.parse(value) : null;
        return date;
    }

    public static void showMessage(final Window parent, final Object message, final String title, final int messageType) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
        // Once the modal dialog closes, the parent window is brought to the front again, as the
        // other dialog helpers below also do.
        bringToFront(parent);
    }

    /**
     * Shows a modal input dialog and returns the chosen or typed value, or null when the user
     * cancels.
     */
    public static Object promptInput(final Window parent, final String message, final String title, final int messageType, final Icon icon, final Object[] choices, final Object defaultValue) {
        Object resultO = JOptionPane.showInputDialog(parent, message, title, messageType, icon, choices, defaultValue);
        bringToFront(parent);
        return resultO;
    }

    public static int showOptionDialog(final Window parent, final Object message, final String title, final int optionType, final int messageType, final Icon icon, final Object[] options, final Object initialValue) {
        int ret = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, initialValue);
        bringToFront(parent);
        return ret;
    }

    public static int showConfirmDialog(final Window parent, final Object message, final String title, final int optionType) {
        int ret = JOptionPane.showConfirmDialog(null, message, title, optionType);
        bringToFront(null); // the dialog above was shown without a parent window
        return ret;
    }

    /**
     * A null window is ignored, which lets callers pass a missing parent.
     */
    public static void bringToFront(final Window window) {
        if (window != null)
            window.toFront();
    }

    /**
     * Asks a yes/no question with "Yes" as the default button.
     */
    public static boolean confirmYesNo(final Component c, final String title, final String message, final String actionName) {
        return confirmYesNoOption(c, title, message, actionName, true);
    }

    /**
     * Shows the message in bold inside a question dialog whose two buttons name the action, e.g.
     * "Yes (Delete)" and "No (Do not Delete)". defaultIsYes picks which button has focus.
     */
    public static boolean confirmYesNoOption(final Component c, final String title, final String message, final String actionName, final boolean defaultIsYes) {
        final String yesOption = "Yes (" + actionName + ")";
        final String noOption = "No (Do not " + actionName + ")";
        final int ret = JOptionPane.showOptionDialog(c, "<html><b>" + message + "</b></html>", title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]{yesOption, noOption}, defaultIsYes ? yesOption : noOption);

        // Only the first button, "Yes", gives true; "No" and closing the dialog, which returns -1,
        // give false.
        return ret == 0;
    }

    /**
     * Captures the table's column settings and, when isMapped is true, its font name, style and
     * size. When the default renderer is a StripeColors, its four colours are captured as well.
     */
    public static TableSettings captureTableSettings(final JTable table, final boolean includeColumnNames, final boolean isMapped) {
        TableSettings ts;

        if (isMapped) {
            final Font tableFont = table.getFont();
            ts = new TableSettings(tableFont.getName(), tableFont.getStyle(), tableFont.getSize(), captureColumnSettings(table, includeColumnNames));
        } else {
            ts = new TableSettings(captureColumnSettings(table, includeColumnNames));
        }

        // The renderer for TreeNode2 is preferred and the Object renderer is the fallback, so tree
        // tables keep their own colours.
        TableCellRenderer renderer = table.getDefaultRenderer(TreeNode2.class);
        if (renderer == null) {
            renderer = table.getDefaultRenderer(Object.class);
        }

        // The first and second colours are stored as lowlight foreground and background and the
        // third and fourth as highlight, the same mapping applyTableSettings uses to restore them.
        if (renderer instanceof StripeColors) {
            final StripeColors entry = (StripeColors) renderer;
            ts.setLowlightFG(entry.getFirstColor());
            ts.setLowlightBG(entry.getSecondColor());
            ts.setHighlightFG(entry.getThirdColor());
            ts.setHighlightBG(entry.getFourthColor());
        }

        return ts;
    }

    /**
     * Captures width, position, hidden flag, optional header name and sort order for each model
     * index, 0 up to the column count. Model indexes without a column are skipped, so the array
     * can be shorter than the count.
     */
    private static ColumnSettings[] captureColumnSettings(final JTable table, final boolean includeColumnNames) {

        final TableColumnModel columnModel = table.getColumnModel();
        final int columnCount = visibleColumnCount(columnModel);
        final List<ColumnSettings> columnSettingsList = new ArrayList<>();

        // if it is sortable table get its sorter so you know where to get sorting
        // sort order
        TableHeaderSorter sortMgr = null;
        List<Integer> sortedColumns = null;
        SortOrder[] sortSettings = null;
        // Only FilterableTable has a sorter; for other tables every column is recorded UNSORTED.
        if (table instanceof FilterableTable) {
            sortMgr = ((FilterableTable) table).getSorter();
            sortedColumns = sortMgr.getSortedColumns();
            sortSettings = new SortOrder[columnCount];
            for (int i = 0; i < sortSettings.length; i++) {
                if (sortedColumns.contains(i)) {
                    if (sortMgr.isReversed(i)) {
                        // Index 0 gets the PRIMARY variant of its direction and every other sorted
                        // index gets plain FORWARD or REVERSE.
                        sortSettings[i] = (i == 0) ? SortOrder.PRIMARY_REVERSE : SortOrder.REVERSE;
                    } else {
                        sortSettings[i] = (i == 0) ? SortOrder.PRIMARY_FORWARD : SortOrder.FORWARD;
                    }
                } else {
                    sortSettings[i] = SortOrder.UNSORTED;
                }
            }
        }

        for (int i = 0; i < columnCount; i++) {
            final TableColumn tableColumn = findColumnByModelIndex(columnModel, i);
            if (tableColumn != null) {
                final boolean visible = (columnModel instanceof VisibleColumnModel) ? ((VisibleColumnModel) columnModel).isColumnVisible(tableColumn) : true;
                // With a VisibleColumnModel the position comes from its id lookup; otherwise it is
                // the current view index, and -1 when hidden.
                final int position = (columnModel instanceof VisibleColumnModel) ? ((VisibleColumnModel) columnModel).getColumnIndexById(tableColumn.getIdentifier()) : (visible ? viewIndexOfModel(table, i) : -1);
                final int width = tableColumn.getWidth();
                final String name = (includeColumnNames) ? tableColumn.getHeaderValue().toString() : null;

                columnSettingsList.add(new ColumnSettings(width, position, !visible, name, (sortSettings != null) ? sortSettings[i] : SortOrder.UNSORTED));
            }
        }

        return columnSettingsList.toArray(new ColumnSettings[columnSettingsList.size()]);
    }

    /**
     * For a VisibleColumnModel this counts all its columns, hidden ones included; for any other
     * model it is the model's column count.
     */
    private static int visibleColumnCount(final TableColumnModel columnModel) {
        final int columnCount = (columnModel instanceof VisibleColumnModel) ? ((VisibleColumnModel) columnModel).getAllColumnCount() : columnModel.getColumnCount();
        return columnCount;
    }

    /**
     * Searches every column, including hidden ones when the model is a VisibleColumnModel, for the
     * given model index; returns null when none matches.
     */
    public static TableColumn findColumnByModelIndex(final TableColumnModel columnModel, final int modelIndex) {
        if (columnModel instanceof VisibleColumnModel) {
            final Enumeration enumeration = ((VisibleColumnModel) columnModel).enumerateAllColumns();
            while (enumeration.hasMoreElements()) {
                final TableColumn tc = (TableColumn) enumeration.nextElement();
                if (tc.getModelIndex() == modelIndex) {
                    return tc;
                }
            }
        } else {
            final Enumeration enumeration = columnModel.getColumns();
            while (enumeration.hasMoreElements()) {
                final TableColumn tc = (TableColumn) enumeration.nextElement();
                if (tc.getModelIndex() == modelIndex) {
                    return tc;
                }
            }
        }

        return null;
    }

    /**
     * Negative indexes pass through unchanged, e.g. -1 from a click outside any column, so callers
     * can use the result without a check.
     */
    public static int modelIndexOfView(final TableColumnModel columnModel, final int viewIndex) {
        if (viewIndex < 0) {
            return viewIndex;
        }

        final int result = columnModel.getColumn(viewIndex).getModelIndex();

        return result;
    }

    /**
     * @param table table to be sized
     * @param font font to size columns to
     * @param useTableHeaderFontSize Should be set to true if table header font size is to be used
     * @param extraHeightPixels extra height in pixels to be added to the font size
     */
    public static void applyFont(final JTable table, final Font font, final boolean useTableHeaderFontSize, final int extraHeightPixels) {
        // A null font changes nothing. When the header size is kept, the header gets the new
        // font's name and style at the header's old size.
        if (font != null) {
            Font headerFont;
            if (useTableHeaderFontSize) {
                headerFont = new Font(font.getName(), font.getStyle(), table.getTableHeader().getFont().getSize());
            } else {
                headerFont = font;
            }
            table.setFont(font);
            table.getTableHeader().setFont(headerFont);
            // The row height is changed only for fonts larger than 13 points: size 16 with 0 extra
            // pixels gives 20.
            if (font.getSize() > 13) {
                int rowHeight = font.getSize() + 4 + extraHeightPixels;
                table.setRowHeight(rowHeight);
            }
        }
    }

    /**
     * Applies a saved font, then column widths, header names, order, visibility and sort. Columns,
     * order, visibility and sort are applied only when the table's column count equals the saved
     * count, so settings from another column layout are ignored. Stripe colours are applied last,
     * only when requested and all four are set.
     */
    public static void applyTableSettings(final JTable table, final TableSettings tsToApply, final boolean applyRenderColors) {
        // apply font settings
        applyFont(table, tsToApply.getFont(), tsToApply.isHeaderFontSizeLocked(), 0);

        // apply column settings
        final ColumnSettings[] columnsToApplySettingsArray = tsToApply.getColumns();
        if (columnsToApplySettingsArray != null && columnsToApplySettingsArray.length > 0) {

            final int columnCount = visibleColumnCount(table.getColumnModel());
            if (columnCount == columnsToApplySettingsArray.length) {
                final TableColumnModel columnModel = table.getColumnModel();
                final boolean isVisibleModel = (columnModel instanceof VisibleColumnModel);

                int sortColIdx = -1;
                final List<TableColumn> invisibleColumns = new ArrayList<>();
                Map<Integer, Integer> targetIdx2Pos = new HashMap<>();

                for (int i = 0; i < columnCount; i++) {
                    final int width = columnsToApplySettingsArray[i].getWidth();
                    final boolean visible = !columnsToApplySettingsArray[i].isInvisible();
                    final int position = columnsToApplySettingsArray[i].getPosition();
                    // Saved entry i is applied to the column showing model index i, matching the
                    // order captureColumnSettings used.
                    final TableColumn tc = columnModel.getColumn(viewIndexOfModel(table, i));
                    tc.setPreferredWidth(width);
                    tc.setWidth(width);

                    // Target position to model index; hidden columns are added only for a
                    // VisibleColumnModel, which can still place them.
                    if (isVisibleModel || visible) {
                        targetIdx2Pos.put(position, i);
                    }

                    if (columnsToApplySettingsArray[i].getName() != null) {
                        final Object headerValue = tc.getHeaderValue();
                        if (headerValue instanceof JLabel) {
                            ((JLabel) headerValue).setText(columnsToApplySettingsArray[i].getName());
                        } else if (headerValue instanceof ColumnFilterEditor) {
                            ((ColumnFilterEditor) headerValue).setSingleItemModel(columnsToApplySettingsArray[i].getName());
                        } else {
                            tc.setHeaderValue(columnsToApplySettingsArray[i].getName());
                        }
                    }

                    final SortOrder sortSetting = columnsToApplySettingsArray[i].getSortIndex();
                    // A PRIMARY_FORWARD column is taken only while none is chosen, but a
                    // PRIMARY_REVERSE one always replaces the choice, so the last PRIMARY_REVERSE
                    // wins over any forward primary.
                    if ((sortColIdx == -1 && sortSetting.equals(SortOrder.PRIMARY_FORWARD)) || sortSetting.equals(SortOrder.PRIMARY_REVERSE)) {
                        sortColIdx = i;
                    }
                    // Columns are collected here and hidden only after every move, because a
                    // hidden column would no longer be found by its view index.
                    if (isVisibleModel && visible == false) {
                        invisibleColumns.add(tc);
                    }
                }

                if (table instanceof FilterableTable) {
                    final FilterableTable ft = (FilterableTable) table;
                    ft.setSelectedFilters(tsToApply.getFilterSettings());
                }

                // iterate big -> small because the map holds original positions and we do not want these to be
                // invalidated as the columns are moved one by one
                for (int i = targetIdx2Pos.size() - 1; i >= 0; i--) {

                    if (targetIdx2Pos.get(i) != null) {
                        int currPos = viewIndexOfModel(table, (targetIdx2Pos.get(i)));
                        table.moveColumn(currPos, i);
                    }
                }

                // Hidden last to first, in reverse of the order collected.
                final TableColumn[] invisible = invisibleColumns.toArray(new TableColumn[0]);
                for (int i = invisible.length - 1; i >= 0; i--) {
                    ((VisibleColumnModel) columnModel).setColumnVisible(invisible[i], false);
                }

                if (table instanceof FilterableTable) {
                    final FilterableTable ft = (FilterableTable) table;
                    final TableHeaderSorter sortManager = ft.getSorter();

                    // The primary sort is set first and every other non-UNSORTED column is added
                    // after it; with no primary column no sort is restored.
                    if (sortColIdx != -1) {
                        sortManager.sortByColumn(sortColIdx, 0, columnsToApplySettingsArray[sortColIdx].getSortIndex().equals(SortOrder.REVERSE)
                                || columnsToApplySettingsArray[sortColIdx].getSortIndex().equals(SortOrder.PRIMARY_REVERSE));

                        for (int i = 0; i < columnCount; i++) {
                            final SortOrder sortSetting = columnsToApplySettingsArray[i].getSortIndex();
                            if (i == sortColIdx) {
                                continue;
                            }
                            if (!sortSetting.equals(SortOrder.UNSORTED)) {
                                sortManager.sortByColumn(i, 0,
                                        sortSetting.equals(SortOrder.REVERSE) || sortSetting.equals(SortOrder.PRIMARY_REVERSE));
                            }
                        }
                    }
                }
            }
        }

        // apply colours
        if (applyRenderColors && tsToApply.getHighlightBG() != null
                && tsToApply.getHighlightFG() != null
                && tsToApply.getLowlightBG() != null
                && tsToApply.getLowlightFG() != null) {
            // A StripeColors TreeNode2 renderer is updated in place, so tree columns keep their
            // renderer but use the saved colours.
            TableCellRenderer renderer = table.getDefaultRenderer(TreeNode2.class);
            if (renderer instanceof StripeColors) {
                final StripeColors colors = (StripeColors) renderer;
                colors.setFirstColor(tsToApply.getLowlightFG());
                colors.setSecondColor(tsToApply.getLowlightBG());
                colors.setThirdColor(tsToApply.getHighlightFG());
                colors.setFourthColor(tsToApply.getHighlightBG());
            }

            // New striped renderers replace the defaults for Object, Double and Boolean cells.
            table.setDefaultRenderer(Object.class, new StripedCellRenderer(tsToApply.getLowlightFG(), tsToApply
                    .getLowlightBG(), tsToApply.getHighlightFG(), tsToApply.getHighlightBG()));
            table.setDefaultRenderer(Double.class, new StripedNumberRenderer(tsToApply.getLowlightFG(), tsToApply
                    .getLowlightBG(), tsToApply.getHighlightFG(), tsToApply.getHighlightBG()));
            table.setDefaultRenderer(Boolean.class, new StripedCheckBoxRenderer(tsToApply.getLowlightFG(), tsToApply
                    .getLowlightBG(), tsToApply.getHighlightFG(), tsToApply.getHighlightBG()));
        }
    }

    /**
     * Returns the view position of the column showing this model index, or -1 when it is hidden or
     * absent; negative input is returned unchanged.
     */
    public static int viewIndexOfModel(final JTable table, final int modelIndex) {
        if (modelIndex < 0) {
            return modelIndex;
        }

        final TableColumnModel columnModel = table.getColumnModel();

        for (int i = 0; i < table.getColumnCount(); i++) {
            if (columnModel.getColumn(i).getModelIndex() == modelIndex) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Draws a dark rectangle and a highlight rectangle offset by one pixel, then two corner pixels
     * in the control colour, giving the etched look. Translating back at the end leaves the
     * Graphics origin as it was.
     */
    public static void paintEtchedBorder(final Graphics g, final int x, final int y, final int width, final int height) {
        g.translate(x, y);
        g.setColor(MetalLookAndFeel.getControlDarkShadow());
        g.drawRect(0, 0, width - 2, height - 2);
        g.setColor(MetalLookAndFeel.getControlHighlight());
        g.drawRect(1, 1, width - 2, height - 2);
        g.setColor(MetalLookAndFeel.getControl());
        g.drawLine(0, height - 1, 1, height - 2);
        g.drawLine(width - 1, 0, width - 2, 1);
        g.translate(-x, -y);
    }

    /**
     * The four lock helpers take the list's read or write lock; a null list or lock does nothing.
     * Every lock call must be paired with the matching unlock on the same list, e.g. lockForRead
     * with unlockForRead, usually in a finally block.
     */
    public static void lockForRead(final EventList list) {
        acquireLock(readLockOf(list));
    }

    public static void unlockForRead(final EventList list) {
        releaseLock(readLockOf(list));
    }

    public static void lockForWrite(final EventList list) {
        acquireLock(writeLockOf(list));
    }

    public static void unlockForWrite(final EventList list) {
        releaseLock(writeLockOf(list));
    }

    private static void acquireLock(final Lock aLock) {
        if (aLock != null) {
            aLock.lock();
        }
    }

    private static void releaseLock(final Lock aLock) {
        if (aLock != null) {
            aLock.unlock();
        }
    }

    private static Lock readLockOf(final EventList list) {
        final ReadWriteLock rwLock = readWriteLockOf(list);
        return rwLock != null ? rwLock.readLock() : null;
    }

    private static Lock writeLockOf(final EventList list) {
        final ReadWriteLock rwLock = readWriteLockOf(list);
        return rwLock != null ? rwLock.writeLock() : null;
    }

    /**
     * Returns the list's ReadWriteLock, or null for a null list so the callers above skip locking.
     */
    private static ReadWriteLock readWriteLockOf(final EventList list) {
        return list != null ? list.getReadWriteLock() : null;
    }

    public static void sizeColumnToFit(final JTable table, final int margin, final boolean useFont) {
        sizeColumns(table, margin, true, Integer.MAX_VALUE);
    }

    /**
     * Sizes every visible column of the table to fit its content; a null table does nothing.
     */
    public static void sizeColumns(final JTable table, final int margin, final boolean useFont, final int maxWidth) {
        if (table == null) {
            return;
        }

        final int colsCount = table.getColumnCount();

        for (int i = 0; i < colsCount; i++) {
            sizeColumn(table, margin, useFont, i, maxWidth);
        }
    }

    public static void sizeColumnDefault(final JTable table, final int margin, final boolean useFont, final int columnInView) {
        sizeColumn(table, 5, true, columnInView, Integer.MAX_VALUE);
    }

    /**
     * Sets the column's preferred width to the widest rendered cell or header plus the margin,
     * capped at maxWidth. Example: widest cell 80, header 60, margin 5 gives 85. Every row is
     * rendered, so the cost grows with the row count.
     */
    private static void sizeColumn(final JTable table, int margin, final boolean useFont, final int columnInView, final int maxWidth) {
        if (table == null) {
            return;
        }

        final TableColumnModel model = table.getColumnModel();

        int maxW = 0;

        for (int row = 0; row < table.getRowCount(); row++) {
            final TableCellRenderer rend = table.getCellRenderer(row, columnInView);
            final Object value = table.getValueAt(row, columnInView);
            final Component comp = rend.getTableCellRendererComponent(table, value, false, false, row, columnInView);
            // Cells whose CellValue text is HTML count as width 0, so long markup does not widen
            // the column.
            boolean isHtmlText = value instanceof CellValue ? BasicHTML.isHTMLString(((CellValue) value).getText()) : false;

            if (useFont) {
                // The renderer component's font is swapped for the table's while measuring and
                // then put back, so a shared renderer keeps its own font.
                final Font prevFont = comp.getFont();
                comp.setFont(table.getFont());
                maxW = Math.max((isHtmlText ? 0 : comp.getPreferredSize().width), maxW);
                comp.setFont(prevFont);
            } else {
                maxW = Math.max((isHtmlText ? 0 : comp.getPreferredSize().width), maxW);
            }
        }

        final TableColumn column = model.getColumn(columnInView);

        final TableCellRenderer headerRenderer = column.getHeaderRenderer();
        if (table.getTableHeader() != null) {

            // For a FilterableTable the header width is the identifier's text plus eight spaces,
            // measured in the table font; other tables measure their header renderer's component.
            if (table instanceof FilterableTable) {
                maxW = Math.max(maxW, table.getFontMetrics(table.getFont()).stringWidth((column.getIdentifier().toString() + "        ")));

            } else {
                final TableCellRenderer actualHeaderRenderer = headerRenderer == null ? table.getTableHeader().getDefaultRenderer() : headerRenderer;
                maxW = Math.max(maxW, actualHeaderRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, 0, columnInView).getPreferredSize().width);
            }
        }

        // The margin becomes the final width before the cap is applied.
        margin = margin + maxW;
        column.setPreferredWidth(Math.min(margin, maxWidth));
    }

    /**
     * True when the row's whole cell rectangle lies vertically within the viewport; horizontal
     * scrolling is ignored. A table not inside a JViewport returns false. Example: row at y 200,
     * height 16, with the view at y 150 and 100 tall, becomes y 50 to 66, inside 0 to 100.
     */
    public static boolean isRowVisible(final JTable table, final int row) {
        if (!(table.getParent() instanceof JViewport)) {
            return false;
        }

        final JViewport viewport = (JViewport) table.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        final Rectangle rect = table.getCellRect(row, 0, true);

        // The location of the viewport relative to the table
        final Point pt = viewport.getViewPosition();

        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0)
        rect.setLocation(0, rect.y - pt.y);

        // Check if the rect is the viewport
        final Rectangle viewportRect = new Rectangle(viewport.getExtentSize());
        // Widening the viewport rectangle to Integer.MAX_VALUE keeps a cell wider than the visible
        // area from failing the contains check.
        viewportRect.setSize(Integer.MAX_VALUE, (int) viewportRect.getHeight());

        return viewportRect.contains(rect);
    }

    /**
     * Returns the expanded paths below the root, to be passed later to restoreExpandedPaths; JTree
     * returns null when the root itself is collapsed.
     */
    public static Enumeration getExpandedPaths(final JTree tree) {
        return tree.getExpandedDescendants(new TreePath(tree.getModel().getRoot()));
    }

    /**
     * Expands each saved path again, e.g. after the model was reloaded; a null enumeration does
     * nothing. Paths no longer in the tree are handled by JTree.expandPath.
     */
    public static void restoreExpandedPaths(final JTree tree, final Enumeration expanded) {
        if (expanded != null) {
            while (expanded.hasMoreElements()) {
                tree.expandPath((TreePath) expanded.nextElement());
            }
        }
    }

    public static String formatByteArraySize(final byte[] payload, final boolean si) {
        if (payload == null) {
            return "null";
        }
        return formatByteSize(payload.length, true);
    }

    /**
     * Formats a byte count with one decimal and SI (1000, "kB") or binary (1024, "KiB") units.
     * Example: 1536 gives "1.5 kB" with si true and "1.5 KiB" with si false; counts below the unit
     * print as plain bytes, e.g. "999 B".
     */
    public static String formatByteSize(final long bytes, final boolean si) {
        final int unit = si ? 1000 : 1024;
        if (bytes < unit)
            return bytes + " B";
        // The exponent picks the unit letter, 1 for k or K up to 6 for E; String.format uses the
        // default locale, so the decimal separator can be a comma.
        final int exp = (int) (Math.log(bytes) / Math.log(unit));
        final String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Orders false before true, returning only -1, 0 or 1.
     */
    public static int compareBooleans(final boolean b1, final boolean b2) {
        if (b1 == b2) {
            return 0;
        } else if (b1) {
            return 1; // b2 must be false so b2 < b1
        } else {
            return -1; // b1 must be false so b1 < b2
        }
    }

    /**
     * Explicit comparison returning -1, 0 or 1; subtracting the two ints could overflow.
     */
    public static int compareInts(final int i1, final int i2) {
        if (i1 == i2) {
            return 0;
        } else if (i1 < i2) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Double.compare orders NaN above every other value and -0.0 below 0.0; signum limits the
     * result to -1, 0 or 1.
     */
    public static int compareDoubles(final double d1, final double d2) {
        final int compare = Double.compare(d1, d2);
        return signum(compare);
    }

    /**
     * Nullable handling for strings, see {@link #compareObjects(java.lang.Object, java.lang.Object) }
     * <p>
     *
     * @param s1 to compare
     * @param s2 to compare
     * @return Case-insensitive comparison where null value is considered less than non-null string
     */
    public static int compareStringsIgnoreCase(final String s1, final String s2) {
        // Null handling goes through compareNullableWithNulls with nulls first; two non-null
        // strings compare ignoring case, e.g. "abc" and "ABC" give 0.
        if (s1 == null || s2 == null) {
            return AppUtils.compareNullableWithNulls(s1, s2, true);
        } else {
            return s1.compareToIgnoreCase(s2);
        }
    }

    /**
     * Nullable handling, null value is considered less than non-null value. order of comparison is immaterial, works for
     * left or rights side null
     * <p>
     *
     * @param o1 to compare
     * @param o2 to compare
     * @return Comparison of objects
     */
    public static int compareObjects(final Object o1, final Object o2) {
        // Identical references, including two nulls, give 0 before any type check.
        if (o1 == o2) {
            return 0;
        }
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        if (o1 instanceof Comparable && o2 instanceof Comparable) {
            // At this point we know o1 and o2 are really OBJECTS - like instruments.
            // It is wrong to do o1.compareTo(o2) as the compareTo MIGHT cast o2 to an unexpected object.
            // We do the comparison in both directions:
            // a and b are equal if a.compareTo(b) == 0 and b.compareTo(a) == 0
            // a < b if a.compareTo(b) < 0 and b.compareTo(a) > 0
            // a > b if a.compareTo(b) > 0 and b.compareTo(a) < 0
            // Rather than do this, we demand the objects have the same type and then only one comparison is needed.
            if (o1.getClass() == o2.getClass()) {
                return signum(((Comparable) o1).compareTo(o2));
            }
        }
        // Different types -> equal
        return 0;
    }

    /**
     * Compares with nulls ordered first, e.g. (null, "a") gives -1.
     */
    public static int compareNullable(final Comparable o1, final Comparable o2) {
        return compareNullableWithNulls(o1, o2, true);
    }

    /**
     * nullsFirst true orders null below any value, false above it; two nulls are equal. Non-null
     * values compare with compareTo, and the result is reduced to -1, 0 or 1.
     */
    public static int compareNullableWithNulls(final Comparable o1, final Comparable o2, final boolean nullsFirst) {
        if (o1 == o2) {
            return 0;
        }

        if (o1 == null) {
            if (nullsFirst) {
                return -1; // o1 < o2
            } else {
                return 1; // o1 > o2
            }
        }

        if (o2 == null) {
            if (nullsFirst) {
                return 1; // o1 > o2
            } else {
                return -1; // o1 < o2
            }
        }

        return signum(o1.compareTo(o2));
    }

    /**
     * Maps any int to -1, 0 or 1 so callers can compare results by equality.
     */
    private static int signum(final int value) {
        int result;
        if (value > 0) {
            result = 1;
        } else if (value < 0) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Produces one SHA-256 for a whole directory tree. Each file's hash is paired with its path
     * relative to the directory, using '/' separators, and the lines are sorted, so the result
     * does not depend on listing order or on the platform's separator. A null argument or one that
     * is not a directory throws.
     */
    public static String hashDirectory(final File directory) throws IOException, NoSuchAlgorithmException {
        requireNonNull(directory);
        requireTrue(directory.isDirectory());
        final File normalisedDir = directory.getCanonicalFile();

        final List<File> files = new ArrayList();
        collectFiles(normalisedDir, files);

        final List<String> hashes = new ArrayList();
        for (final File f : files) {
            final String hash = hashFile(f);

            final int dirPathLength = normalisedDir.getPath().length();
            // Both paths are canonical, so cutting the directory's length plus one strips the
            // directory and its separator, e.g. "/d/sub/a.txt" under "/d" gives "sub/a.txt".
            final String fileName = f.getPath().substring(dirPathLength + 1);
            // Backslashes become '/' so the path has the same form as a zip entry name, letting
            // hashDirectory and hashZipFile give equal results for the same files and names.
            final String pathInZipFile = fileName.replace('\\', '/');
            hashes.add(joinPathAndHash(pathInZipFile, hash));
        }
        return hashLines(hashes);
    }

    private static String joinPathAndHash(final String pathInZipFile, final String hash) {
        return pathInZipFile + "\t\t" + hash;
    }

    /**
     * Sorts the "path\t\thash" lines, joins them with "\n", encodes them as UTF-8 and hashes the
     * bytes. The sort is what makes the result independent of the order files or entries were
     * found.
     */
    private static String hashLines(final List<String> hashes) throws IOException, NoSuchAlgorithmException {

        Collections.sort(hashes);
        final StringBuilder sb = new StringBuilder();
        for (final String line : hashes) {
            sb.append(line).append("\n");
        }
        final byte[] summaryFiles = sb.toString().getBytes(StandardCharsets.UTF_8);

        return hashBytes(summaryFiles);
    }

    /**
     * Walks the tree depth first and adds every non-directory as a canonical file; directories
     * themselves add nothing, so an empty tree hashes an empty summary.
     */
    private static void collectFiles(final File copyDirectory, final List<File> files) throws IOException {
        if (copyDirectory.isDirectory()) {
            for (File child : copyDirectory.listFiles()) {
                collectFiles(child, files);
            }
        } else {
            files.add(copyDirectory.getCanonicalFile());
        }
    }

    @SneakyThrows
    public static String hashZipFile(final File f) {
        requireTrue(f.isFile());
        try (final InputStream is = new FileInputStream(f)) {
            return hashZipStream(is);
        }
    }

    /**
     * Reads each non-directory entry fully into memory, hashes it, and pairs the hash with the
     * entry name; the same line format and sorting as hashDirectory follow in hashLines.
     */
    private static String hashZipStream(final InputStream is) throws IOException, NoSuchAlgorithmException {
        requireNonNull(is);

        final List<String> hashes = new ArrayList();
        try {
            final ZipInputStream zis = new ZipInputStream(is);
            final byte[] buffer = new byte[1024];

            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    continue;
                }

                // The entry name is used as stored in the zip, so it must use '/' and be relative
                // for the result to match a directory hash.
                final String pathInZipFile = ze.getName();
                final ByteArrayOutputStream bais = new ByteArrayOutputStream();
                int len;
                while ((len = zis.read(buffer)) > 0) {
                    bais.write(buffer, 0, len);
                }

                hashes.add(joinPathAndHash(pathInZipFile, AppUtils.sha256Hex(new ByteArrayInputStream(bais.toByteArray()))));
            }
        } finally {
            // The input stream is closed even when reading an entry fails.
            LineFileReader.closeQuietly(is);
        }
        return hashLines(hashes);
    }

    /**
     * Returns the hex SHA-256 of the file's contents, read through a buffer; I/O errors reach
     * callers unchecked.
     */
    @SneakyThrows
    public static String hashFile(final File f) {
        try (final InputStream is = new BufferedInputStream(new FileInputStream(f))) {
            return sha256Hex(is);
        }
    }

    /**
     * Returns the hex SHA-256 of the bytes; hashLines uses it for the summary of all path/hash
     * lines.
     */
    public static String hashBytes(final byte[] summaryFiles) throws IOException, NoSuchAlgorithmException {
        return sha256Hex(new ByteArrayInputStream(summaryFiles));
    }

    /**
     * Reads the stream through a DigestInputStream so every byte read updates the digest, then
     * returns the digest in hex. The stream is closed after the digest is taken.
     */
    private static String sha256Hex(final InputStream is) throws IOException, NoSuchAlgorithmException {
        final MessageDigest md = MessageDigest.getInstance("SHA-256");
        final InputStream dis = new DigestInputStream(is, md);

        final byte[] b = new byte[1024];
        // The loop exists only to drain the stream; the reads themselves feed the digest, so the
        // body does nothing.
        while (dis.read(b) > 0) {
            Values.noOp();
        }
        final byte[] digest = md.digest();
        LineFileReader.closeQuietly(dis);
        final String digestHex = HexUtils.bytesToHex(digest);
        // Any spaces in HexUtils' output are removed, leaving one unbroken hex string.
        return digestHex.replaceAll(" ", "");
    }

    /**
     * True when s1 is not blank and both strings are equal after trimming, so " a " and "a" match;
     * a blank s1 is never equal.
     */
    public static boolean isNonEmptyAndEqual(final String s1, final String s2) {
        if (Values.isNotBlank(s1) && Values.equalsNullSafe(Values.trimToNull(s1), Values.trimToNull(s2))) {
            return true;
        }
        return false;
    }

    /**
     * Takes the text before the first '@' in the runtime MXBean name; a name without '@' or a
     * missing bean gives "PID_UNKNOWN".
     */
    public static String currentProcessId() {
        String pid = "PID_UNKNOWN";
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        if (runtime != null) {
            final String name = runtime.getName();
            int idx = name.indexOf('@');
            if (idx != -1) {
                pid = name.substring(0, idx);
            }
        }

        return pid;
    }

    /**
     * Returns the specified value if different from null otherwise returns the default value. May be useful to avoid to
     * check for null value when passing a value to a method that doesn't authorize null value
     * <p>
     * @param <T> type of the values
     * @param value value to return when not null
     * @param defaultValue value to return when {@code value} is null
     * @return the specified value if different from null otherwise the default value.
     */
    public static <T> T orDefault(final T value, final T defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * True for non-blank text other than "-", the placeholder trimOrDash returns.
     */
    public static boolean isVisibleText(final String text) {
        if (Values.isNotBlank(text) && !text.equals("-")) {
            return true;
        }
        return false;
    }

    /**
     * These checks throw NullPointerException or IllegalArgumentException with a fixed or given
     * message when the condition fails, and do nothing otherwise.
     */
    public static void requireNonNull(final Object value) {
        if (value == null) {
            throw new NullPointerException("null value");
        }
    }

    public static void requireNonNullWithMessage(final Object value, final String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void requireTrue(final boolean value) {
        if (!value) {
            throw new IllegalArgumentException("invalid value");
        }
    }

    public static void requireTrueWithMessage(final boolean value, final String message) {
        if (!value) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireVisibleText(final String value) {
        if (!Values.isNotBlank(value)) {
            throw new IllegalArgumentException("Text has no visible content");
        }
    }

    public static void requireVisibleTextWithMessage(final String value, final String message) {
        if (!Values.isNotBlank(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireNonEmptyCollection(final Collection c) {
        if (!Values.isNotEmpty(c)) {
            throw new IllegalArgumentException("Collection empty");
        }
    }

    public static void requireNonEmptyMap(final Map c) {
        if (!Values.isNotEmpty(c)) {
            throw new IllegalArgumentException("Map empty");
        }
    }

    public static void requireNonEmptyArray(final Object[] bytes) {
        if (!Values.isNotEmpty(bytes)) {
            throw new IllegalArgumentException("Array empty");
        }
    }

    public static void requireNonEmptyBytes(final byte[] bytes) {
        if (!Values.isNotEmpty(bytes)) {
            throw new IllegalArgumentException("Array empty");
        }
    }

    public static void requireInRange(final int value, final int minValue, final int maxValue) {
        if (!Values.isInRange(value, 0, maxValue)) {
            throw new IllegalArgumentException(value + " not in range 0" + ".." + maxValue);
        }
    }

    /**
     * Splits on one character and keeps empty fields between and before delimiters, but a trailing
     * delimiter adds no empty last field. Examples: "a,,b," gives ["a", "", "b"]; ",a" gives ["",
     * "a"]; "" gives an empty array. A null text throws NullPointerException.
     */
    public static String[] splitOnChar(final String text, final char delimiter) {
        final int textLength = text.length();
        int resultCount = 0;
        for (int i = 0; i < textLength; i++) {
            if (text.charAt(i) == delimiter) {
                resultCount++;
            }
        }
        // A last field is counted only when the text does not end with the delimiter, which sizes
        // the array exactly before it is filled.
        final boolean addLastValue = textLength != 0 && (text.charAt(textLength - 1) != delimiter);
        if (addLastValue) {
            resultCount++;
        }
        final String[] result = new String[resultCount];
        int nextValueStartPosition = 0;
        int resultPosition = 0;
        for (int i = 0; i < textLength; i++) {
            if (text.charAt(i) == delimiter) {
                result[resultPosition++] = text.substring(nextValueStartPosition, i);
                nextValueStartPosition = i + 1;
            }
        }
        if (addLastValue) {
            result[resultPosition] = text.substring(nextValueStartPosition, textLength);
        }
        return result;
    }

    /**
     * Converts boxed numbers to a byte by Java narrowing, so 300 becomes 44. A String gives its
     * first byte in the default charset, e.g. "A" gives 65, and an empty String gives -1. Other
     * types give 0, and null throws NullPointerException.
     */
    public static byte toByte(final Object value) {
        byte b = 0;
        final Class clazz = value.getClass();
        if (clazz == Byte.class) {
            b = (byte) value;
        } else if (clazz == Short.class) {
            short s = (short) value;
            b = ((Short) value).byteValue();
        } else if (clazz == Integer.class) {
            b = ((Integer) value).byteValue();
        } else if (clazz == Long.class) {
            b = ((Long) value).byteValue();
        } else if (clazz == Float.class) {
            b = ((Float) value).byteValue();
        } else if (clazz == Double.class) {
            b = ((Double) value).byteValue();
        } else if (clazz == String.class) {
            if (((String) value).length() > 0) {
                b = ((String) value).getBytes()[0];
            } else {
                b = -1;
            }
        }
        return b;
    }

    /**
     * Converts boxed numbers to a short by Java narrowing, and a byte[] by decoding it as text and
     * parsing it, e.g. bytes of "12" give 12. Non-numeric text throws NumberFormatException,
     * unlisted types give 0 and null throws NullPointerException.
     */
    public static short toShort(final Object value) {
        short s = 0;
        final Class clazz = value.getClass();
        if (clazz == Byte.class) {
            s = ((Byte) value).shortValue();
        } else if (clazz == Short.class) {
            s = (short) value;
        } else if (clazz == Integer.class) {
            s = ((Integer) value).shortValue();
        } else if (clazz == Long.class) {
            s = ((Long) value).shortValue();
        } else if (clazz == Float.class) {
            s = ((Float) value).shortValue();
        } else if (clazz == Double.class) {
            s = ((Double) value).shortValue();
        } else if (clazz == byte[].class) {
            s = Short.valueOf(new String((byte[]) value).toString()).shortValue();
        }
        return s;
    }

    /**
     * Converts boxed numbers to an int by Java narrowing, so 3.9 gives 3. A byte[] or non-empty
     * String is parsed as decimal text, e.g. "42" gives 42, and an empty String gives -1.
     * Non-numeric text throws NumberFormatException and unlisted types give 0.
     */
    public static int toInt(final Object value) {
        int i = 0;
        final Class clazz = value.getClass();
        if (clazz == Byte.class) {
            i = ((Byte) value).intValue();
        } else if (clazz == Short.class) {
            i = ((Short) value).intValue();
        } else if (clazz == Integer.class) {
            i = (int) value;
        } else if (clazz == Long.class) {
            i = ((Long) value).intValue();
        } else if (clazz == Float.class) {
            i = ((Float) value).intValue();
        } else if (clazz == Double.class) {
            i = ((Double) value).intValue();
        } else if (clazz == byte[].class) {
            i = Integer.valueOf(new String((byte[]) value).toString());
        } else if (clazz == String.class) {
            if (((String) value).length() > 0) {
                i = Integer.valueOf((String) value);
            } else {
                i = -1;
            }
        }
        return i;
    }

    /**
     * Widens boxed numbers to a double and parses byte[] or String text with Double.valueOf. An
     * empty or non-numeric String throws NumberFormatException, and unlisted types give 0.0.
     */
    public static double toDouble(final Object value) {
        double d = 0;
        final Class clazz = value.getClass();
        if (clazz == Byte.class) {
            d = ((Byte) value).doubleValue();
        } else if (clazz == Short.class) {
            d = ((Short) value).doubleValue();
        } else if (clazz == Integer.class) {
            d = ((Integer) value).doubleValue();
        } else if (clazz == Long.class) {
            d = ((Long) value).doubleValue();
        } else if (clazz == Float.class) {
            d = ((Float) value).doubleValue();
        } else if (clazz == Double.class) {
            d = ((Double) value);
        } else if (clazz == byte[].class) {
            d = Double.valueOf(new String((byte[]) value).toString());
        } else if (clazz == String.class) {
            d = Double.valueOf((String) value);
        }
        return d;
    }

    /**
     * Converts boxed numbers to a float, so large longs and doubles lose precision, and parses
     * byte[] or String text with Float.valueOf. Unlisted types give 0.0f and bad text throws
     * NumberFormatException.
     */
    public static float toFloat(final Object value) {
        float f = 0;
        final Class clazz = value.getClass();
        if (clazz == Byte.class) {
            f = ((Byte) value).floatValue();
        } else if (clazz == Short.class) {
            f = ((Short) value).floatValue();
        } else if (clazz == Integer.class) {
            f = ((Integer) value).floatValue();
        } else if (clazz == Long.class) {
            f = ((Long) value).floatValue();
        } else if (clazz == Float.class) {
            f = ((Float) value);
        } else if (clazz == Double.class) {
            f = ((Double) value).floatValue();
        } else if (clazz == byte[].class) {
            f = Float.valueOf(new String((byte[]) value).toString());
        } else if (clazz == String.class) {
            f = Float.valueOf((String) value);
        }
        return f;
    }

    /**
     * Converts boxed numbers to a long, truncating floats and doubles toward zero, and parses
     * byte[] or String text as decimal. Unlisted types give 0 and bad text throws
     * NumberFormatException.
     */
    public static long toLong(final Object value) {
        long l = 0;
        final Class clazz = value.getClass();
        if (clazz == Byte.class) {
            l = ((Byte) value).longValue();
        } else if (clazz == Short.class) {
            l = ((Short) value).longValue();
        } else if (clazz == Integer.class) {
            l = ((Integer) value).longValue();
        } else if (clazz == Long.class) {
            l = ((Long) value);
        } else if (clazz == Float.class) {
            l = ((Float) value).longValue();
        } else if (clazz == Double.class) {
            l = ((Double) value).longValue();
        } else if (clazz == byte[].class) {
            l = Long.valueOf(new String((byte[]) value).toString());
        } else if (clazz == String.class) {
            l = Long.valueOf((String) value);
        }
        return l;
    }

    /**
     * Gives the decimal text of boxed numbers, decodes a byte[] with the default charset, and
     * returns a String as is. Unlisted types give null and a null value throws
     * NullPointerException.
     */
    public static String toStringValue(final Object value) {
        String s = null;
        final Class clazz = value.getClass();
        if (clazz == Byte.class) {
            s = new String(((Byte) value).toString());
        } else if (clazz == Short.class) {
            s = new String(((Short) value).toString());
        } else if (clazz == Integer.class) {
            s = new String(((Integer) value).toString());
        } else if (clazz == Long.class) {
            s = new String(((Long) value).toString());
        } else if (clazz == Float.class) {
            s = new String(((Float) value).toString());
        } else if (clazz == Double.class) {
            s = new String(((Double) value).toString());
        } else if (clazz == byte[].class) {
            s = new String((byte[]) value).toString();
        } else if (clazz == String.class) {
            s = (String) value;
        }
        return s;
    }

    /**
     * Writes the int's decimal ASCII digits into the buffer at the offset and returns how many
     * bytes were written, or -1 when nothing was. Example: 1234 with room for 6 bytes writes
     * "1234" and returns 4. With allowExceedingBounds, 123456 limited to 4 bytes writes "1234" and
     * returns 4.
     */
    public static int writeIntAsBytes(final int srcIntVal, final int nrOfBytesToWrite, final byte[] destBytes, final int destOffset, final boolean allowExceedingBounds) {
        final byte[] intAsbytes = Integer.valueOf(srcIntVal).toString().getBytes();
        return copyBytesBounded(intAsbytes, nrOfBytesToWrite, destBytes, destOffset, allowExceedingBounds);
    }

    /**
     * Writes the double's plain decimal text, cut to at most nrOfMaxFractionDigits after the
     * point, with the same rules as writeIntAsBytes. Example: 3.14159 with 2 digits writes "3.14".
     */
    public static int writeDoubleAsBytes(final double srcDoubleVal, final int nrOfMaxFractionDigits, final int nrOfBytesToWrite, final byte[] destBytes, final int destOffset, final boolean allowExceedingBounds) {
        final String valStr = BigDecimal.valueOf(srcDoubleVal).toPlainString();
        final int dotIdx = valStr.indexOf('.');
        byte[] valAsbytes;
        // Digits past the limit are cut without rounding, so 3.149 with 2 digits gives "3.14". A
        // value with fewer fraction digits is kept whole, e.g. 2.5 with 3 digits stays "2.5", and
        // 0 digits keep the point, e.g. "3.".
        if (dotIdx >= 0 && 1 + dotIdx + nrOfMaxFractionDigits <= valStr.length()) {
            valAsbytes = valStr.substring(0, 1 + dotIdx + nrOfMaxFractionDigits).getBytes();
        } else {
            valAsbytes = valStr.getBytes();
        }

        return copyBytesBounded(valAsbytes, nrOfBytesToWrite, destBytes, destOffset, allowExceedingBounds);
    }

    /**
     * Returns the number of bytes copied, or -1 when nothing was copied. The destination is never
     * written past its end, and nothing is written at all unless the text fits within
     * nrOfBytesToWrite or truncation is allowed.
     */
    private static int copyBytesBounded(final byte[] srcBytes, final int nrOfBytesToWrite, final byte[] destBytes, final int destOffset, final boolean allowExceedingBounds) {
        final boolean allowExceeding = allowExceedingBounds;
        final int destOff = destOffset;
        final byte[] destB = destBytes;
        final int nrToWrite = nrOfBytesToWrite;
        final byte[] intAsBw = srcBytes;

        int returnL = -1;
        // Text longer than the limit is written only when truncation is allowed and the first
        // nrToWrite bytes fit at the offset; the leading bytes are kept.
        if (intAsBw.length > nrToWrite) {
            if (allowExceeding && destOff + nrToWrite <= destB.length) {
                returnL = nrToWrite;
                System.arraycopy(intAsBw, 0, destB, destOff, returnL);
            }
        } else if (destOff + intAsBw.length <= destB.length) {
            returnL = intAsBw.length;
            System.arraycopy(intAsBw, 0, destB, destOff, returnL);
        } else if (allowExceeding && destOff + intAsBw.length <= destB.length) {
            returnL = nrToWrite;
            System.arraycopy(intAsBw, 0, destB, destOff, returnL);
        }
        return returnL;
    }

    /**
     * Returns a new array holding exactly nbBytesToRead bytes from the stream; a stream that ends
     * early throws EOFException, and 0 gives an empty array.
     */
    public static byte[] readBytesExactly(final InputStream input, final int nbBytesToRead) throws EOFException {
        byte[] buffer = new byte[nbBytesToRead];
        readFullyInto(input, buffer, 0, nbBytesToRead);
        return buffer;
    }

    @SneakyThrows
    public static void readFullyInto(final InputStream input, final byte[] buffer, final int position, final int nbBytesToRead) throws EOFException {
        int nbBytesRead = 0;
        while (nbBytesRead != nbBytesToRead) {
            final int nextReadSize = nbBytesToRead - nbBytesRead;
            final int read = input.read(buffer, position + nbBytesRead, nextReadSize);
            // The message gives how many bytes had been read before the stream ended, e.g. "bytes
            // returned: 3" when 3 of 8 arrived.
            if (read == -1) {
                throw new EOFException("bytes returned: " + nbBytesRead);
            }
            nbBytesRead += read;
        }
    }

    /**
     * Returns a user-friendly representation of a channel, suitable for logging or debugging.
     * <p>
     *
     * @param channel The channel to display.
     * @return A string showing id, remote and local addresses.
     */
    public static String describeChannel(final Channel channel) {
        // Builds "[id:0x<id>, remote => local]", with the channel's long id text passed through
        // Strings.padRight to width 8 with '0'; the addresses print as the channel reports them,
        // "null" when not connected.
        final StringBuilder builder = new StringBuilder("[id:");
        builder.append("0x").append(Strings.padRight(channel.id().asLongText(), 8, '0'));
        builder.append(", ").append(channel.remoteAddress());
        builder.append(" => ").append(channel.localAddress());
        builder.append("]");
        return builder.toString();
    }

    /**
     * Logs the channel's description at info level; logChannelDisconnected below does the same on
     * disconnect.
     */
    public static void logChannelConnected(final Logger log, final Channel channel) {
        log.info("channel connected: " + describeChannel(channel));
    }

    public static void logChannelDisconnected(final Logger log, final Channel channel) {
        log.info("channel disconnected: " + describeChannel(channel));
    }
}
