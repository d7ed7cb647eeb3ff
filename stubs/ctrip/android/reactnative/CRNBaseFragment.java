// Stand-in for the React Native page host: an androidx Fragment that keeps the "CRNURLKey" URL it was given and shows it as text.
package ctrip.android.reactnative;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CRNBaseFragment extends Fragment {

    /** Told when a React Native page fails to load. */
    public interface OnLoadRNErrorListener {
        void onErrorBrokeCallback(int errorRate, String errorMsg);
    }

    // Kept but never told: there is no React Native runtime here to fail.
    private OnLoadRNErrorListener loadRNErrorListener;

    public void setLoadRNErrorListener(OnLoadRNErrorListener listener) {
        loadRNErrorListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        Bundle args = getArguments();
        view.setText(args == null ? "" : args.getString("CRNURLKey", ""));
        return view;
    }
}
