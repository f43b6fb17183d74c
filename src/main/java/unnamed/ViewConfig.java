package unnamed;

/** What a presenter reads its page's data from. */
public interface ViewConfig {
}
