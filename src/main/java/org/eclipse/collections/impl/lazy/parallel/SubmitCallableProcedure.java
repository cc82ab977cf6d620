/*
 * Per-element procedure that submits each Callable to an ExecutorCompletionService. The service
 * runs the task on its executor and queues the completed Future for take or poll.
 */
package org.eclipse.collections.impl.lazy.parallel;

import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorCompletionService;

import org.eclipse.collections.api.block.procedure.Procedure;

public final class SubmitCallableProcedure implements Procedure<Callable<Object>>, Serializable
{
    public final ExecutorCompletionService<Object> service;

    public SubmitCallableProcedure(ExecutorCompletionService<Object> service)
    {
        this.service = service;
    }

    @Override
    public void value(Callable<Object> each)
    {
        // The returned Future is discarded here; results come back through the service's
        // completion queue instead.
        this.service.submit(each);
    }
}
