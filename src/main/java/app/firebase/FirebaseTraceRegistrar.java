package app.firebase;

import android.os.Trace;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewraps every component so that creating a named one runs inside a trace section labelled with
 * its name.
 */
public class FirebaseTraceRegistrar implements ComponentRegistrarProcessor {
  private static Object traceComponent(
      final String label,
      final Component<?> tracable,
      final ComponentContainer container) {

    // Trace.endSection sits in finally so the section closes even when the factory throws; begin and end
    // stay paired.
    try {
      Trace.beginSection(label);
      return tracable.getFactory().create(container);
    } finally {
      Trace.endSection();
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistry) {
    final List<Component<?>> result = new ArrayList<>();
    final List<Component<?>> components = componentRegistry.getComponents();
    for (final Component<?> component : components) {
      // The cast lets withFactory take a factory that returns Object.
      final Component<Object> tracable = (Component<Object>) component;
      final String label = component.getName();
      // Named components get a factory that runs inside a trace section
      result.add(
          label == null
              ? tracable
              : tracable.withFactory(
                  container -> traceComponent(label, tracable, container)));
    }
    return result;
  }
}
