/*
 * Adapts ContentRepository.mapImageObject into a Function with a bound repository, so collections
 * of ImageObject can be mapped through it.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

public final class ImageObjectMapper implements Function
{
    /**
     * The constructor sets this once, and every apply call passes it as the first argument.
     */
    public final ContentRepository repository;

    @Override
    public final Object apply( Object o )
    {
        // Input that is not an ImageObject throws ClassCastException before the repository is
        // reached.
        return ContentRepository.mapImageObject( this.repository, ( ImageObject ) o );
    }

    @Override
    public Function andThen( Function function )
    {
        return Function$_CC.$default$andThen( this, function );
    }

    @Override
    public Function compose( Function function )
    {
        return Function$_CC.$default$compose( this, function );
    }

    public ImageObjectMapper( ContentRepository contentRepository )
    {
        this.repository = contentRepository;
    }
}
