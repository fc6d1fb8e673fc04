package com.prirenix.app000005.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ViewBinder;

import kotlin.Metadata;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

@Metadata(
    k = 1,
    mv = {1, 1, 16},
    bv = {1, 0, 3},
    d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001-B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010)\u001a\u00020*2\b\u0010+\u001a\u0004\u0018\u00010,H\u0014R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\bR$\u0010\f\u001a\n\u0012\u0004\u0012\u00020\u000e\u0018\u00010\rX\u0086\u000e\u00a2\u0006\u0010\n\u0002\u0010\u0013\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001b\u0010\u0014\u001a\u00020\u00158FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0018\u0010\u0019\u001a\u0004\b\u0016\u0010\u0017R\u0019\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00040\r\u00a2\u0006\n\n\u0002\u0010\u001d\u001a\u0004\b\u001b\u0010\u001cR\u001a\u0010\u001e\u001a\u00020\u001fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#R\u001b\u0010$\u001a\u00020%8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b(\u0010\u0019\u001a\u0004\b&\u0010'\u00a8\u0006.",
    d2 = {"Lcom/prirenix/app000005/personalcenter/MineAccountFinancialRecordActivity;",
        "Lcom/prirenix/app000005/common/uibase/BaseActivity;", "()V", "key1", "", "getKey1", "()Ljava/lang/String;",
        "setKey1", "(Ljava/lang/String;)V", "key2", "getKey2", "setKey2", "lists", "",
        "Landroidx/fragment/app/Fragment;", "getLists", "()[Landroidx/fragment/app/Fragment;", "setLists",
        "([Landroidx/fragment/app/Fragment;)V", "[Landroidx/fragment/app/Fragment;", "magicIndicator",
        "Lnet/lucode/hackware/magicindicator/MagicIndicator;", "getMagicIndicator",
        "()Lnet/lucode/hackware/magicindicator/MagicIndicator;", "magicIndicator$delegate",
        "Lkotlin/properties/ReadOnlyProperty;", "pageTitles", "getPageTitles", "()[Ljava/lang/String;",
        "[Ljava/lang/String;", "pos", "", "getPos", "()I", "setPos", "(I)V", "viewPager",
        "Landroidx/viewpager/widget/ViewPager;", "getViewPager", "()Landroidx/viewpager/widget/ViewPager;",
        "viewPager$delegate", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "ViewPagerAdapter",
        "app_baseRelease"}
)
public final class MineAccountFinancialRecordActivity extends BaseActivity {
  static final KProperty[] $$delegatedProperties;

  private final ReadOnlyProperty viewPager$delegate;

  private final ReadOnlyProperty magicIndicator$delegate;

  private Fragment[] lists;

  private final String[] pageTitles;

  private int pos;

  private String key1;

  private String key2;

  public final void setLists(Fragment[] lists) {
    this.lists = lists;
  }

  public final Fragment[] getLists() {
    return this.lists;
  }

  public final String[] getPageTitles() {
    return this.pageTitles;
  }

  public final void setPos(int pos) {
    this.pos = pos;
  }

  public final int getPos() {
    return this.pos;
  }

  public final void setKey1(String key1) {
    this.key1 = key1;
  }

  public final String getKey1() {
    return this.key1;
  }

  public final void setKey2(String key2) {
    this.key2 = key2;
  }

  public final String getKey2() {
    return this.key2;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_mine_account_financial_record);
    Intent intent = this.getIntent();
    // "pos" selects the initial tab; "key" is handed to the gift tab (pos 1) or the purchase tab (pos 2).
    if (intent.getExtras() != null) {
      Intent currentIntent = this.getIntent();
      Bundle extras;
      int position;
      if (currentIntent != null && (extras = currentIntent.getExtras()) != null) {
        position = extras.getInt("pos", 0);
      } else {
        position = 0;
      }
      this.pos = position;
      String key = "";
      if (position == 1) {
        Intent keyIntent = this.getIntent();
        if (keyIntent != null) {
          Bundle keyExtras = keyIntent.getExtras();
          if (keyExtras != null) {
            String value = keyExtras.getString("key", "");
            if (value != null) {
              key = value;
            }
          }
        }
        this.key1 = key;
      } else if (position == 2) {
        Intent keyIntent = this.getIntent();
        if (keyIntent != null) {
          Bundle keyExtras = keyIntent.getExtras();
          if (keyExtras != null) {
            String value = keyExtras.getString("key", "");
            if (value != null) {
              key = value;
            }
          }
        }
        this.key2 = key;
      }
    }

    TextView titleView = (TextView) this.findViewById(R.id.common_title_bar_title_text_view);
    TextView rightView = (TextView) this.findViewById(R.id.common_title_bar_right_text_view);
    if (titleView != null) {
      titleView.setText("财务记录");
    }

    if (rightView != null) {
      rightView.setText("去充值");
    }

    if (rightView != null) {
      rightView.setVisibility(0);
    }

    rightView.setOnClickListener(new OnNoRepeatClickListener() {
      @Override
      public void onNoRepeatClick(View view) {
        AccountManager.getInstance().startWebshell((Context) MineAccountFinancialRecordActivity.this, new Pair[0]);
      }
    });
    this.findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        MineAccountFinancialRecordActivity.this.finish();
      }
    });
    this.lists = new Fragment[]{new ChargeListFragment(), new GiftListFragment(this.key1), new MineAccountPurchaseHistoryFragment(this.key2)};
    ViewPagerAdapter adapter = new ViewPagerAdapter(this.getSupportFragmentManager());
    this.getViewPager().setAdapter(adapter);
    this.getViewPager().setOffscreenPageLimit(2);
    this.getMagicIndicator().setBackgroundResource(R.drawable.round_indicator_bg_red);
    Context context = this;
    CommonNavigator navigator = new CommonNavigator(context);
    navigator.setAdjustMode(true);
    navigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return MineAccountFinancialRecordActivity.this.getPageTitles().length;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        titleView.setText(MineAccountFinancialRecordActivity.this.getPageTitles()[index]);
        titleView.setTextSize(UIUtil.dip2px(context, 14.0));
        titleView.setTextColor(MineAccountFinancialRecordActivity.this.getResources().getColor(R.color.c_666666));
        titleView.setClipColor(MineAccountFinancialRecordActivity.this.getResources().getColor(R.color.c_ffffff));
        titleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            MineAccountFinancialRecordActivity.this.getViewPager().setCurrentItem(index);
          }
        });
        return titleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        float offset = UIUtil.dip2px(context, 1.0);
        float tabsHeight = context.getResources().getDimension(R.dimen.system_message_tabs_height);
        float divisor = 2;
        float lineHeight = tabsHeight - divisor * offset;
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(lineHeight / divisor);
        indicator.setYOffset(offset);
        indicator.setColors(MineAccountFinancialRecordActivity.this.getResources().getColor(R.color.c_ef3a3a));
        return indicator;
      }
    });
    this.getMagicIndicator().setNavigator(navigator);
    ViewPagerHelper.bind(this.getMagicIndicator(), this.getViewPager());
    this.getViewPager().setCurrentItem(this.pos);
  }

  public final ViewPager getViewPager() {
    return (ViewPager) this.viewPager$delegate.getValue(this, $$delegatedProperties[0]);
  }

  public final MagicIndicator getMagicIndicator() {
    return (MagicIndicator) this.magicIndicator$delegate.getValue(this, $$delegatedProperties[1]);
  }

  static {
    KProperty[] properties = new KProperty[2];
    properties[0] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MineAccountFinancialRecordActivity.class), "viewPager", "getViewPager()Landroidx/viewpager/widget/ViewPager;"));
    properties[1] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MineAccountFinancialRecordActivity.class), "magicIndicator", "getMagicIndicator()Lnet/lucode/hackware/magicindicator/MagicIndicator;"));
    $$delegatedProperties = properties;
  }

  public MineAccountFinancialRecordActivity() {
    this.viewPager$delegate = ViewBinder.bindView(this, R.id.vp_mine_account_financial_recort);
    this.magicIndicator$delegate = ViewBinder.bindView(this, R.id.tab_layout_mine_account_financial_recort);
    this.pageTitles = new String[]{"充值", "赠送", "消费记录"};
    this.key1 = "";
    this.key2 = "";
  }

  @Metadata(
      k = 1,
      mv = {1, 1, 16},
      bv = {1, 0, 3},
      d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\r\n\0\b\u0082\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0006H\u0016J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\t\u001a\u00020\u0006H\u0016\u00a8\u0006\f",
      d2 = {"Lcom/prirenix/app000005/personalcenter/MineAccountFinancialRecordActivity$ViewPagerAdapter;",
          "Landroidx/fragment/app/FragmentPagerAdapter;", "fm", "Landroidx/fragment/app/FragmentManager;",
          "(Lcom/prirenix/app000005/personalcenter/MineAccountFinancialRecordActivity;Landroidx/fragment/app/FragmentManager;)V",
          "getCount", "", "getItem", "Landroidx/fragment/app/Fragment;", "position", "getPageTitle", "",
          "app_baseRelease"}
  )
  private final class ViewPagerAdapter extends FragmentPagerAdapter {
    @Override
    public CharSequence getPageTitle(int position) {
      return MineAccountFinancialRecordActivity.this.getPageTitles()[position];
    }

    @Override
    public Fragment getItem(int position) {
      return MineAccountFinancialRecordActivity.this.getLists()[position];
    }

    @Override
    public int getCount() {
      return MineAccountFinancialRecordActivity.this.getLists().length;
    }

    public ViewPagerAdapter(FragmentManager fm) {
      super(fm);
    }
  }
}
