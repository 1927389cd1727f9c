/*
 * Stand-in for the MobVista SDK (an ad service, not rebuilt here): a frame of campaigns.
 */
package com.mobvista.msdk.out;

public class Frame {
}
