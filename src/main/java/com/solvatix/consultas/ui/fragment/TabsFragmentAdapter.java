/*
 * Keeps two parallel lists that addFragment fills in pairs, so page i shows the i-th fragment
 * under the i-th title. Only the page on screen is resumed; the others are held at STARTED.
 */
package com.solvatix.consultas.ui.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of tabs: each fragment added with its title is one page.
 */
public class TabsFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titulos;

    /**
     * quantidadeTabs only presizes the lists; any number of pages may be added.
     */
    public TabsFragmentAdapter(@NonNull FragmentManager fragmentManager, int quantidadeTabs) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = new ArrayList<>(quantidadeTabs);
        this.titulos = new ArrayList<>(quantidadeTabs);
    }

    /**
     * Both lists grow together, so indexes stay matched; the pager is not notified of the change.
     */
    public void addFragment(Fragment fragment, String titulo) {
        this.fragments.add(fragment);
        this.titulos.add(titulo);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position beyond the pages added throws IndexOutOfBoundsException.
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titulos.get(position);
    }
}
