package br.com.galvodor.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of tabbed screens: one fragment and title per tab, in the order added. A page that
 * is an UpdateFragment can be told by its container to reload; getActiveFragments gives the pages
 * the pager has created and not yet destroyed.
 */
public class TabsFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titulos = new ArrayList<>();
    private final SparseArray<Fragment> fragmentsAtivos = new SparseArray<>();

    public TabsFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String titulo) {
        fragments.add(fragment);
        titulos.add(titulo);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titulos.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentsAtivos.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragmentsAtivos.remove(position);
        super.destroyItem(container, position, object);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * The pages the pager holds now, by position.
     */
    public SparseArray<Fragment> getActiveFragments() {
        return fragmentsAtivos;
    }

    public interface UpdateFragment {
        void update();
    }
}
