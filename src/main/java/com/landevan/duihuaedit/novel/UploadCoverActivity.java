/*
 * Lets the user give a novel a cover image, a title and an intro, optionally attach one activity
 * tag, and post them to the publish endpoint. onCreate builds the views, reads the "type" extra,
 * prefills the form from the brief endpoint when that type is "0", and then loads the tag list.
 * Picking a photo uploads it and stores the server reply as JSON in coverInfo, which commit checks
 * and sends. The tag view's selected flag and its tag object carry the act id from getTagList to
 * commit. Views are bound by id and read through getters, and static access helpers let the
 * anonymous callbacks reach them.
 */
package com.landevan.duihuaedit.novel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.ViewBinder;
import com.prirenix.app000005.common.api.ApiRequest;
import com.landevan.duihuaedit.main.bean.NovelCover;
import com.landevan.duihuaedit.novel.bean.PublishResult;
import com.landevan.duihuaedit.novel.bean.ActItem;
import com.landevan.duihuaedit.novel.bean.BriefResult;
import com.landevan.duihuaedit.personal.UploadPicResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.callback.ListCallback;
import platform.http.callback.ResponseCallback;
import platform.photo.util.PhotoUtils;

/**
 * Single form screen whose only mutable state is coverInfo, novelType and the tag view's selected
 * flag and tag object.
 */
public final class UploadCoverActivity extends BaseActivity {
    /**
     * Property descriptors for the bound views, one per getter below. Each getter passes its own
     * fixed index, so reordering this array would hand a getter another view's descriptor.
     */
    private static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCoverActivity.class), "ivBack", "getIvBack()Landroid/widget/ImageButton;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCoverActivity.class), "rightText", "getRightText()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCoverActivity.class), "tvTitle", "getTvTitle()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCoverActivity.class), "ivCover", "getIvCover()Landroid/widget/ImageView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCoverActivity.class), "etName", "getEtName()Landroid/widget/EditText;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCoverActivity.class), "etDes", "getEtDes()Landroid/widget/EditText;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCoverActivity.class), "tvOther", "getTvOther()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCoverActivity.class), "llRoot", "getLlRoot()Landroid/widget/LinearLayout;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCoverActivity.class), "tvTag", "getTvTag()Landroid/widget/TextView;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UploadCoverActivity.class), "llTag", "getLlTag()Landroid/widget/LinearLayout;"))};
    /**
     * Each view is bound to a layout id from activity_upload_cover and read through the matching
     * getter, so the getters are only meaningful after setContentView has run in onCreate.
     */
    private final ReadOnlyProperty ivBack = ViewBinder.bind(this, R.id.common_title_bar_left_button);
    private final ReadOnlyProperty rightText = ViewBinder.bind(this, R.id.common_title_bar_right_text_view);
    private final ReadOnlyProperty tvTitle = ViewBinder.bind(this, R.id.common_title_bar_title_text_view);
    private final ReadOnlyProperty ivCover = ViewBinder.bind(this, R.id.iv_cover);
    private final ReadOnlyProperty etName = ViewBinder.bind(this, R.id.et_novel_title);
    private final ReadOnlyProperty etDes = ViewBinder.bind(this, R.id.et_novel_des);
    private final ReadOnlyProperty tvOther = ViewBinder.bind(this, R.id.tv_other);
    private final ReadOnlyProperty llRoot = ViewBinder.bind(this, R.id.ll_root);
    /**
     * Serialized cover JSON; empty means no cover yet, and commit refuses to publish in that case.
     * It is filled either by a finished upload or by the prefill in getNovelCover.
     */
    private String coverInfo = "";
    /**
     * Copied from the "type" extra in onCreate; only the value "0" changes behaviour, by
     * triggering the prefill.
     */
    private String novelType = "";
    private final ReadOnlyProperty tvTag = ViewBinder.bind(this, R.id.tv_tag);
    private final ReadOnlyProperty llTag = ViewBinder.bind(this, R.id.ll_tag);

    /**
     * Casts the bound value to the widget type expected at index 0; the other getters follow the
     * same pattern with their own index.
     */
    private final ImageButton getIvBack() {
        return (ImageButton) this.ivBack.getValue(this, delegatedProperties[0]);
    }

    private final TextView getRightText() {
        return (TextView) this.rightText.getValue(this, delegatedProperties[1]);
    }

    private final TextView getTvTitle() {
        return (TextView) this.tvTitle.getValue(this, delegatedProperties[2]);
    }

    private final ImageView getIvCover() {
        return (ImageView) this.ivCover.getValue(this, delegatedProperties[3]);
    }

    private final EditText getEtName() {
        return (EditText) this.etName.getValue(this, delegatedProperties[4]);
    }

    private final EditText getEtDes() {
        return (EditText) this.etDes.getValue(this, delegatedProperties[5]);
    }

    private final TextView getTvOther() {
        return (TextView) this.tvOther.getValue(this, delegatedProperties[6]);
    }

    private final LinearLayout getLlRoot() {
        return (LinearLayout) this.llRoot.getValue(this, delegatedProperties[7]);
    }

    private final TextView getTvTag() {
        return (TextView) this.tvTag.getValue(this, delegatedProperties[8]);
    }

    private final LinearLayout getLlTag() {
        return (LinearLayout) this.llTag.getValue(this, delegatedProperties[9]);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // setContentView must run before initViews, because every getter reads a view from this
        // layout.
        super.onCreate(bundle);
        setContentView(R.layout.activity_upload_cover);
        initViews();
        String stringExtra = getIntent().getStringExtra("type");
        // The Kotlin null check throws when the "type" extra is absent, so callers must always
        // supply it.
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"type\")");
        this.novelType = stringExtra;
        // For "0" the existing name, intro and cover are fetched and shown; any other type starts
        // with a blank form.
        if (this.novelType.equals("0")) {
            getNovelCover();
        }
        // Runs for every type, so the tag row can show up whether or not the form was prefilled.
        getTagList();
    }

    public final void initViews() {
        getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UploadCoverActivity.this.finish();
            }
        });
        // The title bar's right text becomes the publish button; tapping it runs commit.
        getRightText().setText("发布");
        getRightText().setTextColor(getResources().getColor(R.color.c_fc6b8a));
        getRightText().setVisibility(View.VISIBLE);
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UploadCoverActivity.this.commit();
            }
        });
        getTvTitle().setText("封面信息");
        getIvCover().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens the photo picker; the chosen file comes back through onActivityResult.
                PhotoUtils.gotoChoose(UploadCoverActivity.this, 1, false);
            }
        });
        getLlRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping empty space on the root layout dismisses the soft keyboard.
                UploadCoverActivity.this.hideKeyboard();
            }
        });
        // Toggles whether the activity tag is attached to the publish request
        getTvTag().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The selected flag is the state commit reads to decide whether to send act_id,
                // and the text colour only mirrors it: c_fc6b8a when selected, c_999999 when not.
                if (UploadCoverActivity.accessGetTvTag(UploadCoverActivity.this).isSelected()) {
                    UploadCoverActivity.accessGetTvTag(UploadCoverActivity.this)
                            .setTextColor(UploadCoverActivity.this.getResources().getColor(R.color.c_999999));
                    UploadCoverActivity.accessGetTvTag(UploadCoverActivity.this).setSelected(false);
                } else {
                    UploadCoverActivity.accessGetTvTag(UploadCoverActivity.this)
                            .setTextColor(UploadCoverActivity.this.getResources().getColor(R.color.c_fc6b8a));
                    UploadCoverActivity.accessGetTvTag(UploadCoverActivity.this).setSelected(true);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order: cover first, then name length. Only when both pass is the
     * request sent, so one tap shows at most one toast.
     */
    public final void commit() {
        if (TextUtils.isEmpty(this.coverInfo)) {
            ToastUtils.show("请上传封面");
        } else if (getEtName().getText().toString().length() < 1 || getEtName().getText().toString().length() > 15) {
            ToastUtils.show("作品名需为1-15字");
        } else {
            // The user id and token come from the account singleton, and novel_id is read straight
            // from the launching intent.
            HashMap hashMap = new HashMap();
            hashMap.put("user_id", AccountManager.getInstance().getUserId());
            hashMap.put("token", AccountManager.getInstance().getToken());
            hashMap.put("novel_id", getIntent().getStringExtra("novel_id"));
            hashMap.put("name", getEtName().getText().toString());
            hashMap.put("cover", this.coverInfo);
            hashMap.put("intro", getEtDes().getText().toString());
            // act_id is sent only while the tag is selected. Its value is the first activity's id,
            // which getTagList stored as the view's tag.
            if (getTvTag().isSelected()) {
                hashMap.put("act_id", getTvTag().getTag().toString());
            }
            // On success the result's share value goes to the success screen, and this screen
            // finishes so back does not return to the form.
            new ApiRequest("/book/publish").post(hashMap, new ResponseCallback<PublishResult>() {
                @Override
                public void onSuccess(@Nullable PublishResult data) {
                    Intent intent = new Intent(UploadCoverActivity.this, NovelPubSuccessActivity.class);
                    intent.putExtra("share", data.share);
                    UploadCoverActivity.this.startActivity(intent);
                    ToastUtils.show("发布成功");
                    UploadCoverActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When the result carries no data intent nothing happens and coverInfo keeps its old
        // value.
        if (intent != null) {
            PhotoUtils.processActivityResult(requestCode, resultCode, intent, new PhotoUtils.ProcessListener() {
                @Override
                public final void onResult(List<String> result) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("type", "cover");
                    // Only the first returned path is uploaded, sent as the "uploadfile" part with
                    // type "cover".
                    File file = new File(result.get(0));
                    HashMap files = new HashMap();
                    files.put("uploadfile", file);
                    // The loading indicator is hidden in onFinish below rather than in onSuccess.
                    UploadCoverActivity.this.showLoading();
                    new ApiRequest("/upload/user_pic").uploadFiles(hashMap, files, new ResponseCallback<UploadPicResult>() {
                        @Override
                        public void onSuccess(@Nullable UploadPicResult data) {
                            ImageView view = UploadCoverActivity.accessGetIvCover(UploadCoverActivity.this);
                            ImageLoader.load(view, data.image.url);
                            // Once a cover image is shown, tvOther is hidden.
                            UploadCoverActivity.accessGetTvOther(UploadCoverActivity.this).setVisibility(View.GONE);
                            // Stores the whole upload result as JSON, while the prefill stores
                            // only the brief's cover object. commit sends whichever was set last.
                            UploadCoverActivity.accessSetCoverInfo(UploadCoverActivity.this, JSON.toJSONString(data));
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            UploadCoverActivity.this.hideLoading();
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches the novel's current brief for the id in the intent and fills the form from it.
     */
    public final void getNovelCover() {
        HashMap hashMap = new HashMap();
        hashMap.put("user_id", AccountManager.getInstance().getUserId());
        hashMap.put("token", AccountManager.getInstance().getToken());
        hashMap.put("novel_id", getIntent().getStringExtra("novel_id"));
        new ApiRequest("/book/brief").post(hashMap, new ResponseCallback<BriefResult>() {
            @Override
            public void onSuccess(@Nullable BriefResult data) {
                // All of these checks, plus a non-empty image url below, must pass; if any fails
                // the form stays untouched, so it is never half filled.
                if (data != null && !TextUtils.isEmpty(data.name) && data.cover != null && data.cover.image != null) {
                    NovelCover.Image image = data.cover.image;
                    if (!TextUtils.isEmpty(image.url)) {
                        // coverInfo is set before the views, so a later commit sends the existing
                        // cover even when no new photo is picked.
                        UploadCoverActivity.accessSetCoverInfo(UploadCoverActivity.this, JSON.toJSONString(data.cover));
                        ImageView view = UploadCoverActivity.accessGetIvCover(UploadCoverActivity.this);
                        ImageLoader.load(view, data.cover.image.url);
                        UploadCoverActivity.accessGetEtDes(UploadCoverActivity.this).setText(data.intro);
                        UploadCoverActivity.accessGetEtName(UploadCoverActivity.this).setText(data.name);
                        UploadCoverActivity.accessGetTvOther(UploadCoverActivity.this).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Loads the activity list; only the first item is offered as a tag.
     */
    public final void getTagList() {
        new ApiRequest("/book/act_list").post(new HashMap(), new ListCallback<ActItem>() {
            @Override
            public void onSuccess(@NotNull ArrayList<ActItem> data) {
                // With at least one item, the tag row is shown unselected in grey, matching the
                // deselected state of the click toggle.
                if (data != null && data.size() > 0) {
                    UploadCoverActivity.accessGetLlTag(UploadCoverActivity.this).setVisibility(View.VISIBLE);
                    UploadCoverActivity.accessGetTvTag(UploadCoverActivity.this).setVisibility(View.VISIBLE);
                    UploadCoverActivity.accessGetTvTag(UploadCoverActivity.this).setText(data.get(0).name);
                    UploadCoverActivity.accessGetTvTag(UploadCoverActivity.this).setSelected(false);
                    UploadCoverActivity.accessGetTvTag(UploadCoverActivity.this)
                            .setTextColor(UploadCoverActivity.this.getResources().getColor(R.color.c_999999));
                    // The id object is kept on the view, and commit turns it into a string with
                    // toString.
                    UploadCoverActivity.accessGetTvTag(UploadCoverActivity.this).setTag(data.get(0).id);
                } else {
                    // An empty list hides the row and the tag, which leaves commit without an
                    // act_id unless the tag was already selected.
                    UploadCoverActivity.accessGetLlTag(UploadCoverActivity.this).setVisibility(View.GONE);
                    UploadCoverActivity.accessGetTvTag(UploadCoverActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * These static helpers let the anonymous listeners and callbacks read the private getters and
     * the coverInfo field.
     */
    @NotNull
    public static final TextView accessGetTvTag(UploadCoverActivity activity) {
        return activity.getTvTag();
    }

    @NotNull
    public static final ImageView accessGetIvCover(UploadCoverActivity activity) {
        return activity.getIvCover();
    }

    @NotNull
    public static final TextView accessGetTvOther(UploadCoverActivity activity) {
        return activity.getTvOther();
    }

    /**
     * The only writer of coverInfo apart from its initializer; the upload and prefill callbacks go
     * through it.
     */
    public static final void accessSetCoverInfo(UploadCoverActivity activity, @NotNull String coverInfo) {
        activity.coverInfo = coverInfo;
    }

    @NotNull
    public static final String accessGetCoverInfo(UploadCoverActivity activity) {
        return activity.coverInfo;
    }

    @NotNull
    public static final EditText accessGetEtDes(UploadCoverActivity activity) {
        return activity.getEtDes();
    }

    @NotNull
    public static final EditText accessGetEtName(UploadCoverActivity activity) {
        return activity.getEtName();
    }

    @NotNull
    public static final LinearLayout accessGetLlTag(UploadCoverActivity activity) {
        return activity.getLlTag();
    }
}
