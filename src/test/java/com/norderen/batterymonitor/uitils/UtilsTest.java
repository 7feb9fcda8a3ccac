/*
 * Checks two helpers under Robolectric: NumUtils formatting the current month and parsing dates,
 * and PermissionUtils turning content-URI data into an image file.
 */
package com.norderen.batterymonitor.uitils;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void datesTakeTheCalendarMonthAndRefuseOtherPatterns() {
        LocalDate today = LocalDate.now();
        // Year and month are joined by a dash with the month not padded, so month 6 ends the text
        // in "-6".
        assertEquals(today.getYear() + "-" + today.getMonthValue(), NumUtils.getYMTime());
        // A date written with slashes is not accepted and gives 0.
        assertEquals(0, NumUtils.dateToStamp("2024/06/01"));
    }

    @Test
    public void uriDataThatIsNotAnImageGivesNoFile() {
        Application app = RuntimeEnvironment.getApplication();
        // With this off, Robolectric decodes bytes that are not an image to null and does not make
        // a placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Environment.getExternalStorageDirectory().mkdirs();
        Uri uri = Uri.parse("content://com.norderen.batterymonitor.test/notes.txt");
        // The resolver serves these text bytes for the URI, so the method receives data it cannot
        // decode.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("no image".getBytes()));
        assertNull(PermissionUtils.getBitmapByPath2(app, uri, null, 100, 100, "notes"));
    }
}
