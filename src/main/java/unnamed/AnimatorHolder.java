/*
 * Holds at most one Animator. Setting a new one cancels the old one first, while clearAnimator
 * only drops the reference without cancelling.
 */
package unnamed;

import android.animation.Animator;

public class AnimatorHolder {
    public Animator animator;

    public void setAnimator(final Animator animator) {
        cancelAnimator();
        this.animator = animator;
    }

    public void clearAnimator() {
        this.animator = null;
    }

    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
