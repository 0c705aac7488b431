/*
 * Turns a contract leg's maturity code into a long whose numeric order is the maturity order, for
 * use by comparators. sortKey picks which leg to key, and maturityKey maps the code into bands.
 * The bands are: small constants for fixed codes, 1000000 plus year and month index for month
 * codes, multiples of 2000000 for period and season codes, and 10000000 upward for day and month
 * offsets. The constructor's arguments are ignored. Subclasses override maturityKey to reorder the
 * bands.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.GLContractDescriptor;

/**
 * Orders by maturity.
 */
public class MaturitySortKeyStrategy implements SortKeyStrategy
{
    public MaturitySortKeyStrategy(
    String[] instructionIds,
    final StaticDataService nameProvider)
    {
    }

    @Override
    public final long sortKey(
    GLContractDescriptor instruction,
    int legid,
    TradeType strategyType)
    {

        if (TradeType.TT_BUNDLE == strategyType)
        {
            // Bundles are keyed on the first leg times ten, plus the leg count divided by four, so
            // a larger bundle sorts after a smaller one with the same start. For example, 2202403
            // with 8 legs gives 22024032.
            return (maturityKey(instruction.getLegs()[0].getMaturityCode()) * 10) + instruction.getLegs().length / 4;
        }
        else
        {
            // legid must be a valid index into the legs array.
            return maturityKey(instruction.getLegs()[legid].getMaturityCode());
        }
    }

    protected long maturityKey(String maturity)
    {
        // Null and empty codes get key 0 and sort first.
        if (maturity == null || maturity.length() == 0)
        {
            return 0;
        }

        String text = maturity;
        AppUtils.requireNonNull((Object) text);
        // The fixed codes get keys 0 to 5 in this order: empty, SSSSS, any eight-digit date, Cash,
        // TOM, 3M. All eight-digit dates share key 2 and so tie.
        if (text.equals(""))
        {
            return 0;
        }
        else if (text.equals("SSSSS"))
        {
            return 1;
        }
        else if (text.matches("[0-9]{8}"))
        {
            // deliverDate
            return 2;
        }
        else if (text.equals("Cash"))
        {
            return 3;
        }
        else if (text.equals("TOM"))
        {
            return 4;
        }
        else if (text.equals("3M"))
        {
            return 5;
        }
        else if (text.matches("\\d{4}[QHY]\\d"))
        {
            // Period codes are four year digits, then Q, H or Y, then one digit; for example,
            // 2024Q3.
            int quarter = Integer.valueOf(text.substring(5)).intValue();
            int year = Integer.valueOf(text.substring(0, 4)).intValue();
            char periodType = text.charAt(4);
            int offs;
            switch (periodType)
            {
                case 'Q':
                    offs = 1;
                    break;
                case 'H':
                    offs = 2;
                    break;
                case 'Y':
                default:
                    offs = 3;
                    break;
            }

            // Each period type has its own 2000000 band, so all quarters sort before all halves,
            // and all halves before all years. For example, 2024Q3 gives 2202403, 2024H1 gives
            // 4202401 and 2024Y1 gives 6202401.
            return offs * 2000000 + (year * 100) + quarter;
        }
        else if (text.matches("\\d{4}(Su|Wi|Ca)"))
        {
            int year = Integer.valueOf(text.substring(0, 4)).intValue();
            int quarterOrdering;
            int offs;

            // Seasons reuse the period bands. 2024Su gives 4202406 and 2024Wi gives 4202412, both
            // inside the half-year band. 2024Ca gives 6202401, the same key as 2024Y1.
            if (text.indexOf("Su") != -1)
            {
                offs = 2;
                quarterOrdering = 6;
            }
            else if (text.indexOf("Wi") != -1)
            {
                offs = 2;
                quarterOrdering = 12;
            }
            else
            {
                offs = 3;
                quarterOrdering = 1;
            }

            return offs * 2000000 + (year * 100) + quarterOrdering;
        }
        else if (text.matches("[DM]\\+\\d"))
        {
            int spread;

            // month offsets sort after day offsets
            spread = Integer.valueOf(text.substring(2, 3)).intValue();
            char firstChar = text.charAt(0);
            int offset = (firstChar == 'M' ? 2 : 1) * 100;
            return 10000000 + offset + spread;
        }
        else
        {
            // Any other code is treated as a month code. Its key depends on how ContractUtil reads
            // the month index and the year prefix.
            int monthNumber = ContractUtil.monthCodeIndex(text);
            int year = ContractUtil.parseYearPrefix(text);

            return 1000000 + (year * 100) + monthNumber;
        }
    }

}
