/*
 * Builds a context from a Name and an Id by plus, then reads each value back through its class's
 * KEY. It removes the Id with minusKey and prints what get then returns for both keys. Last, it
 * puts a Logger in front of the context with plus, casts the result to CombinedContext and prints
 * whether its front element is an Interceptor.
 */
import coroutines.context.AbstractContextElement;
import coroutines.context.CombinedContext;
import coroutines.context.CoroutineContext;
import coroutines.context.Interceptor;

/** Builds a context from two named elements and an interceptor, then reads it back. */
public class ContextExample {
  static final class Name extends AbstractContextElement {
    /**
     * Each element class has its own anonymous Key instance, and get finds an element only through
     * that exact instance.
     */
    static final CoroutineContext.Key<Name> KEY = new CoroutineContext.Key<Name>() {};
    final String value;

    Name(String value) {
      super(KEY);
      this.value = value;
    }
  }

  static final class Id extends AbstractContextElement {
    static final CoroutineContext.Key<Id> KEY = new CoroutineContext.Key<Id>() {};
    final int value;

    Id(int value) {
      super(KEY);
      this.value = value;
    }
  }

  static final class Logger extends AbstractContextElement implements Interceptor {
    Logger() {
      // Logger registers under the shared Interceptor key rather than a key of its own, so any
      // context holds at most one element found by that key.
      super(Interceptor.Key.INSTANCE);
    }
  }

  public static void main(String[] args) {
    CoroutineContext context = new Name("worker").plus(new Id(7));
    System.out.println("name: " + context.get(Name.KEY).value + ", id: " + context.get(Id.KEY).value);
    CoroutineContext withoutId = context.minusKey(Id.KEY);
    System.out.println("after minusKey(Id): id " + withoutId.get(Id.KEY) + ", name " + withoutId.get(Name.KEY).value);
    CoroutineContext intercepted = new Logger().plus(context);
    // The cast holds only when plus returned a CombinedContext; a lone element would throw
    // ClassCastException here.
    CoroutineContext.Element front = ((CombinedContext) intercepted).element;
    System.out.println("front element is the interceptor: " + (front instanceof Interceptor));
  }
}
