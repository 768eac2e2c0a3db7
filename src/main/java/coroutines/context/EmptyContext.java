/*
 * Singleton context with no elements: lookups return null, fold returns the initial value
 * unchanged, and removing any key returns the same instance.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * The empty coroutine context.
 */
public final class EmptyContext implements CoroutineContext, Serializable {
  /**
   * AbstractContextElement.plus and CombineContexts compare against this instance with ==.
   */
  public static final EmptyContext INSTANCE = new EmptyContext();

  @Override
  public final <E extends Element> E get(Key<E> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    return null;
  }

  @Override
  public final <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
    return initial;
  }

  @Override
  public final CoroutineContext minusKey(Key<?> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    return this;
  }

  @Override
  public final int hashCode() {
    // A constant hash suits a type used through one shared instance.
    return 0;
  }

  @Override
  public final String toString() {
    return "EmptyCoroutineContext";
  }
}
