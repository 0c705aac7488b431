/*
 * Turns order data into display text and colours for the client's order views. It formats status
 * and quantity labels, a short order id, palette colours with matching text colours, futures
 * maturities, delivery codes and order validity. Every member is static and the constructor is
 * private, so the class is never instantiated. Its only shared state is the constant tables set up
 * at class load. The maturity and delivery-code methods each map the month letters F, G, H, J, K,
 * M, N, Q, U, V, X and Z to JAN through DEC.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;
import app.ui.ChartColors;
import app.ui.DateFormats2;
import app.ui.OrderNode;
import app.ui.Config;
import app.ui.Values;

import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;

import java.awt.Color;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OrderDisplay
{
    private static final Logger logger = LoggerFactory.getLogger(OrderDisplay.class);
    /**
     * Used with matches(), so the whole alias must be digits, not just contain some.
     */
    private static Pattern numberPattern = Pattern.compile("\\d+");
    /**
     * Parallel to monthNames: the letter at index i names the month at the same index, so the two
     * arrays must keep the same order and length.
     */
    private static char[] monthCodes = {'F','G','H','J','K','M','N','Q','U','V','X','Z'};
    private static String[] monthNames = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};

    private OrderDisplay()
    {
    }

    public static OrderStatus statusOf(OrderInfo orderInfo)
    {
        return orderInfo.getStatus();
    }

    /**
     * Builds a compact status string, putting leaves and the shown quantity around a short marker,
     * or giving a fixed word for statuses that carry no quantity. Quantities go through
     * toIntString, so any fraction is dropped.
     */
    public static String formatStatusQuantity(OrderStatus status, int orderQty, int leavesQty, boolean isInactive, boolean showOrderQuantity)
    {
        String oqs = toIntString(orderQty);
        String lqs = toIntString(leavesQty);
        // The second number is the order quantity or the filled amount (order minus leaves). With
        // orderQty 10, leavesQty 4 and showOrderQuantity false it is 6, so a working order shows
        // "4W6".
        String qty = showOrderQuantity ? oqs : (toIntString(orderQty-leavesQty));
        // The inactive check comes first, so a suspended non-final order shows "sus" whatever its
        // status is; when leavesQty is 0 only the order quantity follows the marker, as in
        // "sus10".
        if (isInactive == true && OrderNode.isFinal(status) == false)
            return leavesQty == 0 ? "sus"+oqs : (lqs+"sus"+qty);
        else if (status == OrderStatus.OS_WORK)
            return leavesQty == 0 ? "W"+oqs : (lqs+"W"+qty);
        else if (status == OrderStatus.OS_CHANGE_REQUEST)
            return leavesQty == 0 ? "W"+oqs+" Req" : (lqs+"W"+qty+" Req");
        else if (status == OrderStatus.OS_FILLED)
            return "Filled";
        else if (status == OrderStatus.OS_SENT || status == OrderStatus.OS_REQUEST)
            return "Sent";
        else if (status == OrderStatus.OS_CANCEL_REQUEST)
            return "Cancel Req";
        else if (status == OrderStatus.OS_CANCELLED)
            return leavesQty > 0 ? lqs+"BC" : "Cancel";
        else if (status == OrderStatus.OS_TBE)
            return "Held";
        else if (status == OrderStatus.OS_BALANCE_CANCELLED)
            return lqs+"BC";
        else if (status == OrderStatus.OS_BALANCE_CANCEL_REQUEST)
            return lqs+"BC Req";
        else if (status == OrderStatus.OS_REJECT)
            return "Rejected";
        else
            return "???";
    }

    /**
     * Gives the long status word for one order. For working, change-request and cancel-request
     * orders, cumulQty decides between "Active" (nothing filled) and "Part Filled". An inactive
     * order whose status is not final shows "Suspended" ahead of every other case.
     */
    public static String statusLabel(OrderInfo orderInfo)
    {
        String text = null;
        final int cumulQty = orderInfo.cumulQty;
        final OrderStatus status = orderInfo.getStatus();
        if (orderInfo.isInactive() && !status.hasFinalStatus())
            text = "Suspended";
        else if (status == OrderStatus.OS_WORK)
            text = cumulQty == 0 ? "Active" : "Part Filled";
        else if (status == OrderStatus.OS_CHANGE_REQUEST)
            text = cumulQty == 0 ? "Active" : "Part Filled";
        else if (status == OrderStatus.OS_FILLED)
            text = "Filled";
        else if (status == OrderStatus.OS_SENT || status == OrderStatus.OS_REQUEST)
            text = "Sent";
        else if (status == OrderStatus.OS_CANCEL_REQUEST)
            text = cumulQty == 0 ? "Active" : "Part Filled";
        else if (status == OrderStatus.OS_CANCELLED)
            text = "Cancelled";
        else if (status == OrderStatus.OS_TBE)
            text = "Held";
        else if (status == OrderStatus.OS_BALANCE_CANCELLED)
            text = "Cancelled";
        else if (status == OrderStatus.OS_BALANCE_CANCEL_REQUEST)
            text = "Part Filled";
        else if (status == OrderStatus.OS_REJECT)
            text = "Rejected";
        else
            text = "???";
        return text;
    }

    /**
     * The int cast truncates toward zero, so 2.9 gives "2" and -2.9 gives "-2".
     */
    public static String toIntString(double d)
    {
        return String.valueOf((int)d);
    }

    /**
     * Gives a short numeric id taken from the free-text alias when that alias is more than five
     * characters and all digits. Otherwise it falls back to globalSLEOrderId, which may itself be
     * null.
     */
    public static String displayOrderId(OrderInfo orderInfo)
    {
        String orderId = null;
        String alias = Values.trimToNull(orderInfo.vtlFreeTextOrderId1027);
        if (Values.isNotBlank(alias) && alias.length() > 5 && numberPattern.matcher(alias).matches())
        {
            // Takes the four digits that end one before the last character and parses them,
            // dropping leading zeros: "1234567" gives "3456", and "10000123" gives "0012", so
            // "12".
            int n = Integer.parseInt(alias.substring(alias.length()-5, alias.length()-1));
            orderId = Integer.valueOf(n).toString();
        }
        else
        {
            orderId = orderInfo.globalSLEOrderId;
        }
        return orderId;
    }

    /**
     * Maps a palette index 0 to 9 to a colour; any other index falls back to white, the same as 0.
     */
    public static Color colorForIndex(int i)
    {
        switch (i)
        {
            case 0:
                return Color.white;
            case 1:
                return Color.red;
            case 2:
                return Color.green;
            case 3:
                return Color.blue;
            case 4:
                return Color.yellow;
            case 5:
                return ChartColors.NAVY;
            case 6:
                return Color.orange;
            case 7:
                return Color.pink;
            case 8:
                return Color.gray;
            case 9:
                return ChartColors.DARK_RED;
            default:
                return Color.white;
        }
    }

    /**
     * Clamps an index to the palette range used by colorForIndex, mapping anything outside 0 to 9
     * to 0.
     */
    public static int validColorIndex(int i)
    {
        switch (i)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return i;
            default:
                return 0;
        }
    }

    /**
     * Holds the palette backgrounds that need white text. Lookup relies on Color equality, which
     * compares colour values rather than object identity.
     */
    private static final Set darkBackgroundColors = new HashSet();
    static
    {
        darkBackgroundColors.add(Color.red);
        darkBackgroundColors.add(Color.blue);
        darkBackgroundColors.add(ChartColors.NAVY);
        darkBackgroundColors.add(ChartColors.DARK_RED);
    }

    public static Color textColorFor(int i)
    {
        final Color background = colorForIndex(i);
        // Red, blue, navy and dark red get white text; every other background, including the
        // default white, gets black.
        return darkBackgroundColors.contains(background) ? Color.white : Color.black;
    }

    /**
     * The single code character is handed on as the delivery-note code, so only an 'S' changes the
     * result, turning it into an empty string.
     */
    public static String formatMaturityByCode(String maturity, char code)
    {
        return formatMaturityExpanded(maturity, String.valueOf(code), false);
    }


    public static String formatMaturity(String maturity, String deliveryNoteCode)
    {
        return formatMaturityExpanded(maturity, deliveryNoteCode, false);
    }

    /**
     * Turns a maturity such as "2024H" into a month label in one of three styles: spaced short
     * year when expandMaturity is set, the old full-year style when the user setting enables it,
     * otherwise a compact month and year. Input that is not digits plus one uppercase month letter
     * comes back unchanged.
     */
    public static String formatMaturityExpanded(String maturity, String deliveryNoteCode, boolean expandMaturity)
    {
        // A delivery-note code beginning with 'S' blanks the maturity entirely. The length check
        // lets an empty code pass through.
        if (deliveryNoteCode.length() > 0 && deliveryNoteCode.charAt(0) == 'S')
            return "";

        String maturitySide = "";
        // A trailing MM, MD or ME is cut off before parsing and re-attached after a space at the
        // end: "2024HMD" becomes "MAR24 MD" in the compact style.
        if (maturity.endsWith("MM") || maturity.endsWith("MD") || maturity.endsWith("ME"))
        {
            maturitySide = maturity.substring(maturity.length() - 2);
            maturity = maturity.substring(0, maturity.length() - 2);
        }

        // These named tenors have no month letter and are shown as they are, without any stripped
        // suffix.
        if (maturity.equals("3M") || maturity.equals("Cash") || maturity.equals("TOM"))
            return maturity;

        char code = ' ';
        StringBuilder digits = new StringBuilder();
        char[] chars = maturity.toCharArray();
        int letterIndex = -1;
        int digitIndex = -1;
        // The loop accepts at most one uppercase letter; any other non-digit character or a second
        // letter returns the input. All digits are collected in order.
        for (int i = 0; i < chars.length; ++i)
        {
            if (chars[i] < '0' || chars[i] > '9')
            {
                if (chars[i] < 'A' || chars[i] > 'Z')
                    return maturity;
                if (letterIndex != -1)
                    return maturity;
                letterIndex = i;
                code = chars[i];
            }
            else
            {
                // Rejects digits on both sides of the letter, so "20H24" comes back unchanged,
                // while "H24" and "2024H" are accepted.
                if (digitIndex >= 0 && letterIndex >= 0 && digitIndex < letterIndex)
                    return maturity;
                digitIndex = i;
                digits.append(chars[i]);
            }
        }
        // Only digits, such as "2024", means there is no month to name.
        if (letterIndex == -1)
            return maturity;

        String formatted;
        if (expandMaturity)
        {
            // The first two digits are dropped; fewer than two are used whole. "2024H" gives "MAR 24".
            final String year = digits.length() < 2 ? digits.toString() : digits.substring(2, digits.length());
            switch (code)
            {
                case 'F':
                    formatted = "JAN " + year;
                    break;
                case 'G':
                    formatted = "FEB " + year;
                    break;
                case 'H':
                    formatted = "MAR " + year;
                    break;
                case 'J':
                    formatted = "APR " + year;
                    break;
                case 'K':
                    formatted = "MAY " + year;
                    break;
                case 'M':
                    formatted = "JUN " + year;
                    break;
                case 'N':
                    formatted = "JUL " + year;
                    break;
                case 'Q':
                    formatted = "AUG " + year;
                    break;
                case 'U':
                    formatted = "SEP " + year;
                    break;
                case 'V':
                    formatted = "OCT " + year;
                    break;
                case 'X':
                    formatted = "NOV " + year;
                    break;
                case 'Z':
                    formatted = "DEC " + year;
                    break;
                default:
                    formatted = maturity;
                    break;
            }
        }
        else if (Config.getUserSettings().MATURITY_OLD_FORMAT_ENABLED)
        {
            // The old style keeps every digit and appends the letter in brackets: "2024H" gives
            // "MAR 2024(H)".
            switch (code)
            {
                case 'F':
                    formatted = "JAN " + digits.toString() + "(F)";
                    break;
                case 'G':
                    formatted = "FEB " + digits.toString() + "(G)";
                    break;
                case 'H':
                    formatted = "MAR " + digits.toString() + "(H)";
                    break;
                case 'J':
                    formatted = "APR " + digits.toString() + "(J)";
                    break;
                case 'K':
                    formatted = "MAY " + digits.toString() + "(K)";
                    break;
                case 'M':
                    formatted = "JUN " + digits.toString() + "(M)";
                    break;
                case 'N':
                    formatted = "JUL " + digits.toString() + "(N)";
                    break;
                case 'Q':
                    formatted = "AUG " + digits.toString() + "(Q)";
                    break;
                case 'U':
                    formatted = "SEP " + digits.toString() + "(U)";
                    break;
                case 'V':
                    formatted = "OCT " + digits.toString() + "(V)";
                    break;
                case 'X':
                    formatted = "NOV " + digits.toString() + "(X)";
                    break;
                case 'Z':
                    formatted = "DEC " + digits.toString() + "(Z)";
                    break;
                default:
                    formatted = maturity;
                    break;
            }
        }
        else
        {
            // Only more than two digits are shortened, by dropping the first two. So "2024H" and
            // "24H" both give "MAR24".
            final String year = digits.length() > 2 ? digits.substring(2, digits.length()) : digits.toString();
            switch (code)
            {
                case 'F':
                    formatted = "JAN" + year;
                    break;
                case 'G':
                    formatted = "FEB" + year;
                    break;
                case 'H':
                    formatted = "MAR" + year;
                    break;
                case 'J':
                    formatted = "APR" + year;
                    break;
                case 'K':
                    formatted = "MAY" + year;
                    break;
                case 'M':
                    formatted = "JUN" + year;
                    break;
                case 'N':
                    formatted = "JUL" + year;
                    break;
                case 'Q':
                    formatted = "AUG" + year;
                    break;
                case 'U':
                    formatted = "SEP" + year;
                    break;
                case 'V':
                    formatted = "OCT" + year;
                    break;
                case 'X':
                    formatted = "NOV" + year;
                    break;
                case 'Z':
                    formatted = "DEC" + year;
                    break;
                default:
                    formatted = maturity;
                    break;
            }
        }
        // re-attach the stripped maturity suffix (MM/MD/ME)
        if (Values.isNotBlank(maturitySide))
            return formatted + " " + maturitySide;
        return formatted;
    }

    // expand delivery code, if possible
    public static String expandDeliveryCode(String deliveryCode)
    {
        AppUtils.requireNonNull(deliveryCode);
        // Only the form of four digits followed by a month letter is expanded; any other length,
        // an unparseable prefix or an unknown letter returns the input unchanged.
        if (deliveryCode.length() != 5)
            return deliveryCode;
        int value;
        try
        {
            value = new Integer(deliveryCode.substring(0, 4));
        }
        catch (NumberFormatException e)
        {
            return deliveryCode;
        }
        // Keeps the last two digits of the year and pads them to two characters, so "2005H" gives
        // "05" and then "MAR05".
        int year = value % 100;
        String yearString = String.valueOf(year);
        while (yearString.length() < 2)
            yearString = "0" + yearString;
        char monthCode = deliveryCode.charAt(4);
        switch (monthCode)
        {
            case 'F':
                return "JAN" + yearString;
            case 'G':
                return "FEB" + yearString;
            case 'H':
                return "MAR" + yearString;
            case 'J':
                return "APR" + yearString;
            case 'K':
                return "MAY" + yearString;
            case 'M':
                return "JUN" + yearString;
            case 'N':
                return "JUL" + yearString;
            case 'Q':
                return "AUG" + yearString;
            case 'U':
                return "SEP" + yearString;
            case 'V':
                return "OCT" + yearString;
            case 'X':
                return "NOV" + yearString;
            case 'Z':
                return "DEC" + yearString;
            default:
                return deliveryCode;
        }
    }

    // convert double to int, if possible
    public static String formatDouble(double d)
    {
        // Whole values are shown without a decimal part: 3.0 gives "3", while 3.5 stays "3.5".
        int i = (int)d;
        if (d == 0.0000001 || d - i == 0)
            return String.valueOf(i);
        else
            return String.valueOf(d);
    }

    // convert month code to month name, if possible
    public static String monthNameFromCode(String deliveryCode)
    {
        AppUtils.requireNonNull(deliveryCode);
        if (deliveryCode.length() != 5)
            return deliveryCode;
        try
        {
            // The parse result is discarded; it only checks that the first four characters form a
            // number before the month letter is looked up.
            new Integer(deliveryCode.substring(0, 4)).intValue();
        }
        catch (NumberFormatException e)
        {
            return deliveryCode;
        }
        String monthName = deliveryCode;
        char monthCode = deliveryCode.charAt(4);
        // A linear search through the parallel arrays. "2024Z" gives "DEC", and an unknown letter
        // leaves the whole input as the result.
        for (int i=0; i<monthCodes.length; ++i)
        {
            if (monthCodes[i] == monthCode)
            {
                monthName = monthNames[i];
                break;
            }
        }
        return monthName;
    }

    /**
     * A good-till-date order with a date shows it as day and month, for example "05/11". Otherwise
     * the validity's database name is used, or an empty string when validity is null.
     */
    private static String formatValidity(OrderValidity validity, Date dateTime)
    {
        String text = null;
        if (validity == OrderValidity.GOOD_TILL_DATE && dateTime != null)
        {
            try
            {
                text = DateFormats2.format("dd/MM", dateTime);
            }
            catch (Exception e)
            {
                logger.error(e.getMessage(), e);
                // If formatting fails, the error is logged and the plain good-till-date name is
                // shown instead of the date.
                text = OrderValidity.GOOD_TILL_DATE.getDbName();
            }
        }
        else
        {
            text = validity == null ? "" : validity.getDbName();
        }
        return text;
    }

    /**
     * The validity comes from the node's OrderInfo, but the date comes from the node itself.
     */
    public static String describeValidity(OrderNode orderNode)
    {
        final OrderInfo o = orderNode.getOrderInfo();
        return formatValidity(o.getOrderValidity(), orderNode.getUntilDateTime());
    }
}
