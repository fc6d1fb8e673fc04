/*
 * Maps action names to the Action that carries them out, and supplies a fallback when a name is
 * unknown. The table is filled once in the static initializer and afterwards only read, so every
 * lookup of the same name returns the same shared instance. Callers choose between two lookups:
 * getAction, whose fallback tells the user to upgrade, and getOrEmptyAction, whose fallback shows
 * nothing. Both fallbacks still report the schema's stat_url through BaseAction and return false
 * from execute, so callers can tell a missed name from a handled jump.
 */
package com.prirenix.app000005.common.utils.jump;

import com.prirenix.app000005.common.utils.jump.actionImpl.AdAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.AllCommentRewardAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.AudioBookAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.AuthorAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.BindPhoneAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.CategoriesAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.CommentDetailAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.CommentSquareAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.CommonDialogAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ComicMainAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.FinancialRecordAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.GetCashPacketAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.InOutComeAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.LibraryAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.LoginAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.NearlyReadAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.NovelAdAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.NovelCommentAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.NovelDetailAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.PayAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.PersonalAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.PersonalSettingAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.RankingAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReadAwardAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReadBookAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReadChapterAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReadComicAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReadPlanAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ReddotAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.RedPacketAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.RewardAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ParagraphTalkAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareDialogAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.DirectShareAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareBagAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareGetMoneyAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareImageAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareInComeAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareInviteAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ShareRankAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.StartModuleAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.SellUpdateAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.SystemMessageAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.ToastAction;
import com.prirenix.app000005.common.utils.jump.actionImpl.WebAction;

import java.util.HashMap;

public class ActionRegistry {
    /**
     * Name-to-action table. Keys are matched exactly and case-sensitively, so "inOutCome" and
     * "inoutcome" are different names. Each value is one instance reused by every caller that
     * looks up its key.
     */
    private static HashMap<String, Action> actions = new HashMap<>();
    static {
        // Registration order has no effect on lookup, but a second put with an existing key would
        // silently replace the first instance. New jump targets are added here under the name
        // callers pass to the lookups below.
        actions.put("h5", new WebAction());
        actions.put("book_detail", new NovelDetailAction());
        actions.put("charge", new StartModuleAction());
        actions.put("toast", new ToastAction());
        actions.put("share", new ShareDialogAction());
        actions.put("login", new LoginAction());
        actions.put("dialog", new CommonDialogAction());
        actions.put("top_detail", new SellUpdateAction());
        actions.put("comment", new CommentDetailAction());
        actions.put("sys_msg", new SystemMessageAction());
        actions.put("unifiedorder", new PayAction());
        actions.put("bind_phone", new BindPhoneAction());
        actions.put("shuku_index", new LibraryAction());
        actions.put("top_index", new RankingAction());
        actions.put("modify_userdata", new PersonalSettingAction());
        actions.put("reward", new RewardAction());
        actions.put("inOutCome", new InOutComeAction());
        actions.put("redPacket", new RedPacketAction());
        actions.put("paragraph_talk", new ParagraphTalkAction());
        actions.put("read_book", new ReadBookAction());
        actions.put("share_income", new ShareInComeAction());
        actions.put("read_plan", new ReadPlanAction());
        actions.put("share_rank", new ShareRankAction());
        actions.put("share_invite", new ShareInviteAction());
        actions.put("comment_square", new CommentSquareAction());
        actions.put("all_comment_reward", new AllCommentRewardAction());
        actions.put("personal", new PersonalAction());
        actions.put("reddot", new ReddotAction());
        actions.put("read_chapter", new ReadChapterAction());
        actions.put("getcashpacket", new GetCashPacketAction());
        actions.put("shareImg", new ShareImageAction());
        actions.put("latest_read", new NearlyReadAction());
        actions.put("financialrecord", new FinancialRecordAction());
        actions.put("comic_home", new ComicMainAction());
        actions.put("read_comic", new ReadComicAction());
        actions.put("direct_share", new DirectShareAction());
        actions.put("share_bag", new ShareBagAction());
        actions.put("my_small_money", new ShareGetMoneyAction());
        actions.put("read_award", new ReadAwardAction());
        actions.put("novel_comment", new NovelCommentAction());
        actions.put("author", new AuthorAction());
        actions.put("read_audio", new AudioBookAction());
        actions.put("loadRewardedVideoAd", new AdAction());
        actions.put("showRewardedVideoAd", new NovelAdAction());
        actions.put("classification", new CategoriesAction());
    }

    /**
     * Returns the registered action for actionName, or a new OutdatedVersionAction when the name
     * is absent. A null name also takes that branch, since no null key is ever put. Example: "h5"
     * yields the shared WebAction, while "foo" yields an action that reports stat_url, shows the
     * upgrade toast and returns false.
     */
    public static Action getAction(String actionName){
        if(actions.containsKey(actionName)){
            return actions.get(actionName);
        }else {
            // A fresh fallback is built on each miss and is never added to the table, so later
            // unknown names still miss.
            return new OutdatedVersionAction();
        }
    }

    /**
     * Same lookup as getAction, but an unknown name resolves to an EmptyAction. That action
     * reports stat_url and returns false without showing anything, for callers that must not
     * prompt the user.
     */
    public static Action getOrEmptyAction(String actionName){
        if(actions.containsKey(actionName)){
            return actions.get(actionName);
        }else {
            // Also created per call; the fallback has no fields of its own.
            return new EmptyAction();
        }
    }
}
