/*
 * Holds the state of a shadow: the NONE, SHADOW and STROKEN modes, alpha and scale, four flags and
 * one helper object of each kind built in the constructor. It also keeps a set of change listeners
 * held through weak references, which is created lazily and can be dropped.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShadowConfig
{
    public interface ChangeListener
    {

    }
    public enum ShadowMode
    {
        NONE,
        SHADOW,
        STROKEN
    }

    public ShadowStyle style;
    /**
     * Stays null until the first addListener call and returns to null after clearListeners.
     */
    public List<WeakReference<ChangeListener>> listeners;
    /**
     * Both alpha and scale start at 1.
     */
    public float shadowAlpha = 1f;
    public float shadowScale = 1f;
    public final LayoutHelper layoutHelper;
    public final BoundsHelper boundsHelper;
    public final ShadowAnimator animator;
    public final Painter painter;

    public boolean enabled = false;
    public boolean visible = false;
    public boolean hovered = false;
    public boolean pressed = false;

    public ShadowConfig()
    {
        // Each instance gets its own painter, layout helper and bounds helper, plus an animator
        // from ShadowAnimator.create.
        this.painter = new ShadowPainter();
        this.layoutHelper = new LayoutHelper();
        this.boundsHelper = new BoundsHelper();
        this.animator = ShadowAnimator.create();
    }

    public static ShadowConfig create()
    {
        return new ShadowConfig();
    }

    public Painter getPainter()
    {
        return painter;
    }

    public boolean getVisible()
    {
        return visible;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public boolean getHovered()
    {
        return hovered;
    }

    public boolean getPressed()
    {
        return pressed;
    }


    public void clearListeners()
    {
        if(listeners != null)
        {
            listeners.clear();
            // Setting the list to null after clearing it means the next addListener builds a fresh
            // synchronized list.
            listeners = null;
        }
    }

    public void addListener(ChangeListener listener)
    {
        if(listener == null)
        {
            return;
        }
        if(listeners == null)
        {
            // The list is wrapped with Collections.synchronizedList so single add and clear calls
            // are synchronized.
            listeners = Collections.synchronizedList(new ArrayList<>());
        }

        for(WeakReference<ChangeListener> ref : listeners)
        {
            // A listener equal to one still referenced is not added twice. Entries whose referent
            // was collected return null here, which never matches.
            if(listener.equals(ref.get()))
            {
                return;
            }
        }

        listeners.add(new WeakReference<>(listener));
    }



}
