/*
 * Holds no state; create returns a new instance on every call.
 */
package unnamed;

public class ShadowAnimator {

    public static ShadowAnimator create() {
        return new ShadowAnimator();
    }
}
