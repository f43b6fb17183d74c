package unnamed;

import java.io.IOException;

/**
 * Can be cancelled. C may throw IOException, and ay.a builds an ay from a vy.
 */
public interface ay extends Cloneable
{
    xy C() throws IOException;

    void cancel();

    boolean isCanceled();

    interface a
    {
        ay a(vy request);
    }
}
