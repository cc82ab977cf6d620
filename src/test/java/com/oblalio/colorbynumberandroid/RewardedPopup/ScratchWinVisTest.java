package com.oblalio.colorbynumberandroid.RewardedPopup;

import com.oblalio.colorbynumberandroid.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchWinVisTest {
    private final AppTestSupport app = new AppTestSupport();
    @Test
    public void t() {
        app.start();
        System.out.println("DBG start winvis=" + app.activity().getWindow().getDecorView().getWindowVisibility());
        app.idle(100);
        System.out.println("DBG idle winvis=" + app.activity().getWindow().getDecorView().getWindowVisibility());
        app.controller.visible();
        app.idle(100);
        System.out.println("DBG visible winvis=" + app.activity().getWindow().getDecorView().getWindowVisibility());
        app.stop();
    }
}
