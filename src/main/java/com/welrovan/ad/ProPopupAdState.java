package com.welrovan.ad;

/**
 * States of ProPopupAdManager: the IDLE, LOADING, LOADED and FAILED of AdState.
 */
final class ProPopupAdState extends AdState {
}
