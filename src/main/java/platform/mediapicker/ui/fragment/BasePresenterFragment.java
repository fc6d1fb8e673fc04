/*
 * Base Fragment for the MVP screens that keeps a presenter in step with the fragment. The
 * presenter is created and attached in onCreate and detached when the view is destroyed. It is
 * reattached when a new view is created, for example on return from the back stack, and removed as
 * a lifecycle observer and cleared in onDestroy.
 */
package platform.mediapicker.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import platform.mediapicker.base.presenter.IBasePresenter;
import platform.mediapicker.base.view.PresenterView;

/**
 * MVP模式中Fragment子类的基类
 *
 * @param <V> V層接口類型
 * @param <P> 具體的P層的对象類型
 */
public abstract class BasePresenterFragment<V extends PresenterView<P>, P extends IBasePresenter> extends Fragment {

  protected abstract void initView();

  protected abstract void initData();

  /**
   * 创建Presenter的子类
   *
   * @return 创建的presenter子类实例
   */
  protected abstract P createPresenter();

  protected P presenter;

  /**
   * True only between onDestroyView and the next onViewCreated. It makes the reattach happen on a
   * rebuilt view but not on the first one, which onCreate has already attached.
   */
  private boolean viewDetached;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    attachPresenter();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (viewDetached && presenter != null) {
      presenter.attachView((V) this);
    }
    viewDetached = false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (presenter != null) {
      presenter.detachView();
      viewDetached = true;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      getLifecycle().removeObserver(presenter);
      presenter = null;
    }
  }

  /**
   * 创建Presenter实例并绑定
   */
  @SuppressWarnings("unchecked")
  protected void attachPresenter() {
    V view = (V) this;
    view.setPresenter(createPresenter());
    // Relies on setPresenter having filled the presenter field; if it did not, the presenter gets
    // neither the view nor lifecycle events.
    if (presenter != null) {
      presenter.attachView(view);
      getLifecycle().addObserver(presenter);
    }
  }

  public interface ViewBinder {
    void onBind(Fragment obj, Bundle savedInstanceState);
  }
}
