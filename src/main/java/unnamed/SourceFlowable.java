package unnamed;

/**
 * Keeps one upstream qr in source for subclasses.
 */
public abstract class SourceFlowable extends qr {

    public final qr source;

    public SourceFlowable(qr source) {
        zs.a(source, "source is null");
        this.source = source;
    }
}
