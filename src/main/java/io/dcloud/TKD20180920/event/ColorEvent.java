package io.dcloud.TKD20180920.event;

import com.framework.eventbus.BaseEvent;

/**
 * The home header colours, as "#RRGGBB" strings, taken from the banner shown.
 */
public class ColorEvent extends BaseEvent {

    public String startColor;
    public String endColor;

    public ColorEvent(String startColor, String endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
