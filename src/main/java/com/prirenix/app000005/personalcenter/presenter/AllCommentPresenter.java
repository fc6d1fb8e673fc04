package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.personalcenter.callbacklistener.OnGetAllCommentListener;
import com.prirenix.app000005.personalcenter.model.ReplyPage;
import com.prirenix.app000005.personalcenter.model2.CommentModel;
import com.prirenix.app000005.personalcenter.view.AllCommentView;

import kotlin.jvm.internal.Intrinsics;

public final class AllCommentPresenter implements OnGetAllCommentListener {
    private AllCommentView commentView;
    private CommentModel model = new CommentModel();

    public final void setCommentView(AllCommentView allCommentView) {
        this.commentView = allCommentView;
    }

    public final AllCommentView getCommentView() {
        return this.commentView;
    }

    public final void setModel(CommentModel commentModel) {
        Intrinsics.checkParameterIsNotNull(commentModel, "<set-?>");
        this.model = commentModel;
    }

    public final CommentModel getModel() {
        return this.model;
    }

    public final void loadComments() {
        if (this.commentView.getRefreshType().equals("new")) {
            String type = this.commentView.getType();
            Intrinsics.checkExpressionValueIsNotNull(type, "commentView!!.type");
            String personalId = this.commentView.getPersonalId();
            Intrinsics.checkExpressionValueIsNotNull(personalId, "commentView!!.personalId");
            this.model.getAllCommentOrReward(type, personalId, "0", this);
        } else {
            String type = this.commentView.getType();
            Intrinsics.checkExpressionValueIsNotNull(type, "commentView!!.type");
            String personalId = this.commentView.getPersonalId();
            Intrinsics.checkExpressionValueIsNotNull(personalId, "commentView!!.personalId");
            String lastLoadParameter = this.commentView.getLastLoadParameter();
            Intrinsics.checkExpressionValueIsNotNull(lastLoadParameter, "commentView!!.lastLoadParameter");
            this.model.getAllCommentOrReward(type, personalId, lastLoadParameter, this);
        }
    }

    @Override
    public void onSuccess(ReplyPage data) {
        if (this.commentView.getRefreshType().equals("new")) {
            this.commentView.getList().clear();
            if (data == null || data.list == null || data.list.size() == 0) {
                this.commentView.noLoadMore();
            } else {
                this.commentView.getList().addAll(data.list);
                this.commentView.haveLoadMore();
            }
        } else if (data == null || data.list == null || data.list.size() == 0) {
            this.commentView.noLoadMore();
        } else {
            this.commentView.getList().addAll(data.list);
        }
        this.commentView.notifityDataChanged();
    }

    @Override
    public void onEnd() {
        if (this.commentView.getRefreshType().equals("new")) {
            this.commentView.stopRefresh();
        } else {
            this.commentView.stopLoadMore();
        }
    }
}
