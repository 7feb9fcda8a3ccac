/*
 * Checks CmdUtils through its shared instance: bytes from getConfigBytes decode back to the same
 * four numbers, and a reply decoded in the voltage-check state sets adc_a.avg while
 * product.productNo stays as it was.
 */
package com.norderen.batterymonitor.ble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CmdUtilsTest {

    @Test
    public void configReadsBackWhatGetConfigBytesWrites() {
        CmdUtils cmd = CmdUtils.getInstance();
        cmd.decodeConfig(cmd.getConfigBytes("100", "200", "12000", "5"));
        assertEquals(Arrays.asList(100, 200, 12000, 5),
                Arrays.asList(cmd.config.delay0, cmd.config.delay1, cmd.config.vol, cmd.config.rest));
    }

    @Test
    public void voltageCheckReplyLeavesTheProductNumber() {
        CmdUtils cmd = CmdUtils.getInstance();
        BigInteger productNo = cmd.product.productNo;
        cmd.state = CmdUtils.STATE_BAT_DCDYJCValue;
        // The first two bytes are read low byte first: 0x30 × 256 + 0xD4 = 12500.
        cmd.decodeByte8(new byte[]{(byte) 0xD4, 0x30, 0, 0, 0, 0, 0, 0});
        assertEquals(12500, cmd.adc_a.avg);
        assertEquals(productNo, cmd.product.productNo);
    }
}
