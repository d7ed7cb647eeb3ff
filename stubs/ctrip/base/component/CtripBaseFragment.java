// Stand-in for the platform base fragment: an androidx Fragment that can show the platform dialogs.
package ctrip.base.component;

import androidx.fragment.app.Fragment;

import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;

public class CtripBaseFragment extends Fragment {

    /** Shows the dialog the model describes over this fragment; null while not attached. */
    public CtripBaseDialogFragmentV2 showDialogFragment(CtripDialogExchangeModel model) {
        if (!isAdded()) {
            return null;
        }
        CtripBaseDialogFragmentV2 dialog = CtripBaseDialogFragmentV2.newInstance(model);
        getChildFragmentManager().beginTransaction().add(dialog, model.getTag()).commitAllowingStateLoss();
        return dialog;
    }
}
