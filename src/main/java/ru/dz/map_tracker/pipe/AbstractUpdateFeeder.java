/*
 * Sends each polled TargetUpdate into the destination pipeline's main input queue through
 * acceptInput.
 */
package ru.dz.map_tracker.pipe;

import ru.dz.map_tracker.api.pojo.TargetUpdate;

public abstract class AbstractUpdateFeeder extends AbstractFeeder<TargetUpdate> implements UpdateFeeder {

    @Override
    protected void provide(TargetUpdate u) {
        dest.acceptInput(u);
    }

}
