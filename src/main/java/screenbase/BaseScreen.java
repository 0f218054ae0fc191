/*
 * Presenter base that casts the bound view state to ScreenCallback, which throws
 * ClassCastException for any other type, and passes it to an overridable hook. onDestroy disposes
 * the held subscriptions before the parent's own teardown.
 */
package screenbase;

import core.ViewContract;

import io.reactivex.disposables.CompositeDisposable;

import app.base.BasePresenter;

public class BaseScreen extends BasePresenter implements Screen {
   private CompositeDisposable disposables = new CompositeDisposable();

   @Override
   protected void onBindCallback(ViewContract.ViewState callback) {
      // Subclasses receive the bound callback here.
      onSetCallback((ScreenCallback) callback);
   }

   protected void onSetCallback(ScreenCallback callback) {
   }

   @Override
   public void onDestroy() {
      if (disposables != null) {
         disposables.dispose();
      }
      super.onDestroy();
   }
}
