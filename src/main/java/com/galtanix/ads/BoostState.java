/*
 * Plain int constants, compared with ==, one distinct value per state.
 */
package com.galtanix.ads;

/**
 * States of FacebookAdManager.adState.
 */
final class BoostState {
   static final int IDLE = 0;
   static final int LOADING = 1;
   static final int LOADED = 2;
   static final int FAILED = 3;
}
