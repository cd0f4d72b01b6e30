/*
 * A plain holder with public fields; LocationRepository sets name to the initials shared by its
 * cities.
 */
package com.obrodor.modules.location;

import java.util.List;

/**
 * A named group of cities in the province list of CityListFragmentNew.
 */
public class Province {

    public String name;
    public List<City> cities;
}
