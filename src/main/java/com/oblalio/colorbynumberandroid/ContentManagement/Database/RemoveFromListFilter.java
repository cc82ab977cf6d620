/*
 * A Predicate that keeps one LiveData and tests each candidate LiveData against it through
 * ContentRepository._lambda$removeFromList$39, for use as a stream filter.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import androidx.lifecycle.LiveData;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

public final class RemoveFromListFilter implements Predicate
{
    /**
     * The captured LiveData, passed as the first argument to every test call.
     */
    public final LiveData liveData;

    public RemoveFromListFilter( LiveData liveData )
    {
        this.liveData = liveData;
    }

    @Override
    public Predicate and( Predicate predicate )
    {
        // The and, negate and or combinators delegate to Predicate$_CC defaults, which call back
        // into this test.
        return Predicate$_CC.$default$and( this, predicate );
    }

    @Override
    public Predicate negate()
    {
        return Predicate$_CC.$default$negate( this );
    }

    @Override
    public Predicate or( Predicate predicate )
    {
        return Predicate$_CC.$default$or( this, predicate );
    }

    @Override
    public final boolean test( Object o )
    {
        return ContentRepository._lambda$removeFromList$39( this.liveData, ( LiveData ) o );
    }
}
