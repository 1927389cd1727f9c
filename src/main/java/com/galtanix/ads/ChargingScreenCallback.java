package com.galtanix.ads;

/**
 * Type of LockScreenManager.listener, which is only checked for null.
 */
public interface ChargingScreenCallback {
}
