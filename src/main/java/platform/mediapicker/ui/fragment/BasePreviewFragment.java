/*
 * Base preview fragment that inflates a list layout and hands its RecyclerView to the presenter
 * for setup, together with the items and start position held here.
 */
package platform.mediapicker.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import platform.mediapicker.R;
import platform.mediapicker.base.presenter.BasePreviewPresenter;
import platform.mediapicker.base.view.PreviewView;
import platform.mediapicker.data.bean.MediaItem;

public abstract class BasePreviewFragment<V extends PreviewView<P>, P extends BasePreviewPresenter> extends
    BasePresenterFragment<V, P> {

  protected List<MediaItem> items;
  protected int position;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.mp_fragment_preview_image, container, false);
    RecyclerView rv = view.findViewById(R.id.rv_mp_preview_image_list);
    // The presenter is set up in onCreate, which runs before onCreateView. Items and position are
    // passed as they stand, so they must be set before the view is created.
    presenter.initPreview(rv, items, position);
    return view;
  }

  @Override
  protected void initView() {
    items = null;
    position = 0;
  }
}
