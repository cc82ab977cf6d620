/*
 * A Predicate that binds one LiveData and checks each candidate LiveData with
 * ContentRepository._lambda$updateListsForRemovedProgressImage$37, for filtering a set of lists.
 */
package com.oblalio.colorbynumberandroid.ContentManagement.Database;

import androidx.lifecycle.LiveData;

import j$.util.function.Predicate;
import j$.util.function.Predicate$_CC;

public final class UpdateListsCompletedFilter implements Predicate
{
    /**
     * Fixed at construction. Every test call passes it first and the candidate second.
     */
    public final LiveData liveData;

    public UpdateListsCompletedFilter( LiveData liveData )
    {
        this.liveData = liveData;
    }

    @Override
    public Predicate and( Predicate predicate )
    {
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
        // Candidates must be LiveData. Anything else throws ClassCastException before the
        // repository check runs.
        return ContentRepository._lambda$updateListsForRemovedProgressImage$37( this.liveData, ( LiveData ) o );
    }
}
