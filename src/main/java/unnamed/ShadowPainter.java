/*
 * A Painter with no members; neither type declares any methods.
 */
package unnamed;

public class ShadowPainter implements Painter {
}
