/*
 * Shows the signed-in user's personal center: it inflates the layout, keeps its views in fields,
 * and wires each row to open a screen, or to start login first when the row needs an account. The
 * display is redrawn by updateUI, which runs when the view is created, when the fragment is shown
 * or resumed while visible, and on login or logout events. Other EventBus handlers redraw parts of
 * the screen: account data, red dots, the share ad and the night-mode switch. A Timer started in
 * onCreate ticks every three seconds and posts to a Handler that switches the income text between
 * total and today's earnings. The fragment registers with EventBus in onViewCreated and
 * unregisters in onDestroyView, and cancels the timer in onDestroy.
 */
package com.prirenix.app000005.personalcenter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.prirenix.app000005.R
import com.prirenix.app000005.WebshellActivity
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.account.bean.AccountObtainEvent
import com.prirenix.app000005.account.bean.LoginEvent
import com.prirenix.app000005.account.bean.LogoutEvent
import com.prirenix.app000005.common.AppConfig
import com.prirenix.app000005.common.ConfigManager
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.ReddotManager
import com.prirenix.app000005.common.model.StringList
import com.prirenix.app000005.common.model.ShareAdHolder
import com.prirenix.app000005.common.push.PushRouter
import com.prirenix.app000005.common.uibase.BaseFragment
import com.prirenix.app000005.common.utils.ActivityTasks
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.ImageLoader
import com.prirenix.app000005.common.utils.LevelUtils
import com.prirenix.app000005.common.utils.NightModeChangeEvent
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import java.util.Timer
import java.util.TimerTask

class MineFragment : BaseFragment() {
    /**
     * Divider, row and red-dot view for the comment-square entry; the row is shown only when the
     * config carries a non-empty schema for it.
     */
    private var commentSquareDivider: View? = null
    private var commentSquareViewGroup: ViewGroup? = null
    private var commentSquareRedDotView: View? = null
    //游戏中心
    private var gameDivider: View? = null
    private var gameViewGroup: ViewGroup? = null
    private var gameRedDotView: View? = null
    /**
     * Created in onCreate and cancelled in onDestroy, so the ticking spans the fragment's whole
     * life rather than its view's.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Tick counter, raised on the timer's thread and read by updateShareIncome on the main thread;
     * only whether it is even or odd is used.
     */
    private var time: Int = 0
    private var rlWallet: RelativeLayout? = null
    private var tvWalletRed: TextView? = null
    /**
     * Handler() binds to the looper of the thread that builds the fragment, so updateShareIncome
     * runs there and not on the timer thread; the message content is ignored.
     */
    private var handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            updateShareIncome()

        }
    }
    private var tvShareIncome: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The task increments time before posting, so the first tick, which runs at once with
        // delay 0, gives time = 1, and later ticks follow every 3000 ms.
        timerTask = object : TimerTask() {
            override fun run() {
                time = time + 1
                handler.sendMessage(Message())
            }
        }
        timer = Timer()
        timer!!.schedule(timerTask, 0, 3000)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is inflated with a null parent, so the container passed in is not used here.
        val view = inflater.inflate(R.layout.fragment_mine, null)


        // Each lookup is stored in a field so that updateUI, updateUserUI, updateRedPoint and the
        // event handlers can reach the views after this method returns.
        tvName = view.findViewById<View>(R.id.tv_mine_name) as TextView?
        ivAvatar = view.findViewById<View>(R.id.iv_admin) as CircleImageView?
        tvVip = view.findViewById<View>(R.id.tv_mine_vip) as TextView?
        tvAuthor = view.findViewById<View>(R.id.iv_author_icon) as TextView?
        tvMineHeaderShareText = view.findViewById<View>(R.id.tv_mine_header_share_text) as TextView?
        ivPayStatus = view.findViewById<View>(R.id.iv_mine_pay) as ImageView?
        rlSystemBind = view.findViewById<View>(R.id.rl_mine_header_bindphone) as RelativeLayout
        tvBindPhoneInfo = view.findViewById<View>(R.id.tv_mine_header_bindphone_info) as TextView
        tvFeedbackSystem = view.findViewById<View>(R.id.tv_mine_header_feedback_system) as TextView
        tvFeedbackCount = view.findViewById<View>(R.id.tv_mine_header_feedback_count) as TextView
        tvShareRed = view.findViewById<View>(R.id.tv_mine_header_share_red) as TextView
        mineBalanceText = view.findViewById<View>(R.id.tv_mine_account_banlance) as TextView
        tvBond = view.findViewById<View>(R.id.tv_bond) as TextView
        tvLevel = view.findViewById<View>(R.id.tv_level) as TextView
        userLevelLayout = view.findViewById<View>(R.id.user_level_ll)
        vSplit = view.findViewById<View>(R.id.v_split)
        llType = view.findViewById<View>(R.id.ll_type) as LinearLayout
        rlShare = view.findViewById<View>(R.id.rl_mine_header_share) as RelativeLayout
        tvShareIncome = view.findViewById<View>(R.id.tv_mine_wallet_share) as TextView
        commentSquareDivider = view.findViewById<View>(R.id.comment_square_divider)
        commentSquareViewGroup = view.findViewById<View>(R.id.comment_square_button) as ViewGroup?
        commentSquareRedDotView = view.findViewById<View>(R.id.comment_square_red_dot_view)
        gameDivider = view.findViewById<View>(R.id.rl_mine_game_divider)
        gameViewGroup = view.findViewById<View>(R.id.rl_mine_game) as ViewGroup?
        gameRedDotView = view.findViewById<View>(R.id.tv_mine_game_red_dot_view)
        rlAuthor = view.findViewById<View>(R.id.rl_mine_header_author) as RelativeLayout
        nightModeSwitch = view.findViewById<View>(R.id.switch_night_mode) as Switch
        rlWallet = view.findViewById<View>(R.id.rl_mine_header_wallet) as RelativeLayout
        tvWalletRed = view.findViewById<View>(R.id.tv_mine_header_wallet_red) as TextView
        ivExpired = view.findViewById<View>(R.id.iv_expired) as ImageView
        ivAd = view.findViewById<View>(R.id.iv_ad) as DynamicHeightSketchImageView

        // The state is set before the listener is attached, so this first setChecked does not call
        // ActivityTasks.setNightMode.
        nightModeSwitch!!.setChecked(ActivityTasks.isNightMode())
        nightModeSwitch!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
            ActivityTasks.setNightMode(isChecked)
        })

        //分享活动
        rlShare!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // A logged-in user's red dot is cleared both in ReddotManager and in the view,
                // then the share-income screen opens; otherwise only login starts and the dot
                // stays.
                val accountManager = AccountManager.getInstance()
                if (accountManager.isLoggedIn()) {
                    ReddotManager.dismissReddotByTime(ReddotManager.InsideReddotType.mineShareStorm)
                    tvShareRed!!.setVisibility(View.GONE)
                    val intent = Intent(context, ShareIncomeActivity::class.java)
                    startActivity(intent)
                    MobclickAgent.onEvent(context, "mine_share_income")
                } else {
                    accountManager.startLogin(context)
                }
            }
        })

        // The row is shown only if the config, its comment-square entry and that entry's schema
        // are all present; otherwise the row and its divider are hidden together.
        with(ConfigManager.getInstance()) {
            if (config != null && config.mineCommentSquareInfo != null && !TextUtils.isEmpty(config.mineCommentSquareInfo.schema)) {
                commentSquareDivider!!.setVisibility(View.VISIBLE)
                commentSquareViewGroup!!.setVisibility(View.VISIBLE)
            } else {
                commentSquareDivider!!.setVisibility(View.GONE)
                commentSquareViewGroup!!.setVisibility(View.GONE)
            }
        }
        commentSquareViewGroup!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The config is read again at click time, so a config that changed after the view
                // was built decides the route, and nothing happens if the schema is empty then.
                ConfigManager.getInstance().config?.mineCommentSquareInfo?.let {
                    if (!TextUtils.isEmpty(it.schema)) {
                        PushRouter.route(activity, it.schema)
                        ReddotManager.dismissReddotByTime(it.id)
                        MobclickAgent.onEvent(context, "MINE_COMMENT_SQUARE")
                    }
                }
            }
        })

        // Same visibility rule as the comment square, applied to the game-centre entry and its
        // divider.
        with(ConfigManager.getInstance()) {
            if (config != null && config.mineGameCentreInfo != null && !TextUtils.isEmpty(config.mineGameCentreInfo.schema)) {
                gameDivider!!.setVisibility(View.VISIBLE)
                gameViewGroup!!.setVisibility(View.VISIBLE)
            } else {
                gameDivider!!.setVisibility(View.GONE)
                gameViewGroup!!.setVisibility(View.GONE)
            }
        }
        gameViewGroup!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ConfigManager.getInstance().config?.mineGameCentreInfo?.let {
                    if (!TextUtils.isEmpty(it.schema)) {
                        PushRouter.route(activity, it.schema)
                        ReddotManager.dismissReddotByTime(it.id)
                    }
                }
            }
        })

        //钱包
        rlWallet!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {

                // Mirrors the share row: a logged-in user gets the dot cleared and the wallet
                // screen, anyone else gets only the login flow.
                val accountManager = AccountManager.getInstance()
                if (accountManager.isLoggedIn()) {
                    MobclickAgent.onEvent(context, "MINE_WALLET")
                    tvWalletRed!!.setVisibility(View.GONE)
                    ReddotManager.dismissReddotByTime(ReddotManager.InsideReddotType.mineWalletStorm)
                    val intent = Intent(context, ShareGetMoneyActivity::class.java)
                    startActivity(intent)
                } else {
                    accountManager.startLogin(context)
                }

            }
        })

        rlAuthor!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The intent carries FLAG_ACTIVITY_NEW_TASK, and it is started only if the
                // fragment still has a context when the click arrives.
                val intent = WebshellActivity.createIntent(context, AppConfig.getWriterUrl())
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val context = context
                if (context != null) {
                    context.startActivity(intent)
                }
            }

        })

        rlSystemBind!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val intent = Intent(context, BindPhoneActivity::class.java)
                startActivity(intent)
            }

        })

        view.findViewById<View>(R.id.rl_mine_header)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                val intent = Intent(context, PersonalActivity::class.java)
                intent.putExtra("personal_id", "")
                startActivity(intent)
            }

        })

        // Opening system messages first clears that red dot in ReddotManager and hides its badge,
        // so the badge stays hidden until updateRedPoint finds the dot again.
        view.findViewById<View>(R.id.rl_mine_header_system)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                ReddotManager.dismissReddotByTime(ReddotManager.OutsideReddotType.mineSystemReddot)
                tvFeedbackSystem!!.setVisibility(View.GONE)

                val intent = Intent(context, SystemMesageActivity::class.java)
                startActivity(intent)
                MobclickAgent.onEvent(activity, "MINE_SYS_MSG_ENTER")
            }

        })

        //隐藏系统消息
        if (ConfigManager.isReady()) {
            view.findViewById<View>(R.id.rl_mine_header_system)!!.setVisibility(View.GONE)
            view.findViewById<View>(R.id.rl_mine_header_system_divide)!!.setVisibility(View.GONE)
        }

        view.findViewById<View>(R.id.btn_mine_login)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                AccountManager.getInstance().startLogin(activity)
            }
        })

        // The analytics event is sent on every click, whether it leads to the webshell or to
        // login.
        view.findViewById<View>(R.id.tv_mine_header_go_pay)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                val accountManager = AccountManager.getInstance()
                if (accountManager.isLoggedIn()) {
                    AccountManager.getInstance().startWebshell(activity)
                } else {
                    AccountManager.getInstance().startLogin(activity)
                }
                MobclickAgent.onEvent(activity, "MINE_FRAG_RECHARGE")
            }
        })

        //账户
        view.findViewById<View>(R.id.rl_mine_header_account)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                val accountManager = AccountManager.getInstance()
                if (accountManager.isLoggedIn()) {
                    ActivityUtils.start(activity, RechargeActivity::class.java)
                } else {
                    accountManager.startLogin(activity)
                }
            }
        })


        view.findViewById<View>(R.id.rl_mine_header_feedback)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                ReddotManager.dismissReddotByTime(ReddotManager.InsideReddotType.mineFeedback)
                tvFeedbackCount!!.setVisibility(View.GONE)
                ActivityUtils.start(activity, TalkActivity::class.java)
            }
        })

        view.findViewById<View>(R.id.rl_mine_header_help)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                // The local copy reads activity once, so the null check and the start use the same
                // instance.
                val activity = activity
                if (activity != null) {
                    activity.startActivity(WebshellActivity.createIntent(activity, AppConfig.getHelpUrl()))
                }
            }
        })

        view.findViewById<View>(R.id.rl_mine_header_setting)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                ActivityUtils.start(activity, SettingActivity::class.java)
            }
        })

        view.findViewById<View>(R.id.tv_shudou_hint)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                val activity = activity
                if (activity != null) {
                    activity.startActivity(WebshellActivity.createIntent(activity, AppConfig.getUsingRuleUrl()))
                }
            }
        })

        //豆
        view.findViewById<View>(R.id.rl_dou)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            // This row and the next open the same record screen and differ only in the "pos"
            // extra: 0 here, 1 below.
            override fun onNoRepeatClick(v: View) {
                val bundle = Bundle()
                bundle.putInt("pos", 0)
                ActivityUtils.start(activity, MineAccountFinancialRecordActivity::class.java, bundle)

            }
        })
        //券
        view.findViewById<View>(R.id.rl_quan)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                val bundle = Bundle()
                bundle.putInt("pos", 1)
                ActivityUtils.start(activity, MineAccountFinancialRecordActivity::class.java, bundle)

            }
        })

        // The share row depends on isVipEnabled only at view creation; updateUI later refreshes
        // its text but never its visibility.
        if (ConfigManager.getInstance().isVipEnabled) {
            rlShare!!.setVisibility(View.VISIBLE)
            tvMineHeaderShareText!!.setText(ConfigManager.getInstance().shareTitle)
        } else {
            rlShare!!.setVisibility(View.GONE)
        }

        return view
    }

    /**
     * Chooses the income line by the tick parity. For example, time = 1 is odd, so today's
     * earnings are shown if they are non-empty and not zero; time = 2 is even and shows the total.
     * If today's value is empty or "0", odd ticks also show the total.
     */
    fun updateShareIncome() {
        // The user info is read fresh on each tick, so refreshed earnings show up by the next tick
        // without any other call.
        val userData = AccountManager.getInstance().userInfo

        if (time % 2 == 0) {
            tvShareIncome!!.setText("总收益:" + userData.totalEarnings + userData.earningsUnit)
        } else {
            if (!TextUtils.isEmpty(userData.todayEarnings) && 0.0 != userData.todayEarnings.toDouble()) {
                tvShareIncome!!.setText("今日收益:" + userData.todayEarnings + userData.earningsUnit)
            } else {
                tvShareIncome!!.setText("总收益:" + userData.totalEarnings + userData.earningsUnit)
            }
        }
    }

    /**
     * Runs when a show or hide transaction changes this fragment; only on becoming visible does it
     * redraw from the cached account data and ask for fresh data.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            updateUI()
            AccountManager.getInstance().refreshUserInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen is drawn once before registering; registerSticky then delivers at once any
        // sticky events of the handled types already posted, such as a ShareAdHolder.
        updateUI()
        AccountManager.getInstance().refreshUserInfo()
        // Matched by EventBus.getDefault().unregister(this) in onDestroyView, so the pairing follows the view's
        // lifetime and not the fragment's.
        EventBus.getDefault().registerSticky(this)
    }

    override fun onResume() {
        super.onResume()

        //页面可见的时候刷新
        if (isVisible) {
            updateUI()
            AccountManager.getInstance().refreshUserInfo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both were created in onCreate, so they are non-null here; cancelling the task and the
        // timer ends the Handler posts.
        timerTask!!.cancel()
        timer!!.cancel()
    }

    /**
     * Each badge follows its ReddotManager state in both directions, so this can run repeatedly,
     * for example on every StringList event.
     */
    fun updateRedPoint() {
        if (ReddotManager.isReddot(ReddotManager.OutsideReddotType.mineSystemReddot)) {
            tvFeedbackSystem!!.setVisibility(View.VISIBLE)
        } else {
            tvFeedbackSystem!!.setVisibility(View.GONE)
        }
        if (ReddotManager.isReddot(ReddotManager.InsideReddotType.mineFeedback)) {
            tvFeedbackCount!!.setVisibility(View.VISIBLE)
        } else {
            tvFeedbackCount!!.setVisibility(View.GONE)
        }
        if (ReddotManager.isReddot(ReddotManager.InsideReddotType.mineShareStorm)) {
            tvShareRed!!.setVisibility(View.VISIBLE)
        } else {
            tvShareRed!!.setVisibility(View.GONE)
        }
        if (ReddotManager.isReddot(ReddotManager.InsideReddotType.mineWalletStorm)) {
            tvWalletRed!!.setVisibility(View.VISIBLE)
        } else {
            tvWalletRed!!.setVisibility(View.GONE)
        }
        // If the config or its entry is missing, the Elvis default false hides the dot, and so
        // does an entry whose id has no red dot.
        if (ConfigManager.getInstance().config?.mineCommentSquareInfo?.let { ReddotManager.isReddot(it.id) } ?: false) {
            commentSquareRedDotView!!.setVisibility(View.VISIBLE)
        } else {
            commentSquareRedDotView!!.setVisibility(View.GONE)
        }
        if (ConfigManager.getInstance().config?.mineGameCentreInfo?.let { ReddotManager.isReddot(it.id) } ?: false) {
            gameRedDotView!!.setVisibility(View.VISIBLE)
        } else {
            gameRedDotView!!.setVisibility(View.GONE)
        }
    }

    /**
     * Redraws the logged-in header from AccountManager's userInfo; it is called only from updateUI
     * when logged in and from AccountObtainEvent, whose shown handler does not check login.
     */
    fun updateUserUI() {
        tvName?.text = AccountManager.getInstance().userInfo.nickname

        //头像
        ImageLoader.loadImage(ivAvatar, AccountManager.getInstance().userInfo.headImgUrl, R.drawable.default_user_head_view)

        mineBalanceText?.text = AccountManager.getInstance().userInfo.egold.toString()
        tvBond?.text = AccountManager.getInstance().userInfo.coupon.toString()
        val userInfo = AccountManager.getInstance().userInfo
        //vip
        if (userInfo.vipLevel > 0) {
            tvVip?.text = "VIP" + userInfo.vipLevel
            tvVip?.visibility = View.VISIBLE

            ivAvatar?.setBorderColor(resources.getColor(R.color.c_ffc821))
            ivAvatar?.setBorderWidth(3)
        } else {
            tvVip?.visibility = View.GONE
            ivAvatar?.setBorderWidth(0)
        }

        // The bind row is shown only when bindPhone is positive. Its text comes from
        // ConfigManager.shareImage.
        if (AccountManager.getInstance().userInfo.bindPhone > 0) {
            rlSystemBind!!.setVisibility(View.VISIBLE)
            tvBindPhoneInfo?.text = ConfigManager.getInstance().shareImage
        } else {
            rlSystemBind!!.setVisibility(View.GONE)
        }
        //付费
        var impactLevel = 0
        var hasLevel = false
        val payUserInfo = AccountManager.getInstance().userInfo
        if (payUserInfo.isExpire <= 0) {
            if (payUserInfo.isMonthUser > 0) {
                ivPayStatus?.setImageResource(R.drawable.icon_mine_pay_month)
                impactLevel++
            } else if (payUserInfo.isYearUser > 0) {
                ivPayStatus?.setImageResource(R.drawable.icon_mine_pay_year)
                impactLevel++
            } else if (payUserInfo.isFreeUser > 0) {
                ivPayStatus?.setImageResource(R.drawable.icon_changdu)
                impactLevel++
            }
        }
        // The text is cleared so that only the background set below shows the level; resource 0
        // removes any earlier background.
        tvLevel?.text = ""
        if (payUserInfo.lvLevel > 0) {
            tvLevel?.setBackgroundResource(LevelUtils.getLevelBackgroundRes(payUserInfo.lvLevel))
            hasLevel = true
        } else {
            tvLevel?.setBackgroundResource(0)
        }
        // The divider needs both parts. For example, lvLevel 3 with isMonthUser 1 and isExpire 0
        // shows it, while lvLevel 0 hides it together with the level layout.
        if (!hasLevel || impactLevel == 0) {
            vSplit?.visibility = View.GONE
        } else {
            vSplit?.visibility = View.VISIBLE
        }
        if (hasLevel) {
            userLevelLayout?.visibility = View.VISIBLE
        } else {
            userLevelLayout?.visibility = View.GONE
        }
        if (impactLevel > 0) {
            llType?.visibility = View.VISIBLE
        } else {
            llType?.visibility = View.GONE
        }



        // Only the exact value 1 shows the marker; the listener captures this payUserInfo
        // reference, so a click routes to its expireSchema.
        if (payUserInfo.willExpire == 1) {
            ivExpired!!.visibility = View.VISIBLE
            ivExpired!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    PushRouter.route(context, payUserInfo.expireSchema)
                }
            })
        } else {
            ivExpired!!.visibility = View.GONE
        }
    }

    /**
     * Toggles between the logged-in header and the login prompt, then refreshes the share title
     * and all red dots in either state.
     */
    fun updateUI() {
        val accountManager = AccountManager.getInstance()
        if (accountManager.isLoggedIn()) {
            view?.findViewById<View>(R.id.rl_mine_loged)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.rl_mine_login)?.visibility = View.GONE
            updateUserUI()
            tvShareIncome!!.setVisibility(View.VISIBLE)
        } else {
            view?.findViewById<View>(R.id.rl_mine_loged)?.visibility = View.GONE
            view?.findViewById<View>(R.id.rl_mine_login)?.visibility = View.VISIBLE
            // When logged out, the bind row is forced hidden here, because updateUserUI, which
            // decides it otherwise, is skipped.
            rlSystemBind!!.visibility = View.GONE
            tvShareIncome!!.setVisibility(View.GONE)
        }
        tvMineHeaderShareText!!.text = ConfigManager.getInstance().shareTitle
        updateRedPoint()
    }

    /**
     * With greenrobot EventBus, methods named onEventMainThread are called on the main thread for
     * the posted type; here the UI is redrawn before the analytics sign-in with the uid as a
     * string.
     */
    fun onEventMainThread(event: LoginEvent) {
        updateUI()
        val accountManager = AccountManager.getInstance()
        if (accountManager.isLoggedIn()) {
            MobclickAgent.onProfileSignIn("" + AccountManager.getInstance().uid)
        }
    }

    /**
     * The analytics profile is signed off only if AccountManager no longer reports a login after
     * the event.
     */
    fun onEventMainThread(event: LogoutEvent) {
        updateUI()
        val accountManager = AccountManager.getInstance()
        if (!accountManager.isLoggedIn()) {
            MobclickAgent.onProfileSignOff()
        }
    }

    /**
     * Redraws only the user section, leaving the login toggle and the red dots unchanged.
     */
    fun onEventMainThread(event: AccountObtainEvent) {
        updateUserUI()
    }

    fun onEventMainThread(event: StringList) {
        updateRedPoint()
    }

    /**
     * The ad is hidden unless both link and pic are non-empty. When width and height are both
     * non-zero, the ratio is height / width, e.g. 300 / 600 gives 0.5; otherwise the earlier ratio
     * stays.
     */
    fun onEventMainThread(event: ShareAdHolder) {
        val shareAd = event.shareAd
        if (TextUtils.isEmpty(shareAd.link) || TextUtils.isEmpty(shareAd.pic)) {
            ivAd!!.visibility = View.GONE
        } else {
            if (shareAd.height != 0 && shareAd.width != 0) {
                ivAd!!.setHeightRatio(shareAd.height * 1.0 / shareAd.width)
            }
            ivAd!!.displayImage(shareAd.pic)
            // A new listener replaces the earlier one on each event, so a click routes to the link
            // of the latest ShareAdHolder.
            ivAd!!.setOnClickListener(object : OnNoRepeatClickListener() {
                override fun onNoRepeatClick(v: View?) {
                    PushRouter.route(context, shareAd.link)
                }
            })
            ivAd!!.visibility = View.VISIBLE
        }
    }

    /**
     * CompoundButton calls its listener only when the state really changes, so this may call
     * ActivityTasks.setNightMode again with the event's own value.
     */
    fun onEventMainThread(event: NightModeChangeEvent) {
        nightModeSwitch!!.setChecked(event.isNightMode)
    }

    /**
     * View fields declared after their use, which Kotlin allows; all are set in onCreateView and
     * nothing in this class clears them.
     */
    var ivAvatar: CircleImageView? = null
    var tvName: TextView? = null
    var tvMineHeaderShareText: TextView? = null
    var tvVip: TextView? = null
    var tvAuthor: TextView? = null
    var ivPayStatus: ImageView? = null
    var rlSystemBind: RelativeLayout? = null
    var tvBindPhoneInfo: TextView? = null
    var tvFeedbackSystem: TextView? = null
    var tvFeedbackCount: TextView? = null
    var tvShareRed: TextView? = null
    var mineBalanceText: TextView? = null
    var tvBond: TextView? = null

    /**
     * The level badge and its layout, whose visibility updateUserUI decides from lvLevel.
     */
    private var tvLevel: TextView? = null
    private var userLevelLayout: View? = null

    /**
     * Divider between the level and pay-type areas, and the pay-type container, both driven by
     * hasLevel and impactLevel.
     */
    private var vSplit: View? = null
    private var llType: LinearLayout? = null
    private var rlShare: RelativeLayout? = null

    var rlAuthor: RelativeLayout? = null

    var nightModeSwitch: Switch? = null

    /**
     * Expiry marker, shown only when willExpire is 1, and the share ad image, whose height follows
     * the ratio set by the ShareAdHolder handler.
     */
    var ivExpired: ImageView? = null
    var ivAd: DynamicHeightSketchImageView? = null
}
