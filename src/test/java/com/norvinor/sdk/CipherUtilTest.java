package com.norvinor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest {
    @Test
    public void autoLoginFileGivesBackAccountAndPasswordUnderTheSdkKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String stored = CipherUtil.encrypt("pass密码12345678", "aiwusdkl");
        assertFalse(stored.contains("pass"));
        AutoDataStore.writeData(activity, CipherUtil.encrypt("aw01" + "AIWU_AUTO_ACOOUNT_PASSWORD" + stored, "aiwusdkl"));
        String[] read = AutoDataStore.readData("aiwusdkl").split("AIWU_AUTO_ACOOUNT_PASSWORD");
        assertEquals("aw01", read[0]);
        assertEquals("pass密码12345678", CipherUtil.decrypt(read[1], "aiwusdkl"));
        assertNotEquals("pass密码12345678", CipherUtil.decrypt(stored, "otherkey"));
    }

    @Test
    public void articleBbCodeBecomesHtml() {
        String html = HtmlUtil.buildHtml("[b]bold[/b] [url=https://a.example/x]link[/url]\n[color=red]c[/color] [img]https://i.example/p.png[/img]");
        assertTrue(html.contains("<b>bold</b> <a href=\"https://a.example/x\" target=_blank>link</a><br/><font color=\"red\">c</font>"));
        assertTrue(html.contains("src=https://i.example/p.png></img>"));
    }
}
