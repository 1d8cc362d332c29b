/*
 * Stand-in for an ad network's banner view. No ad network can be had here and none is rebuilt:
 * each load shows a numbered placeholder ad.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
    private int loads;

    public BannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        setTextColor(Color.WHITE);
    }

    public void loadAd() {
        loads++;
        setText("Ad " + loads);
    }
}
