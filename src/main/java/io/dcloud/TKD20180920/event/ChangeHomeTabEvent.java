package io.dcloud.TKD20180920.event;

/**
 * Asks the main screen to show the bottom tab at index.
 */
public class ChangeHomeTabEvent {

    public int index;
}
