/*
 * Inserts one fully filled and one default HistoryEntity through SQLUtils and checks that all
 * fourteen getters return the same values after the rows are read back by id.
 */
package com.norderen.batterymonitor.dao;

import com.norderen.batterymonitor.uitils.SQLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryEntityDaoTest {

    private static List<Object> columns(HistoryEntity e) {
        return asList(e.getId(), e.getTestTitleTime(), e.getTestType(), e.getTimeStanp(), e.getHisLinkBleAddress(),
                e.getHisLinkBleName(), e.getDcjcDcdy_valCur(), e.getDcjcCcaValueCur(), e.getDcjcRatedCapacityStr(),
                e.getDcjcNeiZu(), e.getSohValue(), e.getSocValue(), e.getDcjcResult(), e.getCcaType());
    }

    @Test
    public void everyColumnSurvivesTheDatabase() {
        // The id is null so the insert assigns one.
        HistoryEntity full = new HistoryEntity(null, "2024-6", "TYPE_DCJC", 1717236900000L, "00:11:22:33:44:55",
                "LiBM01", "12.20", "600", "700", "5.0", "0.73", "0.33", "Good, recharge", "DIN(A)");
        HistoryEntity empty = new HistoryEntity();
        SQLUtils.insertHistoryEntity(full);
        SQLUtils.insertHistoryEntity(empty);
        // Taken after the inserts, so the ids they assigned are part of the comparison.
        List<Object> fullColumns = columns(full), emptyColumns = columns(empty);
        // Forget the cached objects so the rows are read back from the table.
        SQLUtils.getdao().clear();
        assertEquals(fullColumns, columns(SQLUtils.listHistoryEntityById(full.getId())));
        // The default entity checks that unset columns come back unchanged too.
        assertEquals(emptyColumns, columns(SQLUtils.listHistoryEntityById(empty.getId())));
    }
}
