/*
 * A ViewConfig with no members of its own, created once when the class loads.
 */
package unnamed;

/** The app's single data source, shared by every presenter. */
public class Repository implements ViewConfig {
    private static final Repository INSTANCE = new Repository();

    public static Repository getInstance() {
        return INSTANCE;
    }
}
