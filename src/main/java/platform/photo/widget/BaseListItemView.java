package platform.photo.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A square tile of the album that keeps the item it shows.
 */
public class BaseListItemView<T> extends FrameLayout implements ItemView<T> {
    private T item;

    public BaseListItemView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void set(T item) {
        this.item = item;
    }

    public T get() {
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
