/*
 * Tests history: an empty list, months grouped with their tests, opening a stored test on the
 * result screen with values recomputed, and the group order HistorySortUtils produces.
 */
package com.norderen.batterymonitor.history;

import com.norderen.batterymonitor.dao.HistoryEntity;
import com.norderen.batterymonitor.history.entity.HistoryShowEntity;
import com.norderen.batterymonitor.start.dianchijiance.DianChiJianCeResultActivity;
import com.norderen.batterymonitor.stub.AppHost;
import com.norderen.batterymonitor.stub.BatteryMonitorStandIn;
import com.norderen.batterymonitor.uitils.SQLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** A battery-test record of 10:15 on the given day, as the result screen saves it. */
    private static HistoryEntity test(int month, int day, String name, String volts) {
        // GregorianCalendar months start at 0, hence month − 1.
        long time = new GregorianCalendar(2024, month - 1, day, 10, 15).getTimeInMillis();
        // The group title is the year and an unpadded month, such as 2024-6; the verdict "stale"
        // and SOH and SOC of 0.1 differ from what the result screen computes.
        return new HistoryEntity(null, "2024-" + month, "TYPE_DCJC", time, "00:11:22:33:44:55", name,
                volts, "600", "700", "5.0", "0.1", "0.1", "stale", "CCA(A)");
    }

    @Test
    public void historyListsTestsByMonthAndReplaysOne() {
        BatteryMonitorStandIn.install(RuntimeEnvironment.getApplication());
        // Empties the table so only this test's rows appear.
        SQLUtils.deletAllHistoryEntity();
        AppHost host = new AppHost().launch().click("indexHisSelectRelat");
        // With no records only the title is shown.
        assertEquals(asList("History"), host.texts());
        host.back();
        SQLUtils.insertHistoryEntity(test(5, 3, "LiBM01", "12.50"));
        HistoryEntity june = test(6, 1, "iBM02", "12.20");
        SQLUtils.insertHistoryEntity(june);
        host.click("indexHisSelectRelat");
        // Each month title is followed by its device name and the test time to the minute.
        assertEquals(asList("History", "2024-5", "iBM01", "2024-05-03 10:15", "2024-6", "iBM02", "2024-06-01 10:15"),
                host.texts());
        // The result screen is given 2500 ms of host time before it is checked.
        host.clickText("2024-06-01 10:15").waitFor(2500);
        assertEquals(DianChiJianCeResultActivity.class, host.top().getClass());
        assertEquals("HISTORYTOACTION", host.top().getIntent().getAction());
        // The record's id travels as a string extra.
        assertEquals(june.getId() + "", host.top().getIntent().getStringExtra("historyId"));
        // The stored verdict and SOH/SOC are recomputed from 12.20 V and 600 of 700 CCA: "good,
        // recharge", SOH (600/700)² = 73 %, SOC 0.2/0.6 = 33 %.
        assertEquals(asList("Battery Test", "Good, recharge", "2024-06-01  10:15:00", "Health (SOH)", "73%",
                "Charge (SOC)", "33%", "Voltage", "12.20 V", "Rated", "700 CCA(A)", "Measured", "600 CCA(A)",
                "Internal resistance", "5.0 mΩ"), host.texts());
    }

    @Test
    public void historySortGroupsEqualMonthsInFirstSeenOrder() {
        HistoryEntity may23 = test(5, 4, "e", "12");
        // Same month as the 2024 May tests but another year: grouping goes by the title string,
        // not the month.
        may23.setTestTitleTime("2023-5");
        List<String> groups = new ArrayList<>();
        for (HistoryShowEntity group : HistorySortUtils.historySort(new ArrayList<>(asList(test(5, 3, "a", "12"),
                test(6, 1, "b", "12"), test(11, 2, "c", "12"), test(5, 20, "d", "12"), may23)))) {
            StringBuilder names = new StringBuilder(group.getShowTitleTime() + ":");
            for (HistoryEntity entity : group.getHistoryEntities()) {
                names.append(entity.getHisLinkBleName());
            }
            groups.add(names.toString());
        }
        // "d" joins "a" under 2024-5 though it comes after 2024-11, and groups keep the order in
        // which their titles first appear.
        assertEquals(asList("2024-5:ad", "2024-6:b", "2024-11:c", "2023-5:e"), groups);
    }
}
