/*
 * Holds a city name and its list of districts, which makes it the middle level of a province, city
 * and district tree together with ProvinceModel and DistrictModel. The list reference is stored as
 * given, and toString includes the toString of each district.
 */
package cn.com.garravo.djd_v2.region;

import java.util.List;

public class CityModel {
    private String name;
    /**
     * Stays null after the no-argument constructor until setDistrictList is called.
     */
    private List<DistrictModel> districtList;

    public CityModel() {
    }

    public CityModel(String name, List<DistrictModel> districtList) {
        super();
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    @Override
    public String toString() {
        return "CityModel [name=" + name + ", districtList=" + districtList
                + "]";
    }
}
