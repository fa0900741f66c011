/*
 * Shows a BasicDialog on a live activity and checks its default title and its content text. It
 * also checks that the left button runs its listener and dismisses the dialog, and that the close
 * button dismisses it without any listener.
 */
package com.renvanex.display.und.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BasicDialog on its packaged layout dialog_basic and theme can_und_basic_dialog. */
@RunWith(RobolectricTestRunner.class)
public class BasicDialogTest {

    @Test
    public void untitledDialogShowsTheHintAndButtonsRunTheirListenerThenDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] ran = new boolean[1];
        BasicDialog.DialogParams params = new BasicDialog.DialogParams();
        params.content = "Go on?";
        params.leftText = "Exit";
        params.leftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ran[0] = true;
            }
        };
        // setParams returns the dialog itself, so show() can follow it; no title is set, which is
        // why the title view is expected to read Notice.
        BasicDialog dialog = new BasicDialog(activity).setParams(params);
        dialog.show();

        assertEquals("Notice", ((TextView) dialog.findViewById(ResourceIds.Id.tv_title)).getText().toString());
        assertEquals("Go on?", ((TextView) dialog.findViewById(ResourceIds.Id.tv_content)).getText().toString());
        dialog.findViewById(ResourceIds.Id.btn_left).performClick();
        assertTrue(ran[0]);
        assertFalse(dialog.isShowing());
        // the close button dismisses too, with no listener set
        dialog.show();
        dialog.findViewById(ResourceIds.Id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
