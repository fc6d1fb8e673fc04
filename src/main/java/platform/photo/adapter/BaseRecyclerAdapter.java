/*
 * Adapts a list of items to RecyclerView rows whose views are built by reflection from a class
 * that has a one-argument Context constructor. The constructor is resolved once, when the adapter
 * is created, and reused for every holder. Every created view gets a shared click handler that
 * forwards taps to an optional item listener. Subclasses override creation and binding to change
 * the row layout.
 */
package platform.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import platform.photo.widget.BaseListItemView;
import platform.photo.widget.ItemView;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    public interface ItemClickListener<T> {
        void onItemClick(BaseListItemView<T> view);
    }

    ItemClickListener<T> listener;

    public void setListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    public ItemClickListener<T> getListener() {
        return listener;
    }

    @NonNull
    protected List<T> items = new ArrayList<>();

    @NonNull protected Context context;

    @Nullable protected Class<?> itemClass;

    /**
     * Stays null when itemClass is null. It is set in the constructor and used for every view
     * created afterwards.
     */
    protected Constructor<?> itemConstructor;

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemViewHolder(viewGroup, type);
    }

    public BaseRecyclerAdapter(@NonNull Context context, @Nullable Class<?> itemClass) {
        this.context = context;
        this.itemClass = itemClass;

        // Fails fast at construction time if the class has no Context constructor.
        findConstructor(itemClass);
    }

    public BaseViewHolder<T> createItemViewHolder(ViewGroup viewGroup, int type) {
        ItemView<T> itemView = createItemView();
        // A single listener instance serves every row, and it finds the row from the clicked view.
        itemView.getView().setOnClickListener(itemClickListener);
        BaseViewHolder<T> viewHolder = new BaseViewHolder<>(itemView);
        return viewHolder;
    }

    public void bindItemViewHolder(BaseViewHolder<T> holder, int position) {
        // Positions map one to one onto items in this base class.
        T item = items.get(position);
        ItemView<T> itemView = (ItemView<T>)holder.itemView;
        itemView.set(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    public List<T> getItems() {
        return items;
    }

    public void setItems(@NonNull List<T> items) {
        // The list is copied into the adapter's own list. Neither setter notifies RecyclerView, so
        // callers must refresh the adapter themselves.
        this.items.clear();
        this.items.addAll(items);
    }

    public void addItems(@NonNull List<T> items) {
        this.items.addAll(items);
    }

    private void findConstructor(@Nullable Class<?> clazz) {
        if (clazz == null) {
            return;
        }
        try {
            itemConstructor = clazz.getConstructor(Context.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(clazz.getName() + "has no constructor with param Context");
        }
    }

    private ItemView<T> createItemView() {
        try {
            // Each reflective failure is rethrown unchecked with its cause.
            return (ItemView<T>)itemConstructor.newInstance(context);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }


    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (listener == null) {
                return;
            }

            // Clicks with no listener set, or on views that are not BaseListItemView, are ignored.
            if (!(view instanceof BaseListItemView)) {
                return;
            }
            BaseListItemView<T> itemView = (BaseListItemView<T>)view;
            listener.onItemClick(itemView);
        }
    };
}
