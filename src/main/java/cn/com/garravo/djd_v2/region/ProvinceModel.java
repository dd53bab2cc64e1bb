/*
 * The top level of the region tree: a province name with its list of CityModel entries, each of
 * which holds its districts. toString nests the strings of the cities and their districts, so
 * printing a province prints the whole tree.
 */
package cn.com.garravo.djd_v2.region;

import java.util.List;

public class ProvinceModel {
    private String name;
    /**
     * Stays null after the no-argument constructor until setCityList is called.
     */
    private List<CityModel> cityList;

    public ProvinceModel() {
    }

    public ProvinceModel(String name, List<CityModel> cityList) {
        super();
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
    }
}
