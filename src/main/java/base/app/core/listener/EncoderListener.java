/*
 * Callback that receives the output path once a video finishes encoding.
 */
package base.app.core.listener;

public interface EncoderListener {

    void onFinishEncoder(String path);
}
