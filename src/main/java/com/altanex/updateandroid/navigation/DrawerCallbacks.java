/*
 * Callback interface reporting the position of a selected navigation drawer item.
 */
package com.altanex.updateandroid.navigation;

public interface DrawerCallbacks {

    void onNavigationDrawerItemSelected(int position);
}
