/*
 * Click handler that finishes the given activity and logs a RestrainAlert_Canceled analytics
 * event. The event's Type parameter is set to the alert data's type.
 */
package com.talnelin.boost;

import android.app.Activity;
import android.view.View;

public final class RestrainAlertClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final RestrainAlertData alertData;
    public final int variant;

    public RestrainAlertClickListener(BaseActivity baseActivity, RestrainAlertData data, int variant) {
        this.variant = variant;
        this.activity = baseActivity;
        this.alertData = data;
    }

    @Override
    public final void onClick(View view) {
        // Variant 0 and every other value take the same steps: finish the activity, then log the
        // event.
        switch (this.variant) {
            case 0:
                Activity activity = this.activity;
                RestrainAlertData data = this.alertData;
                activity.finish();
                Analytics.logEvent("RestrainAlert_Canceled", "Type", data.type);
                return;
            default:
                Activity activity2 = this.activity;
                RestrainAlertData data2 = this.alertData;
                activity2.finish();
                Analytics.logEvent("RestrainAlert_Canceled", "Type", data2.type);
                return;
        }
    }
}
