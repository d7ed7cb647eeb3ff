/*
 * Dialog fragment whose one shown method dismisses it after hiding the soft keyboard from
 * whichever of its views has focus.
 */
package ctrip.android.tour.business.destination;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

/**
 * The destination picker dialog of the tour pages (shown under the tag "vac_desc_d").
 */
public class VacationHomeDestinationFragment extends DialogFragment {

    /**
     * Closes the dialog, and the soft keyboard first when a view of the dialog holds it.
     */
    public void dismissMaybeCloseKeyBoard() {
        // Focus is looked up in the dialog window first, then inside the fragment's own layout.
        View focus = getDialog() != null && getDialog().getWindow() != null
                ? getDialog().getWindow().getCurrentFocus() : null;
        if (focus == null && getView() != null) {
            focus = getView().findFocus();
        }
        if (focus != null && focus.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) focus.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        // Reached even when nothing had focus; the state-loss variant avoids throwing after the
        // host saved its state.
        dismissAllowingStateLoss();
    }
}
