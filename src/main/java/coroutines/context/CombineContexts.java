/*
 * Fold step used when contexts are added: each incoming element replaces any element with the same
 * key in the accumulated context. An interceptor found in what remains is rewrapped around the
 * result rather than left inside it.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Folding function that adds an element to an accumulated context.
public final class CombineContexts extends Lambda implements Function2 {
  public static final CombineContexts INSTANCE = new CombineContexts();

  @Override
  public final Object invoke(Object accumulator, Object value) {
    CoroutineContext acc = (CoroutineContext) accumulator;
    CoroutineContext.Element element = (CoroutineContext.Element) value;
    CoroutineContext result = element;
    Intrinsics.checkNotNullParameter(acc, "acc");
    Intrinsics.checkNotNullParameter(result, "element");
    // Removing the key first replaces a duplicate instead of keeping both; for example, folding K2
    // onto a context holding K1 and an older K2 leaves just K1 before the new K2 is added.
    CoroutineContext left = acc.minusKey(element.getKey());
    EmptyContext empty = EmptyContext.INSTANCE;

    // When nothing remains after the removal, the result is the element alone.
    if (left != empty) {
      // Check for interceptor presence on left
      Interceptor.Key interceptorKey = Interceptor.Key.INSTANCE;
      Interceptor interceptor = left.get(interceptorKey);

      if (interceptor == null) {
        result = new CombinedContext(element, left);
      } else {
        // an interceptor found on the left is moved to the front
        CoroutineContext rest = left.minusKey(interceptorKey);
        // When the interceptor was the only other element, the result is just the interceptor
        // wrapped around the new element.
        if (rest == empty) {
          result = new CombinedContext(interceptor, result);
        } else {
          result = new CombinedContext(interceptor, new CombinedContext(element, rest));
        }
      }
    }
    return result;
  }

  public CombineContexts() {
    super(2);
  }
}
