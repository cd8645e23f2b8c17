package de.torrino.geom;

/**
 * Basic {@link PolygonShape} shape implementation.
 * The drawing shape is closed.
 *
 */
public class BasicPolygonShape extends AbstractPolygonShape
{
    /**
     * Calls the no-argument super constructor, so it starts with a capacity of 16 vertices.
     */
    public BasicPolygonShape()
    {
    }

    public BasicPolygonShape(int initialSize)
    {
        super(initialSize);
    }

    public BasicPolygonShape(AbstractPolygonShape representation)
    {
        super(representation);
    }

    /**
     * Default implementation for a closed shape.
     * <p><em>Note:</em> This method always returns <code>true</code>.</p>
     */
    @Override
    public boolean isClosed()
    {
        return true;
    }

    /**
     * Default implementation. This method calls the copy constructor.
     */
    @Override
    public Object clone()
    {
        // Always creates a BasicPolygonShape, so subclasses must override this to keep their own
        // type.
        return new BasicPolygonShape(this);
    }
}
