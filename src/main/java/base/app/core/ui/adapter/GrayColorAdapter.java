/*
 * TextColorAdapter preset with the GRAYS palette instead of COLORS; its listener interface only
 * renames OnColorListener and adds no methods.
 */
package base.app.core.ui.adapter;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class GrayColorAdapter extends TextColorAdapter {

    public interface OnGrayColorListener extends OnColorListener {
    }

    /**
     * A fixed-size list from Arrays.asList, shared by every instance because the adapter holds it
     * directly.
     */
    public static final List<Integer> GRAYS = Arrays.asList(0xFFFFFFFF, 0xFFDDDDDD, 0xFFBBBBBB,
            0xFF999999, 0xFF777777, 0xFF555555, 0xFF333333, 0xFF000000);

    public GrayColorAdapter(Context context) {
        super(context, GRAYS);
    }
}
