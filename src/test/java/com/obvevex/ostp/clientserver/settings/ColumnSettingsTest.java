package com.obvevex.ostp.clientserver.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ColumnSettingsTest {

    @Test
    void sortGivenAsNumberCountsInSortOrder() {
        assertEquals(SortOrder.UNSORTED, new ColumnSettings(100, 0, false, "Price", 0).getSortIndex());
        assertEquals(SortOrder.PRIMARY_REVERSE, new ColumnSettings(100, 0, false, "Price", 2).getSortIndex());
    }

    @Test
    void settingsSavedWithoutSortReadAsUnsorted() {
        assertEquals(SortOrder.UNSORTED, new ColumnSettings(100, 1, true, null, (SortOrder) null).getSortIndex());
    }
}
