package com.calrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrizo.config.AppInfo;
import com.calrizo.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The SDK's init checks its config and keeps the app id. */
@RunWith(RobolectricTestRunner.class)
public class SdkContextTest {

    @Test
    public void initWithoutPersonalizedAdsTurnsOffLocationPromptsAndNotices() {
        SdkConfig config = new SdkConfig.Builder().setAppId("1001").setEnablePersonalized(false).build();

        SdkContext.getInstance().init(RuntimeEnvironment.getApplication(), config);

        assertEquals("1001", AppInfo.getInstance().getAppId());
        assertFalse(config.isEnableLocation() || config.isEnableInstallPrompt() || config.isEnableNotification());
        assertTrue(config.isEnableDownload());
    }

    @Test
    public void initWithoutAppIdReportsError1001() {
        SdkContext.getInstance().init(RuntimeEnvironment.getApplication(), new SdkConfig.Builder().build());

        assertEquals("-1001: AppId不能为空", ShadowLog.getLogsForTag("CalrizoSdk").get(0).msg);
    }
}
