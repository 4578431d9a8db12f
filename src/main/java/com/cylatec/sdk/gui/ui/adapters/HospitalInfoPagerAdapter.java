/*
 * Builds the three pages of a hospital-details pager: flags at position 0, address at 1 and
 * contact at 2. Each page gets the same controller activity and hospital id from the constructor.
 * FragmentPagerAdapter calls getItem for a position only when it has no fragment for it yet, so a
 * page is created once and then reused.
 */
package com.cylatec.sdk.gui.ui.adapters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.CylatecControllerFragment;
import com.cylatec.sdk.gui.fragments.HospitalDetailsInfoAddressFragment;
import com.cylatec.sdk.gui.fragments.HospitalDetailsInfoContactFragment;
import com.cylatec.sdk.gui.fragments.HospitalDetailsInfoFlagsFragment;

public class HospitalInfoPagerAdapter extends FragmentPagerAdapter {
    @NonNull private CylatecControllerActivity act;
    /**
     * May be null. It is passed unchanged to every page's newInstance.
     */
    @Nullable private String hospitalId;

    public HospitalInfoPagerAdapter(@NonNull CylatecControllerActivity act, @NonNull FragmentManager fm, @Nullable String hospitalId) {
        super(fm);

        this.act = act;
        this.hospitalId = hospitalId;
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem. Any position outside 0 to 2 reaches the default
        // branch and gets null.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        CylatecControllerFragment fragment;
        switch (position) {
            case 0:
                fragment = HospitalDetailsInfoFlagsFragment.newInstance(act, hospitalId);
                break;
            case 1:
                fragment = HospitalDetailsInfoAddressFragment.newInstance(act, hospitalId);
                break;
            case 2:
                fragment = HospitalDetailsInfoContactFragment.newInstance(act, hospitalId);
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }
}
