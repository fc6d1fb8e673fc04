/*
 * Popup asking the listener to log in before an audiobook chapter can play. The login button opens
 * the app's login deep link and leaves the popup open; dismiss returns RESULT_CANCELED, and a
 * ShareInfoHolder event returns RESULT_OK, which AudioBookActivity handles by refetching the
 * current chapter.
 */
package com.prirenix.app000005.audiobook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.model.ShareInfoHolder;
import com.prirenix.app000005.active.PopupBaseActivity;
import com.prirenix.app000005.common.push.PushRouter;

public class AudioBookLoginRequiredActivity extends PopupBaseActivity implements View.OnClickListener {

    private TextView loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_book_login_required);

        findViewById(R.id.dismiss_button).setOnClickListener(this);
        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open while login runs so it can receive the success event.
                PushRouter.route(AudioBookLoginRequiredActivity.this, "landevan://login");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_button:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    public void onEventMainThread(ShareInfoHolder event) {
        // 登录成功后触发
        setResult(Activity.RESULT_OK);
        finish();
    }
}
