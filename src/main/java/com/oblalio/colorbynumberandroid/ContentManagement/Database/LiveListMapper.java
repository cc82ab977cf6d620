/*
 * Binds a ContentRepository so that each ImageObject can be sent to its
 * _lambda$MapRawListToLiveList$3$ContentRepository method as a Function step.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;

import j$.util.function.Function;
import j$.util.function.Function$_CC;

public final class LiveListMapper implements Function
{
    /**
     * The repository whose instance method handles every applied element. It is fixed at
     * construction.
     */
    public final ContentRepository repository;

    @Override
    public final Object apply( Object o )
    {
        // Returns whatever that repository method returns. Input that is not an ImageObject throws
        // ClassCastException.
        return this.repository._lambda$MapRawListToLiveList$3$ContentRepository( ( ImageObject ) o );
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

    public LiveListMapper( ContentRepository contentRepository )
    {
        this.repository = contentRepository;
    }
}
