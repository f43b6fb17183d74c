/*
 * Receives a state once when it is entered and once when it is left.
 */
package unnamed;

public interface StateListener<S> {

    void onEnter(S state);

    void onExit(S state);
}
