package platform.photo.widget;

import android.view.View;

/**
 * A list item's view, shown for one item.
 */
public interface ItemView<T> {
    View getView();

    void set(T item);
}
