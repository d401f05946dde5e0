package com.norvinor.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.VoucherEntity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AiwuVoucherUseListAdapterTest {
    private static VoucherEntity voucher(int id, int minPay) {
        VoucherEntity v = new VoucherEntity();
        v.setId(id);
        v.setMinPay(minPay);
        v.setMoney(100);
        v.setStartDate("2026-01-01 00:00");
        v.setEndDate("2026-12-31 00:00");
        return v;
    }

    @Test
    public void vouchersWithMinimumAboveTheChargeAreUnusable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoucherEntity fits = voucher(1, 1000);
        VoucherEntity tooBig = voucher(2, 1001);
        VoucherEntity noUse = new VoucherEntity();
        noUse.setNoUse(true);
        noUse.setMinPay(Integer.MAX_VALUE);
        AiwuVoucherUseListAdapter adapter = new AiwuVoucherUseListAdapter(activity, Arrays.asList(fits, tooBig, noUse));
        adapter.setSelectedVoucherEntity(fits);
        adapter.setChargeMoney(1000);

        assertTrue(adapter.isEnabled(0));
        assertFalse(adapter.isEnabled(1));
        assertTrue("不使用代金券 is always selectable", adapter.isEnabled(2));
        View row = adapter.getView(1, null, null);
        assertFalse(row.isEnabled());
        int selected = ResUtil.getViewId(activity, "iv_selected");
        assertEquals(View.INVISIBLE, row.findViewById(selected).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(0, null, null).findViewById(selected).getVisibility());
    }
}
