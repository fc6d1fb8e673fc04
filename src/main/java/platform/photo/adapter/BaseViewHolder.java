/*
 * Wraps the Android view of an ItemView as a RecyclerView holder for these adapters.
 */
package platform.photo.adapter;

import androidx.recyclerview.widget.RecyclerView;

import platform.photo.widget.ItemView;

class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    BaseViewHolder(ItemView<T> itemView) {
        super(itemView.getView());
    }
}
