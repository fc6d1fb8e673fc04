package com.prirenix.app000005.find.presenter;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.prirenix.app000005.find.model2.NovelComment;
import com.prirenix.app000005.find.bean.ReplyRmindListObject;
import com.prirenix.app000005.find.callbacklistener.GetReplyRemindListener;
import com.prirenix.app000005.find.model.CommentSquareModel;
import com.prirenix.app000005.find.viewinterface.ReplyRemindView;

import java.util.ArrayList;

@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u0006\u0010\u0011\u001a\u00020\u0010J\u0012\u0010\u0012\u001a\u00020\u00102\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0015"}, d2 = {"Lcom/prirenix/app000005/find/presenter/ReplyRemindPresenter;", "Lcom/prirenix/app000005/find/callbacklistener/GetReplyRemindListener;", "()V", "commentView", "Lcom/prirenix/app000005/find/viewinterface/ReplyRemindView;", "getCommentView", "()Lcom/prirenix/app000005/find/viewinterface/ReplyRemindView;", "setCommentView", "(Lcom/prirenix/app000005/find/viewinterface/ReplyRemindView;)V", "model", "Lcom/prirenix/app000005/find/model/CommentSquareModel;", "getModel", "()Lcom/prirenix/app000005/find/model/CommentSquareModel;", "setModel", "(Lcom/prirenix/app000005/find/model/CommentSquareModel;)V", "end", "", "getReplyRemind", "onSuccess", "data", "Lcom/prirenix/app000005/find/bean/ReplyRmindListObject;", "app_baseRelease"})
public final class ReplyRemindPresenter implements GetReplyRemindListener {
    private ReplyRemindView commentView;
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

    public final void getReplyRemind() {
        ReplyRemindView replyRemindView = this.commentView;
        if (replyRemindView == null) {
            Intrinsics.throwNpe();
        }
        if (replyRemindView.getCategory().equals("new")) {
            this.model.getReplyRemind("", (GetReplyRemindListener) this);
        } else {
            CommentSquareModel commentSquareModel = this.model;
            ReplyRemindView currentView = this.commentView;
            if (currentView == null) {
                Intrinsics.throwNpe();
            }
            String lastLoadParameter = currentView.getLastLoadParameter();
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
        if (replyRemindView.getCategory().equals("new")) {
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
                replyRemindView.refreshComplete();
            } else {
                replyRemindView.hideLoading();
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
                items.addAll(newComments);
            } else {
                replyRemindView.hideLoading();
            }
        }
        replyRemindView.showNoMore();
    }

    @Override
    public void end() {
        ReplyRemindView replyRemindView = this.commentView;
        if (replyRemindView == null) {
            Intrinsics.throwNpe();
        }
        if (replyRemindView.getCategory().equals("new")) {
            replyRemindView.showRefreshError();
        } else {
            replyRemindView.showLoadMoreError();
        }
    }
}
