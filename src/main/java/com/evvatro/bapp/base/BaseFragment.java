package com.evvatro.bapp.base;

import android.support.v4.app.Fragment;

/**
 * The common Fragment base; its name serves as log and request tag.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getFragmentName();
}
