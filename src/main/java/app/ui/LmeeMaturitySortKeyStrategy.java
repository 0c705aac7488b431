/*
 * Reorders maturity keys for LME contracts; ContractComparator chooses this class by exchange. The
 * order is: empty 0, TOM 1, Cash 100000000, 3M 200000000, then any other code keyed by the base
 * class plus 300000000, then period codes from 400000000, and eight-digit dates from 500000000
 * last.
 */
package app.ui;

public final class LmeeMaturitySortKeyStrategy extends MaturitySortKeyStrategy
{

    public LmeeMaturitySortKeyStrategy(
    String[] instructionIds,
    final StaticDataService nameProvider)
    {

        super(instructionIds, nameProvider);
    }

    @Override
    protected final long maturityKey(
    String maturity)
    {

        // Null and empty codes still sort first, as in the base class.
        if (maturity == null || maturity.length() == 0)
        {
            return 0;
        }

        if (maturity.equals("TOM"))
        {
            return 1;
        }
        else if (maturity.equals("Cash"))
        {
            return 100000000;
        }
        else if (maturity.equals("3M"))
        {
            return 200000000;
        }
        else if (maturity.matches("\\d{4}[QHY]\\d"))
        {
            // substring(5) is the single trailing digit and substring(0, 4) is the year.
            int qx = Integer.valueOf(maturity.substring(5)).intValue();
            int year = Integer.valueOf(maturity.substring(0, 4)).intValue();
            int offs;
            switch (maturity.toCharArray()[4])
            {
                case 'Q':
                    offs = 2 * 10000000;
                    break;
                case 'H':
                    offs = 10000000;
                    break;
                case 'Y':
                default:
                    offs = 0;
                    break;
            }

            // Inside the period band, years sort before halves and halves before quarters. For
            // example, 2024Y1 gives 400000000+0+202400+1 = 400202401, and 2024Q3 gives
            // 400000000+20000000+202400+3 = 420202403.
            return 400000000 + offs + (year * 100) + qx;
        }
        else if (maturity.matches("[0-9]{8}"))
        {
            // maturity dates sort by year, month and delivery day
            int year = Integer.valueOf(maturity.substring(0, 4)).intValue();
            int month = Integer.valueOf(maturity.substring(4, 6)).intValue();
            int deliver = Integer.valueOf(maturity.substring(6)).intValue();
            // For example, 20240315 gives 500000000+20240000+300+15 = 520240315. These dates are
            // caught here, so the base class's shared key for dates is never used.
            return 500000000 + (year * 10000) + (month * 100) + deliver;
        }
        else
        {
            // For example, D+3 becomes 300000000+10000103 = 310000103, and SSSSS becomes
            // 300000001.
            return 300000000 + super.maturityKey(maturity);
        }
    }

}
