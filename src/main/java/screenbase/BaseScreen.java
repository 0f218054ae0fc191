package screenbase;

import core.ViewContract;

import io.reactivex.disposables.CompositeDisposable;

import app.base.BasePresenter;

public class BaseScreen extends BasePresenter implements Screen {
   private CompositeDisposable disposables = new CompositeDisposable();

   @Override
   protected void onBindCallback(ViewContract.ViewState callback) {
      // Subclasses always receive null here, not the bound callback.
      onSetCallback(null);
   }

   protected void onSetCallback(ScreenCallback callback) {
   }

   @Override
   public void onDestroy() {
      if (disposables != null) {
         // Disposed before super.onDestroy. A disposed CompositeDisposable also disposes anything
         // added afterwards.
         disposables.dispose();
      }
      super.onDestroy();
   }
}
