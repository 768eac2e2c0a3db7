/*
 * Checks an immutable context made of elements stored under Key objects. plus merges contexts so
 * that each key keeps one element, fold walks the elements in order, get looks an element up by
 * key, and minusKey removes one, handing back the same instance when nothing changes. Named is a
 * plain keyed element, and Dispatcher sits under Interceptor.Key.INSTANCE, which plus keeps in the
 * outermost CombinedContext even though fold visits it last.
 */
package coroutines.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CoroutineContextTest {
  static final class Named extends AbstractContextElement {
    final String name;

    Named(CoroutineContext.Key<Named> key, String name) {
      super(key);
      this.name = name;
    }
  }

  static final class Dispatcher extends AbstractContextElement implements Interceptor {
    Dispatcher() {
      super(Interceptor.Key.INSTANCE);
    }
  }

  /**
   * Each key is a separate anonymous-class instance, so a new Key made inside a test never matches
   * A, B or C.
   */
  static final CoroutineContext.Key<Named> A = new CoroutineContext.Key<Named>() {};
  static final CoroutineContext.Key<Named> B = new CoroutineContext.Key<Named>() {};
  static final CoroutineContext.Key<Named> C = new CoroutineContext.Key<Named>() {};

  final Named a = new Named(A, "a");
  final Named b = new Named(B, "b");
  final Named c = new Named(C, "c");
  final Dispatcher dispatcher = new Dispatcher();

  /**
   * Collects element names in fold order, writing "interceptor" for the Dispatcher; the same list
   * is the accumulator passed through every step.
   */
  static List<String> foldOrder(CoroutineContext context) {
    return context.fold(new ArrayList<String>(), (list, element) -> {
      list.add(element instanceof Named ? ((Named) element).name : "interceptor");
      return list;
    });
  }

  @Test
  public void plusKeepsOneElementPerKeyAndFoldsInOrderAdded() {
    CoroutineContext abc = a.plus(b.plus(c));
    assertEquals(List.of("a", "b", "c"), foldOrder(abc));
    assertSame(a, abc.get(A));
    assertSame(c, abc.get(C));
    assertNull(abc.get(new CoroutineContext.Key<Named>() {}));
    assertSame(a, a.plus(EmptyContext.INSTANCE));

    Named a2 = new Named(A, "a2");
    // a2 shares a's key, so the older a is removed and a2, added last, folds after b.
    CoroutineContext replaced = a.plus(b.plus(a2));
    assertSame(a2, replaced.get(A));
    assertEquals(List.of("b", "a2"), foldOrder(replaced));
  }

  @Test
  public void interceptorMovesToTheFront() {
    // With a single other element, the interceptor is held in element and a is the entire rest,
    // not wrapped in another CombinedContext.
    CombinedContext alone = (CombinedContext) dispatcher.plus(a);
    assertSame(dispatcher, alone.element);
    assertSame(a, alone.rest);

    CombinedContext chain = (CombinedContext) dispatcher.plus(a.plus(b));
    assertSame(dispatcher, chain.element);
    assertSame(dispatcher, chain.get(Interceptor.Key.INSTANCE));
    // Though it is held outermost, the interceptor is folded after a and b.
    assertEquals(List.of("a", "b", "interceptor"), foldOrder(chain));
  }

  @Test
  public void minusKey() {
    CombinedContext abc = (CombinedContext) a.plus(b.plus(c));
    // c, the last element added, is the outermost element, so removing it returns rest itself
    // rather than a new context.
    assertSame(abc.rest, abc.minusKey(C));
    // An absent key leaves the context as the same instance.
    assertSame(abc, abc.minusKey(new CoroutineContext.Key<Named>() {}));
    CoroutineContext withoutB = abc.minusKey(B);
    assertEquals(List.of("a", "c"), foldOrder(withoutB));
    // Removing down to a single element yields that bare element, not a CombinedContext.
    assertSame(c, withoutB.minusKey(A));
    // Removing an element's own key yields the shared EmptyContext.
    assertSame(EmptyContext.INSTANCE, a.minusKey(A));
    assertSame(a, a.minusKey(B));
  }
}
