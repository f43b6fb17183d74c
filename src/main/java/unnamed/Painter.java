/*
 * A marker interface with no methods, implemented by ShadowPainter.
 */
package unnamed;

public interface Painter {
}
