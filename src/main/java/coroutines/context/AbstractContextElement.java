/*
 * Base for a context element that also acts as a one-element context, identified by the key given
 * to its constructor. fold applies the operation once to this element. get and minusKey defer to
 * the Element default helpers, which compare keys. plus merges another context by folding it onto
 * this element with CombineContexts.
 */
package coroutines.context;

import coroutines.context.CoroutineContext.Element;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextElement implements Element {
  /**
   * @param key the key which identifies this element in context
   */
  public AbstractContextElement(Key<?> key) {

    Intrinsics.checkNotNullParameter(key, "key");
    this.key = key;
  }

  @Override
  public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
    Intrinsics.checkNotNullParameter(operation, "operation");
    return operation.invoke(initial, this);
  }

  public CoroutineContext plus(CoroutineContext context) {
    Intrinsics.checkNotNullParameter(context, "context");
    // Adding the empty context returns this element itself and skips the fold.
    return context == EmptyContext.INSTANCE
        ? ((CoroutineContext) this)
        : (CoroutineContext) context.fold(this, CombineContexts.INSTANCE);
  }

  private final Key<?> key;

  @Override
  public <E extends Element> E get(Key<E> key) {
    return Element.DefaultImpls.get2(this, key);
  }

  @Override
  public Key<?> getKey() {
    return this.key;
  }

  @Override
  public CoroutineContext minusKey(Key<?> key) {
    return Element.DefaultImpls.minusKey2(this, key);
  }
}
