/*
 * Builds the fallback Advertisement used when no ad info is stored: an empty one whose only
 * setting is the device language as its locale.
 */
package base.app.core.ads;

import com.bazooka.networklibs.core.model.Advertisement;

import common.util.FileUtils;

public final class AdDefaults {

    private AdDefaults() {
    }

    public static Advertisement getDefault() {
        Advertisement advertisement = new Advertisement();
        advertisement.setLocal(FileUtils.getDeviceLanguage());
        return advertisement;
    }
}
