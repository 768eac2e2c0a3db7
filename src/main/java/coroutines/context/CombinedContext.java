/*
 * Immutable link in a context chain: one element in front of the rest. get asks the front element
 * first, then the rest. fold works through the rest before the front element. minusKey returns the
 * same object when nothing was removed, so callers can tell "unchanged" by identity.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * One element in front of the rest of a context; CombineContexts builds these chains.
 */
public final class CombinedContext implements CoroutineContext {
  public final Element element;
  public final CoroutineContext rest;

  public CombinedContext(Element element, CoroutineContext rest) {
    Intrinsics.checkNotNullParameter(element, "element");
    Intrinsics.checkNotNullParameter(rest, "rest");
    this.element = element;
    this.rest = rest;
  }

  @Override
  public <E extends Element> E get(Key<E> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    // A non-null answer from element.get is taken as a match, so the front element wins over any
    // later element with the same key.
    E found = element.get(key);
    return found != null ? found : rest.get(key);
  }

  @Override
  public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
    Intrinsics.checkNotNullParameter(operation, "operation");
    // The rest is folded first, so the front element comes last.
    return operation.invoke(rest.fold(initial, operation), element);
  }

  @Override
  public CoroutineContext minusKey(Key<?> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    // Only the first match is dropped: when the front element matches, rest comes back as it is
    // without being searched.
    if (element.get(key) != null) {
      return rest;
    }
    CoroutineContext newRest = rest.minusKey(key);
    // Identity, not equality: an unchanged rest means nothing was removed, so no new link is
    // allocated.
    if (newRest == rest) {
      return this;
    }
    // Only the front element is left when the rest is gone.
    return newRest == EmptyContext.INSTANCE ? element : new CombinedContext(element, newRest);
  }
}
