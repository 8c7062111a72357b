package base.app.core.listener;

public interface EncoderListener {

    /** The video was written to path. */
    void onFinishEncoder(String path);
}
