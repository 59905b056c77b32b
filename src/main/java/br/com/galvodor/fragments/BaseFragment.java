package br.com.galvodor.fragments;

import androidx.fragment.app.Fragment;

/**
 * Common base of the app's feature fragments.
 */
public abstract class BaseFragment extends Fragment {
}
