/*
 * Captures a bag and an occurrence count so it can be passed wherever a Procedure is expected; for
 * each item it receives, value hands the bag, the count and the item to
 * AbstractBag._lambda$null$1bd5751a$1.
 */
package org.eclipse.collections.impl.bag;

import java.io.Serializable;

import org.eclipse.collections.api.bag.MutableBagIterable;
import org.eclipse.collections.api.block.procedure.Procedure;

/**
 * Passes each item, with the bag and occurrences, to AbstractBag.
 */
public final class AddOccurrencesProcedure implements Procedure, Serializable {
    public final MutableBagIterable bag;
    /**
     * This is fixed when the object is built, so every item this instance forwards carries the
     * same count.
     */
    public final int occurrences;

    public AddOccurrencesProcedure(MutableBagIterable elements, int elementsOccurrences) {
        this.bag = elements;
        this.occurrences = elementsOccurrences;
    }

    @Override
    public void value(Object each) {
        AbstractBag._lambda$null$1bd5751a$1(this.bag, this.occurrences, each);
    }
}
