package com.prirenix.app000005.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.ViewBinder;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.personalcenter.model.InviteShareInfo;
import com.prirenix.app000005.personalcenter.presenter.ShareInComePresenter;
import com.prirenix.app000005.personalcenter.view.ItemBindView;
import com.prirenix.app000005.widget.BookShareView;

public final class ShareIncomeActivity extends BaseActivity implements ItemBindView {
    // Property references handed to the view delegates, in the order of the getters below
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "ivBg", "getIvBg()Landroid/widget/ImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvShareIncome", "getTvShareIncome()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvGetMoney", "getTvGetMoney()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvUnit", "getTvUnit()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvExcess", "getTvExcess()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvNowIncome", "getTvNowIncome()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvWeekIncome", "getTvWeekIncome()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvNowAreaRanking", "getTvNowAreaRanking()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvWeekAreaRanking", "getTvWeekAreaRanking()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "llShareBook", "getLlShareBook()Landroid/widget/LinearLayout;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "llInvite", "getLlInvite()Landroid/widget/LinearLayout;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvRedInvite", "getTvRedInvite()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "llRanking", "getLlRanking()Landroid/widget/LinearLayout;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "ivBack", "getIvBack()Landroid/widget/ImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvTitle", "getTvTitle()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvRightText", "getTvRightText()Landroid/widget/TextView;"))};

    private final ReadOnlyProperty ivBg$delegate = ViewBinder.bindView(this, R.id.iv_bg);

    private final ReadOnlyProperty tvShareIncome$delegate = ViewBinder.bindView(this, R.id.tv_share_income);

    private final ReadOnlyProperty tvGetMoney$delegate = ViewBinder.bindView(this, R.id.tv_get_money);

    private final ReadOnlyProperty tvUnit$delegate = ViewBinder.bindView(this, R.id.tv_unit);

    private final ReadOnlyProperty tvExcess$delegate = ViewBinder.bindView(this, R.id.tv_excess);

    private final ReadOnlyProperty tvNowIncome$delegate = ViewBinder.bindView(this, R.id.tv_now_income);

    private final ReadOnlyProperty tvWeekIncome$delegate = ViewBinder.bindView(this, R.id.tv_week_income);

    private final ReadOnlyProperty tvNowAreaRanking$delegate = ViewBinder.bindView(this, R.id.tv_now_area_ranking);

    private final ReadOnlyProperty tvWeekAreaRanking$delegate = ViewBinder.bindView(this, R.id.tv_week_area_ranking);

    private final ReadOnlyProperty llShareBook$delegate = ViewBinder.bindView(this, R.id.ll_share_book);

    private final ReadOnlyProperty llInvite$delegate = ViewBinder.bindView(this, R.id.ll_invite);

    private final ReadOnlyProperty tvRedInvite$delegate = ViewBinder.bindView(this, R.id.tv_red_invite);

    private final ReadOnlyProperty llRanking$delegate = ViewBinder.bindView(this, R.id.ll_ranking);

    private final ReadOnlyProperty ivBack$delegate = ViewBinder.bindView(this, R.id.common_title_bar_left_button);

    private final ReadOnlyProperty tvTitle$delegate = ViewBinder.bindView(this, R.id.common_title_bar_title_text_view);

    private final ReadOnlyProperty tvRightText$delegate = ViewBinder.bindView(this, R.id.common_title_bar_right_text_view);

    private InviteShareInfo shareInComeBean = new InviteShareInfo();

    private ShareInComePresenter presenter = new ShareInComePresenter();

    public final void setShareInComeBean(InviteShareInfo inviteShareInfo) {
        this.shareInComeBean = inviteShareInfo;
    }

    public final InviteShareInfo getShareInComeBean() {
        return this.shareInComeBean;
    }

    public final void setPresenter(ShareInComePresenter shareInComePresenter) {
        this.presenter = shareInComePresenter;
    }

    public final ShareInComePresenter getPresenter() {
        return this.presenter;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_income);
        initViews();
        initListener();
        this.presenter.attachView(this);
        this.presenter.loadData();
    }

    public final void initViews() {
        getTvTitle().setText("分享赚钱");
        getTvRightText().setText("规则介绍");
        getTvRightText().setTextColor(0xFF333333);
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        ViewGroup.LayoutParams layoutParams = getIvBg().getLayoutParams();
        layoutParams.height = (width * 150) / 375;
        layoutParams.width = width;
        getIvBg().setLayoutParams(layoutParams);
    }

    public final void initListener() {
        getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ShareIncomeActivity.this.finish();
            }
        });
        getTvRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PushRouter.route(ShareIncomeActivity.this, ShareIncomeActivity.this.getShareInComeBean().ruleSchema);
            }
        });
        getTvRightText().setVisibility(View.VISIBLE);
        getLlInvite().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ShareIncomeActivity.this.getTvRedInvite().setVisibility(View.GONE);
                Intent intent = new Intent(ShareIncomeActivity.this, ShareInviteActivity.class);
                ShareIncomeActivity.this.startActivity(intent);
            }
        });
        getLlRanking().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ShareIncomeActivity.this, ShareRankActivity.class);
                ShareIncomeActivity.this.startActivity(intent);
            }
        });
        getTvGetMoney().setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View view) {
                ActivityUtils.startActivity(ShareIncomeActivity.this, ShareGetMoneyActivity.class);
            }
        });
    }

    @Override
    public void bindItem(final InviteShareInfo inviteShareInfo) {
        this.shareInComeBean = inviteShareInfo;
        getTvShareIncome().setText(inviteShareInfo.shareCoupon.toString());
        getTvUnit().setText(inviteShareInfo.unit);
        getTvExcess().setText(Html.fromHtml(inviteShareInfo.percent));
        getTvNowIncome().setText("今日收益：" + inviteShareInfo.todayShareCoupon + ' ' + inviteShareInfo.unit);
        getTvWeekIncome().setText("本周收益：" + inviteShareInfo.weekShareCoupon + ' ' + inviteShareInfo.unit);
        getTvNowAreaRanking().setText("今日区域排名：" + inviteShareInfo.todayRank + "名");
        getTvWeekAreaRanking().setText("本周区域排名：" + inviteShareInfo.weekRank + "名");
        getLlShareBook().removeAllViews();
        if (inviteShareInfo.shareNovelInfo.size() > 0) {
            int size = inviteShareInfo.shareNovelInfo.size() - 1;
            if (size >= 0) {
                int i = 0;
                while (true) {
                    BookShareView bookShareView = new BookShareView(this);
                    InviteShareInfo.ShareNovelItem shareNovelItem = inviteShareInfo.shareNovelInfo.get(i);
                    String str = inviteShareInfo.unit;
                    bookShareView.setData(shareNovelItem, str);
                    bookShareView.setActivity(this);
                    getLlShareBook().addView(bookShareView);
                    // only the first four books are shown until "more" is tapped
                    if (i > 2) {
                        bookShareView.setVisibility(View.GONE);
                    }
                    if (i == size) {
                        break;
                    }
                    i++;
                }
            }
        }
        if (inviteShareInfo.shareNovelInfo.size() > 3) {
            final View moreView = getLayoutInflater().inflate(R.layout.view_share_book_more, null);
            getLlShareBook().addView(moreView);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    int last = ShareIncomeActivity.this.getLlShareBook().getChildCount() - 1;
                    if (last >= 0) {
                        int index = 0;
                        while (true) {
                            View childAt = ShareIncomeActivity.this.getLlShareBook().getChildAt(index);
                            childAt.setVisibility(View.VISIBLE);
                            if (index == last) {
                                break;
                            }
                            index++;
                        }
                    }
                    moreView.setVisibility(View.GONE);
                    ShareIncomeActivity.this.getLlShareBook().invalidate();
                }
            });
        }
        getLlShareBook().invalidate();
        if (inviteShareInfo.newInviteLog == 1) {
            getTvRedInvite().setVisibility(View.VISIBLE);
        } else {
            getTvRedInvite().setVisibility(View.GONE);
        }
        getLlRanking().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(ShareIncomeActivity.this, ShareRankActivity.class);
                intent.putExtra("area", inviteShareInfo.area);
                intent.putExtra("pos", 1);
                ShareIncomeActivity.this.startActivity(intent);
            }
        });
    }

    public final ImageView getIvBg() {
        return (ImageView) this.ivBg$delegate.getValue(this, delegatedProperties[0]);
    }

    public final TextView getTvShareIncome() {
        return (TextView) this.tvShareIncome$delegate.getValue(this, delegatedProperties[1]);
    }

    public final TextView getTvGetMoney() {
        return (TextView) this.tvGetMoney$delegate.getValue(this, delegatedProperties[2]);
    }

    public final TextView getTvUnit() {
        return (TextView) this.tvUnit$delegate.getValue(this, delegatedProperties[3]);
    }

    public final TextView getTvExcess() {
        return (TextView) this.tvExcess$delegate.getValue(this, delegatedProperties[4]);
    }

    public final TextView getTvNowIncome() {
        return (TextView) this.tvNowIncome$delegate.getValue(this, delegatedProperties[5]);
    }

    public final TextView getTvWeekIncome() {
        return (TextView) this.tvWeekIncome$delegate.getValue(this, delegatedProperties[6]);
    }

    public final TextView getTvNowAreaRanking() {
        return (TextView) this.tvNowAreaRanking$delegate.getValue(this, delegatedProperties[7]);
    }

    public final TextView getTvWeekAreaRanking() {
        return (TextView) this.tvWeekAreaRanking$delegate.getValue(this, delegatedProperties[8]);
    }

    public final LinearLayout getLlShareBook() {
        return (LinearLayout) this.llShareBook$delegate.getValue(this, delegatedProperties[9]);
    }

    public final LinearLayout getLlInvite() {
        return (LinearLayout) this.llInvite$delegate.getValue(this, delegatedProperties[10]);
    }

    public final TextView getTvRedInvite() {
        return (TextView) this.tvRedInvite$delegate.getValue(this, delegatedProperties[11]);
    }

    public final LinearLayout getLlRanking() {
        return (LinearLayout) this.llRanking$delegate.getValue(this, delegatedProperties[12]);
    }

    public final ImageView getIvBack() {
        return (ImageView) this.ivBack$delegate.getValue(this, delegatedProperties[13]);
    }

    public final TextView getTvTitle() {
        return (TextView) this.tvTitle$delegate.getValue(this, delegatedProperties[14]);
    }

    public final TextView getTvRightText() {
        return (TextView) this.tvRightText$delegate.getValue(this, delegatedProperties[15]);
    }
}
