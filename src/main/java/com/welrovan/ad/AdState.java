/*
 * Plain int constants compared with ==; NONE is negative, so it differs from every state a request
 * can reach.
 */
package com.welrovan.ad;

/**
 * States of the popup and recent ad managers: NONE before any request, then IDLE, LOADING, LOADED
 * or FAILED.
 */
class AdState {
    static final int NONE = -1;
    static final int IDLE = 0;
    static final int LOADING = 1;
    static final int LOADED = 2;
    static final int FAILED = 3;
}
