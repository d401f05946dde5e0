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
public class ShareManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rememberedLoginIsReadBackUnderTheAutoLoginName() {
        assertFalse(ShareManager.getNeedReRemeber(context));
        ShareManager.setNeedRemeber(context, true);
        assertTrue(ShareManager.getNeedReRemeber(context));
        ShareManager.setNeedRemeber(context, false);
        assertFalse(ShareManager.getNeedReRemeber(context));
    }

    @Test
    public void optionalUpdateIsOfferedUntilMuted() {
        assertTrue(ShareManager.getUpdateNextCanNotice(context));
        ShareManager.setUpdateNextNoNotice(context);
        assertFalse(ShareManager.getUpdateNextCanNotice(context));
    }

    @Test
    public void discountAppliesOnlyBelowFullPrice() {
        assertEquals(100, ShareManager.getDiscountPercent(context));
        assertFalse(ShareManager.isHadDiscountPercent(context));
        ShareManager.setDiscountPercent(context, 80);
        assertTrue(ShareManager.isHadDiscountPercent(context));
        assertTrue(ShareManager.getIsCeil(context));
    }
}
