package com.calrizo.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calrizo.SdkContext;
import com.calrizo.config.SdkConfig;
import com.calrizo.ui.ids.PermissionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The permission page that an ad's download panel opens. */
@RunWith(RobolectricTestRunner.class)
public class AppPermissionsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private AppPermissionsActivity open(String permissions) {
        AppPermissionsActivity.start(app, permissions);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AppPermissionsActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePermissionTextAndCloses() {
        AppPermissionsActivity activity = open("读取手机状态\n访问网络");

        assertEquals("读取手机状态\n访问网络",
                ((TextView) activity.findViewById(PermissionLayout.permissionText)).getText().toString());
        activity.findViewById(PermissionLayout.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextToastsAndCloses() {
        SdkContext.getInstance().init(app, new SdkConfig.Builder().setAppId("1001").build());

        AppPermissionsActivity activity = open("");

        assertEquals("应用权限详情不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
