/*
 * Wraps each raw string in an ImageIdHolder through one shared, stateless Function instance.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import com.oblalio.colorbynumberandroid.ContentManagement.Database.QueryObjects.ImageIdHolder;

import java.util.function.Function;
import j$.util.function.Function$_CC;

public final class ImageIdHolderFactory implements Function
{
    /**
     * Shared instance for mapping calls. It holds no per-call state, so one object serves every
     * caller.
     */
    public static final ImageIdHolderFactory INSTANCE = new ImageIdHolderFactory();

    // Stateless; use INSTANCE
    private ImageIdHolderFactory()
    {
    }

    @Override
    public Function andThen( Function function )
    {
        return Function$_CC.$default$andThen( this, function );
    }

    @Override
    public final Object apply( Object o )
    {
        // The input must be a String. Any other type throws ClassCastException.
        return new ImageIdHolder( ( String ) o );
    }

    @Override
    public Function compose( Function function )
    {
        return Function$_CC.$default$compose( this, function );
    }
}
