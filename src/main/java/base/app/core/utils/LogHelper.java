/*
 * Sends tagged debug log lines through Logger.d.
 */
package base.app.core.utils;

import common.util.Logger;

public final class LogHelper {

    private LogHelper() {
    }

    public static void log(String tag, String message) {
        Logger.d(tag, message);
    }
}
