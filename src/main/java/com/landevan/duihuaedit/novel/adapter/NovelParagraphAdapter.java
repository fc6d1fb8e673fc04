/*
 * Lists a novel's chapters, and each row shows only the chapter's name. Rows are inflated with the
 * parent's context, so no context has to be set first. setData keeps the given list itself, and
 * the caller refreshes the list after changing it.
 */
package com.landevan.duihuaedit.novel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landevan.duihuaedit.novel.bean.NovelInfoBean;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A novel's chapters, one name a row.
 */
public class NovelParagraphAdapter extends BaseListAdapter {
    private List<NovelInfoBean.Paragraph> list = new ArrayList<>();

    public void setData(List<NovelInfoBean.Paragraph> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only the name is set because it is the row's only field.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_novel_paragraph, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).name);
        return convertView;
    }
}
