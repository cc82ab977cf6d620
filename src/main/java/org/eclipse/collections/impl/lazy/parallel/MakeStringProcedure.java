/*
 * Per-element procedure that hands each element, the shared StringBuilder and the stored separator
 * to AbstractBatch.appendToMakeString.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;

import org.eclipse.collections.api.block.procedure.Procedure;

public final class MakeStringProcedure implements Procedure<Object>, Serializable
{
    /**
     * Passed to every call, so one instance accumulates output across all the elements it is
     * given.
     */
    public final StringBuilder builder;
    public final String separator;

    public MakeStringProcedure(StringBuilder builder, String separator)
    {
        this.builder = builder;
        this.separator = separator;
    }

    @Override
    public void value(Object each)
    {
        AbstractBatch.appendToMakeString(this.builder, this.separator, each);
    }
}
