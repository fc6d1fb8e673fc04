package com.prirenix.app000005.find.presenter;

import com.prirenix.app000005.find.bean.CommentSquareList;
import com.prirenix.app000005.find.callbacklistener.OnGetCommentSquareListListener;
import com.prirenix.app000005.find.model.CommentSquareModel;
import com.prirenix.app000005.find.viewinterface.CommentSquareView;

import java.util.ArrayList;

/**
 * 评论广场presenter
 */
public final class CommentSquarePresenter implements OnGetCommentSquareListListener {
    /**
     * 描述 评论广场listView
     */
    private CommentSquareView commentView;
    /**
     * 描述 数据源Model
     */
    private CommentSquareModel model =new CommentSquareModel();

    public void setCommentView(CommentSquareView commentView) {
        this.commentView = commentView;
    }

    public CommentSquareView getCommentView() {
        return commentView;
    }

    public void setModel(CommentSquareModel model) {
        this.model = model;
    }

    public CommentSquareModel getModel() {
        return model;
    }
/**
 * 描述 获取评论广场数据
 */
public void getCommentSquare(){
    // The "new" refresh type loads the first page with an empty cursor, and any other type
    // continues from the view's last load parameter. commentView must be set first, and its
    // refresh type must not be null.
    if (commentView.getRefreshType().equals("new")){
        model.getCommentSquare("",this);
    }else {
        model.getCommentSquare(commentView.getLastLoadParameter(),this);
    }

}
    @Override
    public void onSuccess(CommentSquareList data) {
        ArrayList list = new ArrayList<>();
        // Null data, null items or empty items leave the list empty. Only items of type 1 or 2 are
        // kept.
        if (data!=null &&data.items!=null && data.items.size() != 0) {
            // 只保留类型为1、2的条目
            for (int i = 0, size = data.items.size(); i < size; i++) {
                if (data.items.get(i).type == 1
                        || data.items.get(i).type == 2) {
                    list.add(data.items.get(i));
                }
            }
        }
        // For "new", the view's items are cleared before the filtered ones are added, so a refresh
        // replaces the list; other types append. Reply info and findId are passed only when
        // data is non-null.
        if (commentView.getRefreshType().equals("new")) {
            if (data!=null) {
                commentView.setReplyInfo(data.remindInfo);
                commentView.showReplyRemind(data.findId);
            }
            commentView.getItems().clear();
            if (!(list.size() == 0)) {
                commentView.getItems().addAll(list);
                commentView.haveLoadMore();
            } else {
                commentView.noLoadMore();
            }
        } else {
            if (!(list.size() == 0)) {
                commentView.getItems().addAll(list);
            } else {
                commentView.noLoadMore();
            }
        }
        // Runs on every response, including empty or null ones.
        commentView.notifyDataChanged();
        // Share details are passed only when a share object is present.
        if (data!=null && data.share != null) {
            commentView.showShareButton(data.share!=null?data.share.title:null,data.share!=null?data.share.desc:null, data.share!=null?data.share.pic:null, data.share!=null? data.share.url:null);
        }
    }
    @Override
    public void onEnd() {
        if (commentView.getRefreshType().equals("new")) {
            commentView.stopRefresh();
        } else {
            commentView.stopLoadMore();
        }
    }
}
