/*
 * Dagger factory for BaseScreen. The factory itself is a lazily created singleton held in a nested
 * class, and its get method builds a new BaseScreen on every call.
 */
package screenbase;

import dagger.internal.Factory;

public final class BaseScreenFactory implements Factory<BaseScreen> {

   private static abstract class Holder {
      private static final BaseScreenFactory instance = new BaseScreenFactory();

      static BaseScreenFactory getInstance() {
         return instance;
      }
   }

   public static BaseScreenFactory getInstance() {
      return BaseScreenFactory.Holder.getInstance();
   }

   public static BaseScreen createScreen() {
      return new BaseScreen();
   }

   @Override
   public BaseScreen get() {
      return createScreen();
   }
}
