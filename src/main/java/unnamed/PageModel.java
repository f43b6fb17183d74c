package unnamed;

/** Marks a page that a DefaultPresenter drives. */
public interface PageModel {
}
