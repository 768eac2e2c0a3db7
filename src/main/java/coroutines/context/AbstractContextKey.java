package coroutines.context;

import coroutines.context.CoroutineContext.Element;
import coroutines.context.CoroutineContext.Key;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextKey
    <B extends Element, E extends B> implements Key<E> {
  /**
   * Creates a key for elements of type {@code E} whose base key is {@code baseKey}.
   */
  public AbstractContextKey(Key<B> baseKey, Function1<? super Element, ? extends E> safeCast) {
    Intrinsics.checkNotNullParameter(baseKey, "baseKey");
    this.castElement = (Function1<Element, E>) safeCast;
    // Keys chain to one top: if baseKey is itself an AbstractContextKey, its topKey is reused, so
    // every key in a chain shares the same topKey.
    this.topKey = (Key<?>) (baseKey instanceof AbstractContextKey<?,?> ? ((AbstractContextKey<?, ?>) baseKey).topKey : baseKey);
  }

  public final Function1<Element, E> castElement;
  public final Key<?> topKey; // the base key at the top of the chain of keys
}
