/*
 * Shows a two-column location picker: tapping a province swaps the cities shown in the city list,
 * and tapping a city reports it to an OnCityChosedListener. Calls to selectCity made before
 * onCreateView has built the city adapter are queued, then applied when initViews creates it.
 * Callers can therefore set the listener and selections right after constructing the fragment.
 */
package com.obrodor.modules.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.lib.collections.Lists;
import com.obrodor.modules.location.CityListFragment.OnCityChosedListener;
import com.obrodor.modules.search.widget.CityAdapter;
import com.obrodor.modules.search.widget.ProvinceAdapter;

import java.util.List;

public class CityListFragmentNew extends BaseFragment {

    private ListView provinceList;
    private ListView cityList;
    private CityAdapter cityAdapter;
    private ProvinceAdapter provinceAdapter;
    private OnCityChosedListener listener;

    // Selections made before the views exist; applied once the city adapter is created
    List<PendingSelection> pendingSelections = Lists.newArrayList();

    /**
     * One queued selectCity call: the city and whether it should be marked or unmarked.
     */
    private class PendingSelection {
        City location;
        boolean selected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_city_list, container, false);
        initViews(v);
        return v;
    }

    public void setListener(OnCityChosedListener listener) {
        this.listener = listener;
    }

    private void initViews(View v) {
        provinceAdapter = new ProvinceAdapter(getActivity(), LocationRepository.getInstance().getProvinces());
        cityAdapter = new CityAdapter(getActivity());
        // Queued selections are applied in arrival order, so a later call for the same city wins.
        // The queue is never cleared, so a recreated view replays the same calls.
        if (pendingSelections != null) {
            for (PendingSelection selection : pendingSelections) {
                cityAdapter.setSelected(selection.location, selection.selected);
            }
        }
        // The first province's cities are shown at start. This requires at least one province,
        // since get(0) throws on an empty list.
        cityAdapter.setCities(((Province) LocationRepository.getInstance().getProvinces().get(0)).cities);
        provinceList = (ListView) v.findViewById(R.id.filter_location_province);
        provinceList.setAdapter(provinceAdapter);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Province p = (Province) parent.getAdapter().getItem(position);
                provinceAdapter.setSelectedPosition(position);
                // Invalidating redraws the province rows so the newly selected position is
                // highlighted.
                provinceAdapter.notifyDataSetInvalidated();
                cityAdapter.setCities(p.cities);
            }
        });
        cityList = (ListView) v.findViewById(R.id.filter_location_city);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City c = (City) parent.getAdapter().getItem(position);
                // A city tap only reports the choice; marking the city as selected is left to
                // selectCity.
                if (listener != null) listener.onCityChosed(c);
            }
        });
    }

    /**
     * Before the views exist the request is queued; afterwards it goes straight to the adapter.
     */
    public void selectCity(City c, boolean selected) {
        if (cityAdapter != null) {
            cityAdapter.setSelected(c, selected);
        }else{
            PendingSelection selection = new PendingSelection();
            selection.location = c;
            selection.selected = selected;
            pendingSelections.add(selection);
        }
    }

    public void clearSelection() {
        // Before the adapter exists this does nothing, and any selections already queued are kept.
        if (cityAdapter != null) {
            cityAdapter.clearSelection();
        }
    }
}
