/*
 * Fragment showing all cities in an ExpandableListView, one group per initial, with a SideBar
 * index. Loading starts in onCreate through CityDelegate, and onLoadCityComplete pushes the map
 * into the side bar and adapter. It therefore relies on initViews having run first. Selection
 * states set before the adapter exists are queued in caches and replayed in initViews. Child
 * clicks are forwarded to OnCityChosedListener.
 */
package com.obrodor.modules.location;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Lists;
import com.obrodor.modules.location.widget.CityListAdapter;
import com.obrodor.modules.location.widget.SideBar;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CityListFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, CityDelegate.OnLoadCityComplete {

    private ExpandableListView mCityList;
    private CityListAdapter mAdapter;
    private SideBar mSideBar;

    private CityDelegate mDelegate;
    private Map<String, List<City>> mCities;

    private OnCityChosedListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = new CityDelegate(this);
        mDelegate.loadCitys();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_citylist, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        mCityList = (ExpandableListView) v.findViewById(R.id.city_list);
        mSideBar = (SideBar) v.findViewById(R.id.side_bar);
        mAdapter = new CityListAdapter(getActivity());
        // Applies selection states queued by updateCityState while the adapter was still null.
        if (caches != null) {
            for (CityState s : caches) {
                mAdapter.updateCityState(s.city, s.selected);
            }
        }
        mCityList.setAdapter(mAdapter);
        mSideBar.setListView(mCityList, mAdapter);
        mCityList.setOnChildClickListener(this);
        // Replays data that finished loading before these views were built, for example when the
        // view is recreated.
        if (mCities != null) {
            onLoadCityComplete(mCities);
        }
    }

    @Override
    public void onLoadCityComplete(Map<String, List<City>> cities) {
        mCities = cities;
        L.i("CityListFragment", "cities size: " + cities.size());
        Set<String> keySets = cities.keySet();
        Iterator<String> keys = keySets.iterator();
        // Keys are uppercased and sorted, so groups appear alphabetically. For example, keys
        // {"b","a"} become ["A","B"], and the side bar gets ['A','B'].
        String[] keyArray = new String[keySets.size()];
        int index = 0;
        // The index guard keeps writes within keyArray, which is sized from the key set.
        while (keys.hasNext() && index != keyArray.length) {
            String key = keys.next();
            keyArray[index] = key.toUpperCase();
            index++;
        }
        Arrays.sort(keyArray);

        // Each side bar letter is the first character of the group key at the same position,
        // keeping sidebar and groups aligned.
        char[] chars = new char[keyArray.length];
        for (int i = 0; i < keyArray.length; i++) {
            chars[i] = keyArray[i].toUpperCase().charAt(0);
        }

        mSideBar.init(chars);
        mAdapter.setAlphaTable(keyArray);
        // Consuming group clicks prevents the user from collapsing or expanding groups.
        mCityList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Group i is expanded only when the map holds a non-empty list under the uppercased key
        // keyArray[i].
        for (int i = 0; i < keyArray.length; i++) {
            List<City> c = cities.get(keyArray[i]);
            if (c != null && c.size() > 0)
                mCityList.expandGroup(i);
        }
        mAdapter.setDatas(cities);
    }

    public void setOnCityChosedListener(OnCityChosedListener l) {
        mListener = l;
    }

    /**
     * Does nothing before the views are built.
     */
    public void clearChosed() {
        if (mAdapter != null) {
            mAdapter.clearChildClick();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // The adapter's child object is cast to City, so the adapter must store City children.
        City chosed = (City) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (mListener != null) {
            mListener.onCityChosed(chosed);
            // The click counts as handled only when a listener is set; otherwise the default
            // handling runs.
            return true;
        }
        return false;
    }

    public interface OnCityChosedListener {
        boolean onCityChosed(City city);
    }

    List<CityState> caches = Lists.newArrayList();

    /**
     * Before initViews, the state is queued and applied once the adapter exists.
     */
    public void updateCityState(City city, boolean selected) {
        if (mAdapter != null) {
            mAdapter.updateCityState(city, selected);
        } else {
            CityState state = new CityState();
            state.city = city;
            state.selected = selected;
            caches.add(state);
        }
    }

    /**
     * Pairs a city with its selection flag while waiting for the adapter.
     */
    private class CityState {
        City city;
        boolean selected;
    }
}
