/*
 * A single no-argument callback; implementers resume their own flow inside onAdClosed.
 */
package common.listener;

/**
 * Told when a full-screen ad is over, or when there was none to show, so the flow goes on.
 */
public interface AdCallback {
    void onAdClosed();
}
