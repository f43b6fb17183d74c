package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Can be cancelled. C may throw IOException, and ay.a builds an ay from a Request.
 */
public interface ay extends Cloneable
{
    Response C() throws IOException;

    void cancel();

    boolean isCanceled();

    interface a
    {
        ay a(Request request);
    }
}
