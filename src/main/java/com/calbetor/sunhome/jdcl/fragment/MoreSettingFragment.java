package com.calbetor.sunhome.jdcl.fragment;

import android.support.v4.app.Fragment;

/**
 * Settings page fragment. The profile screens only declare a field of this type.
 */
public class MoreSettingFragment extends Fragment {
}
