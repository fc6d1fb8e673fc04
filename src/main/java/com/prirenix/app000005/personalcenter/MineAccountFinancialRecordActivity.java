/*
 * Financial-record screen with three tabs in a ViewPager, driven by a MagicIndicator tab strip.
 * onCreate reads the "pos" and "key" extras and builds one fragment per tab, passing the key to
 * the tab that pos selects. It then wires the adapter, the navigator's titles and indicator, and
 * the title-bar buttons. It binds the indicator to the pager and finally jumps to pos. The pager
 * and indicator are reached only through ViewBinder delegates, which getViewPager and
 * getMagicIndicator resolve against the KProperty entries built in the static block.
 */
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

public final class MineAccountFinancialRecordActivity extends BaseActivity {
  /**
   * Index 0 describes viewPager and index 1 describes magicIndicator; each getter passes its own
   * entry to its delegate's getValue.
   */
  static final KProperty[] $$delegatedProperties;

  private final ReadOnlyProperty viewPager$delegate;

  private final ReadOnlyProperty magicIndicator$delegate;

  /**
   * Index i holds the fragment for pageTitles[i], so the two arrays must keep the same order and
   * length.
   */
  private Fragment[] lists;

  private final String[] pageTitles;

  /**
   * Falls back to 0 when the extra is missing and is not range-checked here;
   * ViewPager.setCurrentItem clamps a value outside 0..2 to the nearest page.
   */
  private int pos;

  /**
   * Starts as "" in the constructor and is replaced only when pos is 1, so GiftListFragment never
   * receives null.
   */
  private String giftKey;

  private String purchaseKey;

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

  public final void setGiftKey(String giftKey) {
    this.giftKey = giftKey;
  }

  public final String getGiftKey() {
    return this.giftKey;
  }

  public final void setPurchaseKey(String purchaseKey) {
    this.purchaseKey = purchaseKey;
  }

  public final String getPurchaseKey() {
    return this.purchaseKey;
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
        // Example: pos=2 with key="abc" leaves giftKey "" and sets purchaseKey to "abc", while
        // pos=0 ignores the key entirely.
        position = extras.getInt("pos", 0);
      } else {
        position = 0;
      }
      this.pos = position;
      // The key falls back to "" when it is absent, so the field is always assigned a non-null
      // string.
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
        this.giftKey = key;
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
        this.purchaseKey = key;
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
      rightView.setVisibility(View.VISIBLE);
    }

    rightView.setOnClickListener(new OnNoRepeatClickListener() {
      @Override
      public void onNoRepeatClick(View view) {
        // Opens the account web shell with no extra parameters.
        AccountManager.getInstance().startWebshell(MineAccountFinancialRecordActivity.this, new Pair[0]);
      }
    });
    this.findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        MineAccountFinancialRecordActivity.this.finish();
      }
    });
    // This is built only after the extras have been read, so the gift and purchase fragments
    // receive their keys at construction.
    this.lists = new Fragment[]{new ChargeListFragment(), new GiftListFragment(this.giftKey), new MineAccountPurchaseHistoryFragment(this.purchaseKey)};
    ViewPagerAdapter adapter = new ViewPagerAdapter(this.getSupportFragmentManager());
    this.getViewPager().setAdapter(adapter);
    // With a limit of 2, any page lies within two positions of the current one, so all three
    // fragments stay alive while swiping.
    this.getViewPager().setOffscreenPageLimit(2);
    this.getMagicIndicator().setBackgroundResource(R.drawable.round_indicator_bg_red);
    Context context = this;
    CommonNavigator navigator = new CommonNavigator(context);
    // Adjust mode spreads the titles evenly across the strip instead of letting it scroll.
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
        // The 14dp size is converted to pixels before it is passed to the title view.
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
        // The line fills the tab height minus a 1dp gap at the top and bottom, with fully rounded
        // ends. For example, with tabsHeight 32px and an offset of 3px, lineHeight is 26, the
        // radius is 13 and the line sits 3px up from the bottom.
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
    // Binding forwards the pager's scroll and selection events to the indicator, so swiping moves
    // the highlight.
    ViewPagerHelper.bind(this.getMagicIndicator(), this.getViewPager());
    // Selecting the page after binding lets the indicator move to the same tab as the pager.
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
    // Each entry names a property and its getter signature, and the delegates receive it in
    // getValue.
    properties[0] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MineAccountFinancialRecordActivity.class), "viewPager", "getViewPager()Landroidx/viewpager/widget/ViewPager;"));
    properties[1] = Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MineAccountFinancialRecordActivity.class), "magicIndicator", "getMagicIndicator()Lnet/lucode/hackware/magicindicator/MagicIndicator;"));
    $$delegatedProperties = properties;
  }

  /**
   * The delegates are created at construction but only resolved through the getters, which
   * onCreate first calls after setContentView. The keys default to "" for when no extras arrive.
   */
  public MineAccountFinancialRecordActivity() {
    this.viewPager$delegate = ViewBinder.bindView(this, R.id.vp_mine_account_financial_recort);
    this.magicIndicator$delegate = ViewBinder.bindView(this, R.id.tab_layout_mine_account_financial_recort);
    this.pageTitles = new String[]{"充值", "赠送", "消费记录"};
    this.giftKey = "";
    this.purchaseKey = "";
  }

  /**
   * Pages come from the activity's lists and titles from pageTitles. Its count is lists.length
   * while the navigator counts pageTitles, so both arrays have to stay at the same length.
   */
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
