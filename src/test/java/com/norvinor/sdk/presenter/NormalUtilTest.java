package com.norvinor.sdk.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NormalUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private boolean blocked(int age, double yuan) {
        ShareManager.setNoticeIsRealName(context, true);
        ShareManager.setUserYear(context, age);
        return !NormalUtil.isMoneyCeil(context, yuan).isEmpty();
    }

    @Test
    public void minorsPayCapsByAge() {
        assertTrue(blocked(7, 1));
        assertFalse(blocked(15, 50));
        assertTrue(blocked(15, 50.01));
        assertFalse(blocked(17, 100));
        assertTrue(blocked(17, 101));
        assertFalse(blocked(18, 5000));
    }

    @Test
    public void noCapWithoutRealNameOrKnownAge() {
        assertFalse(blocked(0, 5000));
        ShareManager.setNoticeIsRealName(context, false);
        ShareManager.setUserYear(context, 10);
        assertEquals("", NormalUtil.isMoneyCeil(context, 5000));
    }
}
