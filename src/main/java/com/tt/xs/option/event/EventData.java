package com.tt.xs.option.event;

/**
 * An event sent to a subscriber channel.
 */
public class EventData {
}
