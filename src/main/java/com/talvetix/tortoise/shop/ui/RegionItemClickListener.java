/*
 * Records the tapped region as the choice for the current picking level and then asks the
 * presenter for that region's children. Level 1 stores the province, 2 the city, 3 the county and
 * 4 the street; at any other level nothing is stored, but the child query still runs.
 */
package com.talvetix.tortoise.shop.ui;

import android.view.View;
import android.widget.AdapterView;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
    final RegionPickActivity activity;

    RegionItemClickListener(RegionPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.level == 1) {
            activity.provinceId = activity.regions.get(position).getId();
            activity.provinceName = activity.regions.get(position).getName();
        } else if (activity.level == 2) {
            activity.cityId = activity.regions.get(position).getId();
            activity.cityName = activity.regions.get(position).getName();
        } else if (activity.level == 3) {
            activity.countyId = activity.regions.get(position).getId();
            activity.countyName = activity.regions.get(position).getName();
        } else if (activity.level == 4) {
            activity.streetId = activity.regions.get(position).getId();
            activity.streetName = activity.regions.get(position).getName();
        }
        activity.presenter.queryAreaChildren(activity.regions.get(position).getId());
    }
}
