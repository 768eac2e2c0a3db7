/*
 * Element type with one shared Key, which CombineContexts uses to find it.
 */
package coroutines.context;

import coroutines.context.CoroutineContext.Element;

public interface Interceptor extends Element {
  final class Key implements CoroutineContext.Key<Interceptor> {
    public static final Key INSTANCE = new Key();
  }
}
