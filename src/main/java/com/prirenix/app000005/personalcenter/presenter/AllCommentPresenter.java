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
        AllCommentView allCommentView;
        if (this.commentView.getRefreshType().equals("new")) {
            CommentModel commentModel = this.model;
            AllCommentView allCommentView2 = this.commentView;
            String type = allCommentView2.getType();
            Intrinsics.checkExpressionValueIsNotNull(type, "commentView!!.type");
            allCommentView = this.commentView;
            String personalId = allCommentView.getPersonalId();
            Intrinsics.checkExpressionValueIsNotNull(personalId, "commentView!!.personalId");
            commentModel.getAllCommentOrReward(type, personalId, "0", this);
        } else {
            CommentModel commentModel2 = this.model;
            AllCommentView allCommentView3 = this.commentView;
            String type2 = allCommentView3.getType();
            Intrinsics.checkExpressionValueIsNotNull(type2, "commentView!!.type");
            allCommentView = this.commentView;
            String personalId2 = allCommentView.getPersonalId();
            Intrinsics.checkExpressionValueIsNotNull(personalId2, "commentView!!.personalId");
            allCommentView = this.commentView;
            String lastLoadParameter = allCommentView.getLastLoadParameter();
            Intrinsics.checkExpressionValueIsNotNull(lastLoadParameter, "commentView!!.lastLoadParameter");
            commentModel2.getAllCommentOrReward(type2, personalId2, lastLoadParameter, this);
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
