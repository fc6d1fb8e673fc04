/*
 * Base DialogFragment that ties a presenter to the dialog's lifecycle. onCreate creates the
 * presenter, attaches it and registers it as a lifecycle observer. onDestroyView detaches it from
 * the view, the next onViewCreated reattaches it, and onDestroy unregisters and drops it. The
 * subclass itself must implement the view interface V.
 */
package platform.mediapicker.ui.dialogfragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import platform.mediapicker.base.presenter.IBasePresenter;
import platform.mediapicker.base.view.PresenterView;

public abstract class BasePresenterDialogFragment<V extends PresenterView<P>, P extends IBasePresenter>
    extends DialogFragment {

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
   * Set when the view is torn down while the presenter lives on, so the next onViewCreated
   * reattaches it. The first onViewCreated skips reattaching because onCreate already attached.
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
    // The cast is to the erased bound PresenterView, so a subclass that does not implement it
    // fails here with ClassCastException.
    V view = (V) this;
    view.setPresenter(createPresenter());
    // The presenter field is only non-null here if setPresenter stored the new instance in it;
    // otherwise the presenter is neither attached nor observed.
    if (presenter != null) {
      presenter.attachView(view);
      getLifecycle().addObserver(presenter);
    }
  }

  public interface ViewBinder {
    void onBind(DialogFragment obj, Bundle savedInstanceState);
  }
}
