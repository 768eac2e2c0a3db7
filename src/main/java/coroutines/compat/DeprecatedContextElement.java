/*
 * Empty class marked @Deprecated, with no fields or methods of its own.
 */
package coroutines.compat;

@Deprecated
public final class DeprecatedContextElement {
}
