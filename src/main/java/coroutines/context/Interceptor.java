package coroutines.context;

import coroutines.context.CoroutineContext.Element;

public interface Interceptor extends Element {
  int zero = initialZero();

  static int initialZero() {
    return 0;
  }

  /**
   * Single shared key instance; CombineContexts looks interceptors up through this exact object.
   */
  final class Key implements CoroutineContext.Key<Interceptor> {
    public static final Key INSTANCE = new Key();
  }
}
