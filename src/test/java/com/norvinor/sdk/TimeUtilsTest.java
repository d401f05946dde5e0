package com.norvinor.sdk;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    @Test
    public void ageFromIdCardCountsBirthdayNotYetReached() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) - 20;
        String today = String.format("%04d%02d%02d", year, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        assertEquals(20, TimeUtils.getAge("110101" + today + "0011"));
        String nextYearEnd = String.format("%04d1231", year);
        int expected = now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 31 ? 20 : 19;
        assertEquals(expected, TimeUtils.getAge("110101" + nextYearEnd + "0011"));
    }

    @Test
    public void ageFromALegacyFifteenDigitIdCardAndNoneFromAShortOne() {
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, TimeUtils.getAge("110101900101123"));
        assertEquals(0, TimeUtils.getAge("1101011990"));
    }
}
