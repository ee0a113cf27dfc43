/*
 * Event with no data; its type alone is the signal.
 */
package com.dravevo.app.event;

public class GoodsResetEvent {
}
