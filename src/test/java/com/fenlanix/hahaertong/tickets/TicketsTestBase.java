package com.fenlanix.hahaertong.tickets;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.fenlanix.hahaertong.AppTestBase;
import com.fenlanix.hahaertong.ui.R;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the ticket job tests: the seed user signed in, list rows as shown, filter dialog taps. */
public abstract class TicketsTestBase extends AppTestBase {

    /** Taps the filter button, then row pos of the filter dialog it opens, and lets the reply arrive. */
    static void filter(View button, int pos) {
        click(button);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) d.findViewById(R.id.list);
        // A real row view from the adapter is passed instead of null, so a listener that reads the
        // tapped view gets one.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle(1000);
    }
}
