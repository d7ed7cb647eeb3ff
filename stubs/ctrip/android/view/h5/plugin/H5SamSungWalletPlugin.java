// Stand-in for the H5 container's wallet JS plugin: a named JS interface bound to its fragment, with no commands.
package ctrip.android.view.h5.plugin;

import ctrip.android.view.h5.view.H5Fragment;

public class H5SamSungWalletPlugin extends H5Plugin {
    public H5SamSungWalletPlugin(H5Fragment fragment) {
        h5Fragment = fragment;
        TAG = "Wallet_a";
    }
}
