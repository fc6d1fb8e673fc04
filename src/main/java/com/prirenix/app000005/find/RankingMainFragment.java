/*
 * Builds one inflated row per board name, then fills each row only when WeekMonthModel returns
 * that board's data. Each callback captures its own row, so answers may arrive in any order
 * without mixing boards. showBoard maps the first three novels onto the row's three fixed slots
 * and the first novel's cover onto the row's image.
 */
package com.prirenix.app000005.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.find.adapter.RankViewHolder;
import com.prirenix.app000005.find.bean.BoardListBean;
import com.prirenix.app000005.find.callbacklistener.OnGetWeekOrMonthListener;
import com.prirenix.app000005.find.model.WeekMonthModel;
import com.prirenix.app000005.model.NovelInfo;

/**
 * The rankings (top_index, and the essence channel with template "top"): a row for each board the
 * app names ("sell", "update") with the cover of its first novel and its first three novels; a
 * tap on a novel opens it, a tap on the row opens the board (top_detail).
 */
public class RankingMainFragment extends BaseFragment {
    /**
     * The order here is the order of rows on screen, and each name is used both in the request and
     * in the top_detail link.
     */
    private static final String[] BOARDS = {"sell", "update"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.ranking_main_fragment, container, false);
        for (final String board : BOARDS) {
            final View row = inflater.inflate(R.layout.item_rank, root, false);
            root.addView(row);
            row.setOnClickListener(v -> PushRouter.route(getActivity(), "landevan://top_detail?name=" + board));
            // A failure is ignored, so that row stays as inflated, with no retry.
            new WeekMonthModel().getData(board, 1, new OnGetWeekOrMonthListener() {
                @Override
                public void onSuccess(BoardListBean list) {
                    showBoard(new RankViewHolder(row), list);
                }

                @Override
                public void onFailed() {
                }
            });
        }
        return root;
    }

    private void showBoard(RankViewHolder holder, BoardListBean list) {
        TextView[] names = {holder.getTvRank0(), holder.getTvRank1(), holder.getTvRank2()};
        LinearLayout[] rows = {holder.getLlRank0(), holder.getLlRank1(), holder.getLlRank2()};
        for (int i = 0; i < names.length; i++) {
            // Slots past the end of the list get null. For example, a board with two novels names
            // slots 0 and 1 and leaves slot 2 with empty text.
            final NovelInfo novel = i < list.items.size() ? list.items.get(i) : null;
            names[i].setText(novel == null ? "" : novel.novelName);
            // A null listener removes any earlier handler, so an empty slot does nothing when
            // tapped.
            rows[i].setOnClickListener(novel == null ? null : v -> PushRouter.route(getActivity(), novel.schema));
        }
        // Guards get(0) against an empty board; the image then keeps what the layout gave it.
        if (!list.items.isEmpty()) {
            ImageLoader.displayImage(holder.getIvRank(), list.items.get(0).pic, R.drawable.common_image_not_loaded_70_90);
        }
    }
}
