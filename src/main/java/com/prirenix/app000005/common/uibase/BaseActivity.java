/*
 * Base activity that every screen extends, extending SwipeBackFragmentActivity. onCreate makes the
 * status bar transparent and lays content under it, and optionally uses the display cutout. It
 * registers the screen in ActivityStack, stops voice reading or auto-reading when leaving the
 * reader, and overlays a night-mode mask on the content. Subclasses tune this through the boolean
 * hooks near the end (isLightStatusBar, isDisplayCutoutEnabled, isSingle,
 * isAudioBookControllerEnabled, and others), which onCreate and onResume read. Lifecycle callbacks
 * keep the stack, the UMeng analytics session and a floating audio-book controller in step. The
 * class also offers loading-dialog and soft-keyboard helpers.
 */
package com.prirenix.app000005.common.uibase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.SplashActivity;
import com.prirenix.app000005.audiobook.AudioBookActivity;
import com.prirenix.app000005.audiobook.AudioPlayerManager;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.utils.ActivityTasks;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.loadingdialog.view.LoadingDialog;
import com.prirenix.app000005.reader.ReaderActivity;
import com.prirenix.app000005.speech.SpeechManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import me.imid.swipebacklayout.lib.app.SwipeBackFragmentActivity;

/**
 * Activity extra keys shared by screens that open a novel; the audio controller uses
 * EXTRA_NOVEL_ID.
 */
public class BaseActivity extends SwipeBackFragmentActivity {
    public static final String EXTRA_NOVEL_ID = "NOVEL_ID";
    public static final String EXTRA_NOVEL_ORDER_NUM = "NOVEL_ORDER_NUM";
    public static final String EXTRA_NOVEL_TYPE = "NOVEL_TYPE";


    /**
     * Set true in onCreate and false at the start of onDestroy. It gates the loading-dialog
     * helpers so that they do nothing outside that window.
     */
    private boolean initialized = false;
    private boolean resumed;
    private LoadingDialog loadingDialog;
    private View audioBookController;
    public TextView statusBarMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // On M and later, the status bar is drawn transparent and content is laid out beneath it.
        // isLightStatusBar adds dark status-bar icons. KitKat up to M gets only the translucent
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //清除半透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            int visibility;
            if (isLightStatusBar()){
                visibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }else {
                visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            window.getDecorView().setSystemUiVisibility(visibility);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The short-edges cutout mode exists only on P and later, but the fullscreen flag is set
        // on every version once a subclass enables the cutout.
        if (isDisplayCutoutEnabled()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initialized = true;
        // Registration happens before finishPreviousOf so that the stack already holds this
        // instance when older copies are finished.
        ActivityStack.push(this);
        ShareHelper.getInstance().init();
        getSwipeBackLayout().setSensitivity(this, 0.5f);
        getSwipeBackLayout().setSlope(0.4f);
        // Either hook makes opening this screen finish the earlier instances that ActivityStack
        // tracks for it.
        if (shouldPushToStack() || isSingle()) {
            ActivityStack.finishPreviousOf(this);
        }
        // This runs after the push, and it checks the stack top against ReaderActivity and
        // SplashActivity. When neither matches, speech is finished with a toast if the speech
        // manager does not report reading, and any ReaderActivity still on the stack has its
        // auto-reading stopped.
        if (!((ActivityStack.getTopActivity() instanceof ReaderActivity))
            && !(ActivityStack.getTopActivity() instanceof SplashActivity)) {
            if (!SpeechManager.getInstance().isReading()) {
                SpeechManager.getInstance().finishRead();
                ToastUtils.show("已退出语音朗读");
            }

            Activity readerActivity = ActivityStack.findActivity(ReaderActivity.class);
            if(readerActivity != null && ((ReaderActivity)readerActivity).autoReadController.getAutoReading()){
                ((ReaderActivity)readerActivity).autoReadController.stop();
            }
        }
        addStatusBarMask();
    }

    /**
     * Covers the whole content area with a plain TextView, tinted with the night color in night
     * mode and with t_00000000 otherwise. Posting with a 10 ms delay adds it only after the
     * current onCreate chain returns. Views a subclass sets afterwards are then already in place,
     * and the mask, added last, draws above them.
     */
    void addStatusBarMask(){
        final FrameLayout contentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        statusBarMask = new TextView(this);
        if (ActivityTasks.isNightMode()) {
            statusBarMask.setBackgroundColor(getResources().getColor(R.color.t_66000000));
        }else {
            statusBarMask.setBackgroundColor(getResources().getColor(R.color.t_00000000));
        }
        statusBarMask.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.addView(statusBarMask);
            }
        },10);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new Intent. Removing and then pushing
        // moves this existing instance to the top of ActivityStack.
        setIntent(intent);
        ActivityStack.removeActivity(this);
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so loading-dialog calls made during or after teardown
        // return immediately.
        initialized = false;
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The controller appears only when the player reports ready and the subclass has not opted
        // out; otherwise an existing controller is hidden.
        if (AudioPlayerManager.getInstance().isReady() && isAudioBookControllerEnabled()) {
            showAudioBookController();
        } else {
            hideAudioBookController();
        }
        MobclickAgent.onResume(this);
    }

    /**
     * Inflates the floating controller once per activity and reuses it afterwards. Its primary
     * button opens AudioBookActivity for the current book, flagged FROM_CONTROLLER. Its close
     * button releases the player and hides the view. The rotate animation is started only when the
     * view is first created.
     */
    protected void showAudioBookController() {
        final AudioPlayerManager playerManager = AudioPlayerManager.getInstance();
        if (!playerManager.isReady()) {
            return;
        }
        if (audioBookController == null) {
            audioBookController = getLayoutInflater().inflate(R.layout.audio_book_controller, null);

            ImageView primaryButton = (ImageView) audioBookController.findViewById(R.id.audio_book_controller_primary_button);
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerManager.getCurrentBook() != null) {
                        Intent intent = new Intent(BaseActivity.this, AudioBookActivity.class);
                        intent.putExtra(EXTRA_NOVEL_ID, playerManager.getCurrentBook().novelId);
                        intent.putExtra("FROM_CONTROLLER", true);
                        startActivity(intent);
                    }
                }
            });
            View closeButton = audioBookController.findViewById(R.id.audio_book_controller_close_button);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerManager.release();
                    audioBookController.setVisibility(View.INVISIBLE);
                }
            });

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Added as extra content at full size, so it sits above the layout set by
            // setContentView.
            getWindow().addContentView(audioBookController, lp);

            primaryButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
        }

        audioBookController.setVisibility(View.VISIBLE);
    }

    protected void hideAudioBookController() {
        if (audioBookController != null) {
            audioBookController.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        MobclickAgent.onPause(this);
    }

    public void showLoadingDialog() {
        if (!initialized) {
            return;
        }

        // Any dialog still open is closed first, so a second call replaces the first dialog
        // instead of stacking another one.
        hideLoadingDialog();
        loadingDialog = new LoadingDialog(this);

        // Passes false for back interception, so the back key is not blocked while loading.
        loadingDialog.setInterceptBack(false);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (!initialized) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    public void showSoftInput( View v ) {
        InputMethodManager imm1 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.showSoftInput(v, 0);
    }

    public void hideSoftInput() {
        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token lets this close the keyboard whichever view holds focus.
        imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void hideKeyboard() {
        hideSoftInput();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share flows started from any screen can finish.
        UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Subclass hook; returning true, like isSingle, makes onCreate finish earlier instances.
     */
    protected boolean shouldPushToStack() {
        return false;
    }

    /**
     * A screen that keeps one instance: opening it finishes the older ones, as shouldPushToStack.
     */
    public boolean isSingle() {
        return false;
    }

    public boolean isFullScreenPage() {
        return false;
    }

    /**
     * Undoes the short-edges cutout mode that onCreate sets when isDisplayCutoutEnabled().
     */
    public void setDisplayCutoutEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = enabled ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Dialog-like screens turn off the transparent, laid-out-under status bar that onCreate sets.
     */
    public void setWindowStyleEnabled(boolean enabled) {
        // Only false has an effect; true does not restore the flags that onCreate set.
        if (!enabled) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Dialog-like screens turn off the night mask that onCreate lays over the content.
     */
    public void setBaseStyleEnabled(boolean enabled) {
        // Must be called after onCreate, because statusBarMask is created there; GONE also removes
        // the mask from layout.
        statusBarMask.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setSwipeBackEnabled(boolean enabled) {
        setSwipeBackEnable(enabled);
    }

    public boolean isDisplayCutoutEnabled() {
        return false;
    }

    public boolean isAudioBookControllerEnabled() {
        return true;
    }

    public boolean isLightStatusBar(){
        return true;
    }

    public void enableFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void disableFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public int getStatusBarHeight(){
        // Looks up the platform's status_bar_height dimension by name. If no such resource exists,
        // the id is 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }
}
