package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.personalcenter.callbacklistener.OnGetAllCommentListener;
import com.prirenix.app000005.personalcenter.model.ReplyPage;
import com.prirenix.app000005.personalcenter.model2.CommentModel;
import com.prirenix.app000005.personalcenter.view.AllCommentView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u0006\u0010\u0011\u001a\u00020\u0010J\u0012\u0010\u0012\u001a\u00020\u00102\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0015"}, d2 = {"Lcom/prirenix/app000005/personalcenter/presenter/AllCommentPresenter;",
        "Lcom/prirenix/app000005/personalcenter/callbacklistener/OnGetAllCommentListener;", "()V", "commentView",
        "Lcom/prirenix/app000005/personalcenter/viewinterface/AllCommentView;", "getCommentView",
        "()Lcom/prirenix/app000005/personalcenter/viewinterface/AllCommentView;", "setCommentView",
        "(Lcom/prirenix/app000005/personalcenter/viewinterface/AllCommentView;)V", "model",
        "Lcom/prirenix/app000005/personalcenter/model/CommentModel;", "getModel",
        "()Lcom/prirenix/app000005/personalcenter/model/CommentModel;", "setModel",
        "(Lcom/prirenix/app000005/personalcenter/model/CommentModel;)V", "end", "", "getdata", "onSuccess", "data",
        "Lcom/prirenix/app000005/personalcenter/bean/MineAllCommentBean;", "app_baseRelease"})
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

    public final void getdata() {
        AllCommentView allCommentView;
        if (this.commentView.getMode().equals("new")) {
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
        if (this.commentView.getMode().equals("new")) {
            this.commentView.getDataList().clear();
            if (data == null || data.list == null || data.list.size() == 0) {
                this.commentView.showEmpty();
            } else {
                this.commentView.getDataList().addAll(data.list);
                this.commentView.showContent();
            }
        } else if (data == null || data.list == null || data.list.size() == 0) {
            this.commentView.showEmpty();
        } else {
            this.commentView.getDataList().addAll(data.list);
        }
        this.commentView.finishLoading();
    }

    @Override
    public void onEnd() {
        if (this.commentView.getMode().equals("new")) {
            this.commentView.stopRefresh();
        } else {
            this.commentView.stopLoadMore();
        }
    }
}
