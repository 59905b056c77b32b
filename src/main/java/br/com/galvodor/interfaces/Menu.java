/*
 * A menu entry has int name and icon values, a target Fragment, sub-menus, and config and ehNovo
 * flags. onMenuClick takes an OnItemMenuClicked that supplies the Activity and the click handlers.
 */
package br.com.galvodor.interfaces;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface Menu {

    boolean isConfig();

    boolean ehNovo();

    interface OnItemMenuClicked {
        Activity activity();
        void onGroupMenuClicked(Menu item);
        void onMenuClicked(Menu item);
    }

    int getNome();

    int getIcone();

    Fragment getFragment();
    List<Menu> subMenus();
    void onMenuClick(OnItemMenuClicked clicked);
}
