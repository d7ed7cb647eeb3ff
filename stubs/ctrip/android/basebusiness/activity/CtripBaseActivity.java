// Stand-in for the platform base activity: an androidx FragmentActivity.
package ctrip.android.basebusiness.activity;

import androidx.fragment.app.FragmentActivity;

public class CtripBaseActivity extends FragmentActivity {
}
