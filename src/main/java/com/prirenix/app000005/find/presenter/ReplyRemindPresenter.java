/*
 * Loads reply reminders for the view through CommentSquareModel, with this presenter as the
 * model's callback. setCommentView must be called before getReplyRemind or any callback, or
 * Intrinsics.throwNpe raises a NullPointerException. The view's refresh type is read again in each
 * step: "new" means reload from the start, and any other value means append the next page.
 * onSuccess fills the view's item list and sets its load-more state, and onEnd then stops the
 * matching indicator.
 */
package com.prirenix.app000005.find.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.prirenix.app000005.find.model2.NovelComment;
import com.prirenix.app000005.find.bean.ReplyRmindListObject;
import com.prirenix.app000005.find.callbacklistener.GetReplyRemindListener;
import com.prirenix.app000005.find.model.CommentSquareModel;
import com.prirenix.app000005.find.viewinterface.ReplyRemindView;

import java.util.ArrayList;

public final class ReplyRemindPresenter implements GetReplyRemindListener {
    /**
     * Nullable and never set by the constructor, so every use checks it first.
     */
    private ReplyRemindView commentView;
    /**
     * Created in the constructor and guarded by the setter's null check, so it is never null.
     */
    private CommentSquareModel model;

    public final ReplyRemindView getCommentView() {
        return this.commentView;
    }

    public final void setCommentView(ReplyRemindView replyRemindView) {
        this.commentView = replyRemindView;
    }

    public final CommentSquareModel getModel() {
        return this.model;
    }

    public final void setModel(CommentSquareModel commentSquareModel) {
        Intrinsics.checkParameterIsNotNull(commentSquareModel, "<set-?>");
        this.model = commentSquareModel;
    }

    public ReplyRemindPresenter() {
        CommentSquareModel commentSquareModel = new CommentSquareModel();
        this.model = commentSquareModel;
    }

    /**
     * A "new" refresh asks the model for the first page with an empty parameter. Any other type
     * passes the view's last load parameter so the model continues after the items already shown.
     */
    public final void getReplyRemind() {
        ReplyRemindView replyRemindView = this.commentView;
        if (replyRemindView == null) {
            Intrinsics.throwNpe();
        }
        if (replyRemindView.getRefreshType().equals("new")) {
            this.model.getReplyRemind("", (GetReplyRemindListener) this);
        } else {
            CommentSquareModel commentSquareModel = this.model;
            ReplyRemindView currentView = this.commentView;
            if (currentView == null) {
                Intrinsics.throwNpe();
            }
            String lastLoadParameter = currentView.getLastLoadParameter();
            // Throws if the view returned null for the parameter, before the model is called.
            Intrinsics.checkExpressionValueIsNotNull(lastLoadParameter, "commentView!!.lastLoadParameter");
            commentSquareModel.getReplyRemind(lastLoadParameter, (GetReplyRemindListener) this);
        }
    }

    @Override
    public void onSuccess(ReplyRmindListObject data) {
        ReplyRemindView replyRemindView = this.commentView;
        if (replyRemindView == null) {
            Intrinsics.throwNpe();
        }
        boolean hasData = true;
        if (replyRemindView.getRefreshType().equals("new")) {
            // The list is cleared before the data is checked, so a refresh that returns nothing
            // leaves an empty list.
            replyRemindView.getItems().clear();
            if (data == null || data.comments == null) {
                hasData = false;
            } else {
                ArrayList<NovelComment> comments = data.comments;
                if (comments == null) {
                    Intrinsics.throwNpe();
                }
                if (comments.size() == 0) {
                    hasData = false;
                }
            }
            if (hasData) {
                ArrayList<NovelComment> items = replyRemindView.getItems();
                ArrayList<NovelComment> newComments = data.comments;
                if (newComments == null) {
                    Intrinsics.throwNpe();
                }
                items.addAll(newComments);
                replyRemindView.haveLoadMore();
            } else {
                replyRemindView.noLoadMore();
            }
        } else {
            if (data == null || data.comments == null) {
                hasData = false;
            } else {
                ArrayList<NovelComment> comments = data.comments;
                if (comments == null) {
                    Intrinsics.throwNpe();
                }
                if (comments.size() == 0) {
                    hasData = false;
                }
            }
            if (hasData) {
                ArrayList<NovelComment> items = replyRemindView.getItems();
                ArrayList<NovelComment> newComments = data.comments;
                if (newComments == null) {
                    Intrinsics.throwNpe();
                }
                // Appending does not call haveLoadMore, so the existing load-more state is kept.
                items.addAll(newComments);
            } else {
                replyRemindView.noLoadMore();
            }
        }
        // Runs on every path, including empty results, so the view redraws after a clear.
        replyRemindView.notifyDataChanged();
    }

    @Override
    public void onEnd() {
        ReplyRemindView replyRemindView = this.commentView;
        if (replyRemindView == null) {
            Intrinsics.throwNpe();
        }
        if (replyRemindView.getRefreshType().equals("new")) {
            replyRemindView.stopRefresh();
        } else {
            replyRemindView.stopLoadMore();
        }
    }
}
