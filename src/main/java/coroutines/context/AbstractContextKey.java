package coroutines.context;

import coroutines.context.CoroutineContext.Element;
import coroutines.context.CoroutineContext.Key;

import i7.l_2;

public abstract class AbstractContextKey
    <B extends Element, E extends B> implements Key<E> {
  /**
   * Creates a key for elements of type {@code E} whose base key is {@code baseKey}.
   */
  public AbstractContextKey(Key<B> baseKey, l_2<? super Element, ? extends E> safeCast) {
    j7.e.f(baseKey, "baseKey");
    this.castElement = (l_2<Element, E>) safeCast;
    // Keys chain to one top: if baseKey is itself an AbstractContextKey, its topKey is reused, so
    // every key in a chain shares the same topKey.
    this.topKey = (Key<?>) (baseKey instanceof AbstractContextKey<?,?> ? ((AbstractContextKey<?, ?>) baseKey).topKey : baseKey);
  }

  public final l_2<Element, E> castElement;
  public final Key<?> topKey; // the base key at the top of the chain of keys
}
