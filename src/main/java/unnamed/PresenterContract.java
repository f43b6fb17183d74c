package unnamed;

/** Marks a presenter of a tab page. */
public interface PresenterContract {
}
