// Stand-in for the platform dialog fragment: an androidx DialogFragment showing a spinner (PROGRESS is the one kind this code asks for).
package ctrip.base.component.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

public class CtripBaseDialogFragmentV2 extends DialogFragment {

    public static CtripBaseDialogFragmentV2 newInstance(CtripDialogExchangeModel model) {
        return new CtripBaseDialogFragmentV2();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(requireContext()));
        return dialog;
    }
}
