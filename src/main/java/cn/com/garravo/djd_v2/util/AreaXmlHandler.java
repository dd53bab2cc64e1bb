/*
 * Builds a tree of provinces, cities and districts from a SAX parse of region XML. startElement
 * creates a new model for each province, city or district tag and reads its values from attributes
 * by position. endElement adds the finished model to its parent, and a closing province tag adds
 * the province to the list that getProvinces returns. Element text is ignored, and the tree comes
 * out right only when districts nest inside cities and cities inside provinces.
 */
package cn.com.garravo.djd_v2.util;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.com.garravo.djd_v2.region.CityModel;
import cn.com.garravo.djd_v2.region.DistrictModel;
import cn.com.garravo.djd_v2.region.ProvinceModel;

public class AreaXmlHandler extends DefaultHandler {
    private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
    /**
     * These are placeholders replaced at each matching start tag. endElement adds whatever model
     * is current, so a closing tag attaches the most recently started model of that kind.
     */
    ProvinceModel mProvince = new ProvinceModel();
    CityModel mCity = new CityModel();
    DistrictModel mDistrict = new DistrictModel();

    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("district")) {
            mCity.getDistrictList().add(mDistrict);
        } else if (qName.equals("city")) {
            mProvince.getCityList().add(mCity);
        } else if (qName.equals("province")) {
            provinces.add(mProvince);
        }
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("province")) {
            mProvince = new ProvinceModel();
            // Attribute 0 is taken as the name whatever its attribute name is. Districts also take
            // attribute 1 as the zip code, and a missing attribute at that position gives null.
            mProvince.setName(attributes.getValue(0));
            mProvince.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            mCity = new CityModel();
            mCity.setName(attributes.getValue(0));
            mCity.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            mDistrict = new DistrictModel();
            mDistrict.setName(attributes.getValue(0));
            mDistrict.setZipcode(attributes.getValue(1));
        }
    }

}
