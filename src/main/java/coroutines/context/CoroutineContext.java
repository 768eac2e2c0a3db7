package coroutines.context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public interface CoroutineContext {
  /**
   * Accumulates the elements of this context, starting with the initial value and applying
   * operation to the accumulator and each element.
   */
  public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation);

  public <E extends Element> E get(Key<E> key);

  /**
   * Element is a single element of the {@link CoroutineContext}. A single element can be considered
   * as a coroutine context itself.
   */
  public interface Element extends CoroutineContext {

    @Override
    public <E extends Element> E get(Key<E> key);

    /**
     * Returns the key of this element.
     */
    public Key<?> getKey();

    /**
     * Shared behavior for a single element. get2 returns the element itself when its key matches,
     * else null; minusKey2 returns EmptyContext when the key matches, else the element unchanged.
     */
    final class DefaultImpls {
      public static <E extends Element> E get2(Element self, Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(self.getKey(), key) ? ((E) self) : (E) null;
      }

      public static CoroutineContext minusKey2(Element self, CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(self.getKey(), key) ? ((CoroutineContext) EmptyContext.INSTANCE) : ((CoroutineContext) self);
      }
    }
  }

  /**
   * Identifies an element within a context.
   */
  public interface Key<E extends Element> { }

  /**
   * Removes the element stored under key; the implementations shown return the context unchanged
   * when no element has that key.
   */
  public CoroutineContext minusKey(Key<?> key);
}
