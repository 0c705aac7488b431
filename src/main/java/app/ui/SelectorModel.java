/*
 * Supplies a fixed set of 161 TradeDate values for HolidaySource callers, built from eight-digit
 * strings whose first four digits run from 2016 to 2026. Each getDates call builds a new list,
 * passes every string to TradeDate's String constructor and copies the list into a new array, so
 * the caller owns the result and changes to it do not reach later calls. If any entry fails to
 * parse, the ParseException escapes and no dates are returned.
 */
package app.ui;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public final class SelectorModel implements HolidaySource
{
    @Override
    public final TradeDate[] getDates() throws ParseException {
        final List result = new ArrayList();
        // Entries are grouped by their first four digits and kept in ascending order within and
        // across groups; the 2016 group holds 15 entries, two of them in November.
        result.add(new TradeDate("20160101"));
        result.add(new TradeDate("20160118"));
        result.add(new TradeDate("20160215"));
        result.add(new TradeDate("20160325"));
        result.add(new TradeDate("20160328"));
        result.add(new TradeDate("20160502"));
        result.add(new TradeDate("20160530"));
        result.add(new TradeDate("20160704"));
        result.add(new TradeDate("20160829"));
        result.add(new TradeDate("20160905"));
        result.add(new TradeDate("20161010"));
        result.add(new TradeDate("20161111"));
        result.add(new TradeDate("20161124"));
        result.add(new TradeDate("20161226"));
        result.add(new TradeDate("20161227"));
        // 2017 group: 14 entries, with a single November entry where 2016 has two.
        result.add(new TradeDate("20170102"));
        result.add(new TradeDate("20170116"));
        result.add(new TradeDate("20170220"));
        result.add(new TradeDate("20170414"));
        result.add(new TradeDate("20170417"));
        result.add(new TradeDate("20170501"));
        result.add(new TradeDate("20170529"));
        result.add(new TradeDate("20170704"));
        result.add(new TradeDate("20170828"));
        result.add(new TradeDate("20170904"));
        result.add(new TradeDate("20171009"));
        result.add(new TradeDate("20171123"));
        result.add(new TradeDate("20171225"));
        result.add(new TradeDate("20171226"));
        // 2018 group: 15 entries, two in November like 2016.
        result.add(new TradeDate("20180101"));
        result.add(new TradeDate("20180115"));
        result.add(new TradeDate("20180219"));
        result.add(new TradeDate("20180330"));
        result.add(new TradeDate("20180402"));
        result.add(new TradeDate("20180507"));
        result.add(new TradeDate("20180528"));
        result.add(new TradeDate("20180704"));
        result.add(new TradeDate("20180827"));
        result.add(new TradeDate("20180903"));
        result.add(new TradeDate("20181008"));
        result.add(new TradeDate("20181112"));
        result.add(new TradeDate("20181122"));
        result.add(new TradeDate("20181225"));
        result.add(new TradeDate("20181226"));
        // 2019 group: 15 entries.
        result.add(new TradeDate("20190101"));
        result.add(new TradeDate("20190121"));
        result.add(new TradeDate("20190218"));
        result.add(new TradeDate("20190419"));
        result.add(new TradeDate("20190422"));
        result.add(new TradeDate("20190506"));
        result.add(new TradeDate("20190527"));
        result.add(new TradeDate("20190704"));
        result.add(new TradeDate("20190826"));
        result.add(new TradeDate("20190902"));
        result.add(new TradeDate("20191014"));
        result.add(new TradeDate("20191111"));
        result.add(new TradeDate("20191128"));
        result.add(new TradeDate("20191225"));
        result.add(new TradeDate("20191226"));
        // 2020 group: 14 entries; it has no July entry and closes with 1225 and 1228.
        result.add(new TradeDate("20200101"));
        result.add(new TradeDate("20200120"));
        result.add(new TradeDate("20200217"));
        result.add(new TradeDate("20200410"));
        result.add(new TradeDate("20200413"));
        result.add(new TradeDate("20200504"));
        result.add(new TradeDate("20200525"));
        result.add(new TradeDate("20200831"));
        result.add(new TradeDate("20200907"));
        result.add(new TradeDate("20201012"));
        result.add(new TradeDate("20201111"));
        result.add(new TradeDate("20201126"));
        result.add(new TradeDate("20201225"));
        result.add(new TradeDate("20201228"));
        // 2021 group: 15 entries; none is 1225, and its last two are 1227 and 1228.
        result.add(new TradeDate("20210101"));
        result.add(new TradeDate("20210118"));
        result.add(new TradeDate("20210215"));
        result.add(new TradeDate("20210402"));
        result.add(new TradeDate("20210405"));
        result.add(new TradeDate("20210503"));
        result.add(new TradeDate("20210531"));
        result.add(new TradeDate("20210705"));
        result.add(new TradeDate("20210830"));
        result.add(new TradeDate("20210906"));
        result.add(new TradeDate("20211011"));
        result.add(new TradeDate("20211111"));
        result.add(new TradeDate("20211125"));
        result.add(new TradeDate("20211227"));
        result.add(new TradeDate("20211228"));
        // 2022 group: 15 entries, beginning at 0103 rather than 0101.
        result.add(new TradeDate("20220103"));
        result.add(new TradeDate("20220117"));
        result.add(new TradeDate("20220221"));
        result.add(new TradeDate("20220415"));
        result.add(new TradeDate("20220418"));
        result.add(new TradeDate("20220502"));
        result.add(new TradeDate("20220530"));
        result.add(new TradeDate("20220704"));
        result.add(new TradeDate("20220829"));
        result.add(new TradeDate("20220905"));
        result.add(new TradeDate("20221010"));
        result.add(new TradeDate("20221111"));
        result.add(new TradeDate("20221124"));
        result.add(new TradeDate("20221226"));
        result.add(new TradeDate("20221227"));
        // 2023 group: 14 entries, with a single November entry as in 2017.
        result.add(new TradeDate("20230102"));
        result.add(new TradeDate("20230116"));
        result.add(new TradeDate("20230220"));
        result.add(new TradeDate("20230407"));
        result.add(new TradeDate("20230410"));
        result.add(new TradeDate("20230501"));
        result.add(new TradeDate("20230529"));
        result.add(new TradeDate("20230704"));
        result.add(new TradeDate("20230828"));
        result.add(new TradeDate("20230904"));
        result.add(new TradeDate("20231009"));
        result.add(new TradeDate("20231123"));
        result.add(new TradeDate("20231225"));
        result.add(new TradeDate("20231226"));
        // 2024 group: 15 entries.
        result.add(new TradeDate("20240101"));
        result.add(new TradeDate("20240115"));
        result.add(new TradeDate("20240219"));
        result.add(new TradeDate("20240329"));
        result.add(new TradeDate("20240401"));
        result.add(new TradeDate("20240506"));
        result.add(new TradeDate("20240527"));
        result.add(new TradeDate("20240704"));
        result.add(new TradeDate("20240826"));
        result.add(new TradeDate("20240902"));
        result.add(new TradeDate("20241014"));
        result.add(new TradeDate("20241111"));
        result.add(new TradeDate("20241128"));
        result.add(new TradeDate("20241225"));
        result.add(new TradeDate("20241226"));
        // 2025 group: 15 entries.
        result.add(new TradeDate("20250101"));
        result.add(new TradeDate("20250120"));
        result.add(new TradeDate("20250217"));
        result.add(new TradeDate("20250418"));
        result.add(new TradeDate("20250421"));
        result.add(new TradeDate("20250505"));
        result.add(new TradeDate("20250526"));
        result.add(new TradeDate("20250704"));
        result.add(new TradeDate("20250825"));
        result.add(new TradeDate("20250901"));
        result.add(new TradeDate("20251013"));
        result.add(new TradeDate("20251111"));
        result.add(new TradeDate("20251127"));
        result.add(new TradeDate("20251225"));
        result.add(new TradeDate("20251226"));
        // 2026 group: 14 entries, with no July entry, matching 2020; it is the last group, so no
        // date past it is ever returned.
        result.add(new TradeDate("20260101"));
        result.add(new TradeDate("20260119"));
        result.add(new TradeDate("20260216"));
        result.add(new TradeDate("20260403"));
        result.add(new TradeDate("20260406"));
        result.add(new TradeDate("20260504"));
        result.add(new TradeDate("20260525"));
        result.add(new TradeDate("20260831"));
        result.add(new TradeDate("20260907"));
        result.add(new TradeDate("20261012"));
        result.add(new TradeDate("20261111"));
        result.add(new TradeDate("20261126"));
        result.add(new TradeDate("20261225"));
        result.add(new TradeDate("20261228"));
        // Sized to the list, so toArray fills this array instead of allocating another.
        return (TradeDate[])result.toArray(new TradeDate[result.size()]);
    }
}
