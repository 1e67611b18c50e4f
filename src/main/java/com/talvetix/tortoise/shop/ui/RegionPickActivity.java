/*
 * Lets the user drill down through provinces, cities, counties and streets, then returns the
 * picked ids and names to the caller. onCreate asks the presenter for the children of "0"; each
 * non-null list reply replaces regions and calls advanceLevel, which raises level, sets the title
 * and shows the new list. RegionItemClickListener records the tapped entry for the current level
 * and queries its children. The first empty reply ends the walk with RESULT_OK and all eight
 * extras.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.ui.BaseActivity;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.shop.model.AreaBean;
import com.talvetix.tortoise.shop.view.CityPickAdapter;

import java.util.ArrayList;

public class RegionPickActivity extends BaseActivity {
    PetService presenter;
    private ListView listView;
    private CityPickAdapter adapter;
    private TextView titleView;
    /**
     * Any level the walk never reaches is returned to the caller with these initial values.
     */
    String provinceId = "";
    String cityId = "";
    String countyId = "";
    String streetId = "";
    String provinceName = "";
    String cityName = "";
    String countyName = "";
    String streetName = "";
    /**
     * 0 before any list is shown. advanceLevel raises it to 1 for the first list, so it always
     * equals the depth of the list on screen.
     */
    int level = 0;
    public ArrayList<AreaBean> regions = new ArrayList<AreaBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f3_region_pick);

        titleView = (TextView) findViewById(R.id.address_title);
        listView = (ListView) findViewById(R.id.address_list);
        // This initial title is replaced by the level-1 title once the first list arrives.
        final Resources resource = getBaseContext().getResources();
        String title = resource.getString(R.string.addressb_province);
        titleView.setText(title);
        // Reads presenter, so initPresenter must already have run at this point.
        presenter.queryAreaChildren("0");
        listView.setOnItemClickListener(new RegionItemClickListener(this));
    }

    @Override
    protected void initPresenter() {
        presenter = getPresenter(PetService.class);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1073741873:
                Payload payload = (Payload) msg.obj;
                ArrayList<AreaBean> newRegions = (ArrayList<AreaBean>) payload.getValue();
                // A null list is ignored, leaving level, regions and the shown list unchanged.
                if (newRegions == null) {
                    return;
                }
                regions = newRegions;
                advanceLevel();
                break;
        }
    }

    public void advanceLevel() {
        Resources resource = getBaseContext().getResources();
        String province_str = resource.getString(R.string.select_province);
        String city_str = resource.getString(R.string.select_city);
        String area_str = resource.getString(R.string.select_area);
        String street = resource.getString(R.string.select_street_or_village);
        // An empty child list means the last tapped region has no children. For example, after a
        // province, a city and a county are picked and the county has none, the result carries
        // those three while the street fields keep their initial values. An empty reply to the
        // very first query returns every field unchanged. The return below also skips level++.
        if (regions.size() == 0) {
            Intent data = new Intent();
            data.putExtra("province_id", provinceId);
            data.putExtra("city_id", cityId);
            data.putExtra("county_id", countyId);
            data.putExtra("street_id", streetId);

            data.putExtra("province_name", provinceName);
            data.putExtra("city_name", cityName);
            data.putExtra("county_name", countyName);
            data.putExtra("street_name", streetName);
            RegionPickActivity.this.setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Titles exist only for levels 1 to 4, so a deeper list keeps the level-4 title.
        level++;
        if (level == 1) {
            titleView.setText(province_str);
        } else if (level == 2) {
            titleView.setText(city_str);
        } else if (level == 3) {
            titleView.setText(area_str);
        } else if (level == 4) {
            titleView.setText(street);
        }

        // A new adapter is built for each level instead of refilling the old one.
        adapter = new CityPickAdapter(this, regions);
        listView.setAdapter(adapter);
    }
}
