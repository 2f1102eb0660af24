package io.dcloud.TKD20180920.event;

import com.framework.eventbus.BaseEvent;

/**
 * The home header alpha, from 1 at the top of the page down to 0 once it has scrolled away.
 */
public class AlphaEvent extends BaseEvent {

    public float alpha;

    public AlphaEvent(float alpha) {
        this.alpha = alpha;
    }
}
