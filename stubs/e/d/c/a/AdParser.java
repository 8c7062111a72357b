/*
 * Stand-in for the ad library's parser of the navigate-app JSON: Gson into Advertisement, null
 * when the text is not a JSON object.
 */
package e.d.c.a;

import com.bazooka.networklibs.core.model.Advertisement;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class AdParser {

    private AdParser() {
    }

    public static Advertisement parse(String json) {
        try {
            return new Gson().fromJson(json, Advertisement.class);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
