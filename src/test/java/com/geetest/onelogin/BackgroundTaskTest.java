package com.geetest.onelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.geetest.onelogin.task.BackgroundTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    @Test
    public void runsOnAPoolThreadDeliversOnMainAndRunsOnlyOnce() throws Exception {
        final String[] seen = new String[3];
        BackgroundTask<String, Void, String> task = new BackgroundTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                seen[0] = Thread.currentThread().getName();
                return params[0] + "!";
            }

            @Override
            protected void onPostExecute(String result) {
                seen[1] = result;
                seen[2] = Thread.currentThread().getName();
            }
        };
        task.executeOnExecutor(BackgroundTask.SERIAL_EXECUTOR, "done");
        for (int i = 0; i < 1000 && seen[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("done!", seen[1]);
        assertTrue(seen[0].startsWith("OneLogin-task"));
        assertEquals(Looper.getMainLooper().getThread().getName(), seen[2]);
        assertThrows(IllegalStateException.class, () -> task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, "again"));
    }
}
